/*
 * Turns a Request into one HttpURLConnection exchange: it applies the method, timeouts and
 * non-null headers, writes the body when there is one, then reads the status code and the body
 * text into a Response. Any exception along the way is logged and turned into null, so callers
 * must tell a null result, with no answer, from a Response carrying an error code. The connection
 * is disconnected in every case.
 */
package app.network;

import app.dispatch.Logger;
import b.k.b.network.Request;
import b.k.b.network.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a built {@link Request} and returns the code and text of the answer. A failure to connect
 * gives null.
 */
public class RestClient {
    public final Request request;

    public RestClient(Request request) {
        this.request = request;
    }

    public Response executeRequest() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setRequestMethod(request.method.name());
            // request.timeout is in seconds: 30 gives 30000 ms for both connecting and reading,
            // and 0 means no limit for HttpURLConnection.
            connection.setConnectTimeout(request.timeout * 1000);
            connection.setReadTimeout(request.timeout * 1000);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                // Headers whose value is null are skipped rather than sent.
                if (header.getValue() != null) connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-type", request.contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up getInputStream throws, so the body comes from the error
            // stream instead; a 404 still yields a Response with the server's text.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            Logger.debug("Core_RestClient executeRequest() : " + request.uri + " -> " + code);
            return new Response(code, read(in));
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_RestClient executeRequest() : " + request.uri, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // getErrorStream can return null when there is no body, which gives a Response with null
        // text.
        if (in == null) return null;
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
