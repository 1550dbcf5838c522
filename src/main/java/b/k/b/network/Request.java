/*
 * Carries the values for one HTTP call in final fields, and RequestBuilder.build checks them
 * before constructing it. The fields keep the references they are given, so the headers map and
 * JSON body can still be changed by anyone else who holds them.
 */
package b.k.b.network;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class holds the basic information required to make a network request
 */
public class Request {
    public final Uri uri;
    public final RequestBuilder.HttpMethod method;
    public final Map<String, String> headers;
    public final JSONObject body;
    public final String contentType;
    public final int timeout;
    /**
     * build() rejects the request when encrypt is true and this key is empty.
     */
    public final String encryptionKey;
    public final boolean encrypt;

    public Request(
            Uri uri,
            RequestBuilder.HttpMethod method,
            Map<String, String> headers,
            JSONObject body,
            String contentType,
            int timeout,
            String encryptionKey,
            boolean encrypt
    ) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.timeout = timeout;
        this.encryptionKey = encryptionKey;
        this.encrypt = encrypt;
    }
}
