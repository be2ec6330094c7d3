/*
 * Reads a stream to its end and returns the bytes as text, decoded with the platform default
 * charset.
 */
package com.gallavik.auth.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {


    public static String InputStream2String(InputStream inputStream) throws IOException {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            int b;
            while ((b = inputStream.read()) != -1) outputStream.write(b);
            return outputStream.toString();
        }
    }
}
