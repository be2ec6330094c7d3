/*
 * A small HTTP client built on HttpURLConnection. get and post both build a connection through
 * createConnection, which sets 60-second timeouts and the caller's headers. They then wrap the
 * status code, status message and response body stream in a Response. Instances come only from
 * newInstance and hold no state.
 */
package com.gallavik.auth.net;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Request {

    private Request() {
    }

    public static Request newInstance() {
        return new Request();
    }

    public Response get(String urlString, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = createConnection(urlString, "GET", headers);
        connection.connect();

        // For a status of 400 or above, getInputStream throws an IOException, so error responses
        // reach the caller as exceptions rather than Response objects. The body stream is passed
        // on unread.
        return new Response(connection.getResponseCode(), connection.getResponseMessage(), connection.getInputStream());
    }

    public Response post(String urlString, Map<String, String> headers, String body) throws Exception {
        HttpURLConnection connection = createConnection(urlString, "POST", headers);
        connection.connect();


        // A null body sends a POST with no content. Otherwise the text is sent as UTF-8 bytes.
        if (body != null) {
            try (DataOutputStream os = new DataOutputStream(connection.getOutputStream())) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        }

        return new Response(connection.getResponseCode(), connection.getResponseMessage(), connection.getInputStream());
    }


    private HttpURLConnection createConnection(String urlString, String method, Map<String, String> headers) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(60 * 1000);
        connection.setReadTimeout(60 * 1000);
        connection.setRequestMethod(method);
        // headers must not be null. An empty map adds no headers beyond the defaults.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }

        // doOutput has to be set before connect() so that post can call getOutputStream
        // afterwards. Only POST enables it.
        if (method.equals("POST")) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }

        return connection;
    }

}
