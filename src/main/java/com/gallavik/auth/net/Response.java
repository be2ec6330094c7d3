package com.gallavik.auth.net;

import java.io.InputStream;

/**
 * What Request returns: the status line and the body stream, which the caller reads and closes.
 */
public class Response {
    private final int code;
    private final String message;
    private final InputStream body;

    public Response(int code, String message, InputStream body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /**
     * The caller owns this stream and must close it; Auth does so with try-with-resources.
     */
    public InputStream getBody() {
        return body;
    }
}
