package b.k.b.network;

import android.net.Uri;

import app.dispatch.AttributeParser;

import com.moengage.core.rest.exceptions.InvalidRequestException;
import com.moengage.core.rest.exceptions.UTF8EncodingException;

import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class creates a network request
 */
public class RequestBuilder {
    public Uri uri;
    public HttpMethod method;
    public Map<String, String> headers;
    public JSONObject body;
    public String contentType;
    public int timeout;
    public String encryptionKey;
    public boolean encrypt;

    /**
     * This enum holds the supported HTTP methods.
     */
    public enum HttpMethod {GET, POST, PUT, DELETE}

    /**
     * Generates the request builder for request
     *
     * @param uri of the url
     */
    public RequestBuilder(Uri uri, HttpMethod method) {
        this.uri = uri;
        this.method = method;
        headers = new HashMap<>();
        contentType = "application/json";
        // Defaults are an empty header map, JSON content type and timeout 10. The body stays null
        // and encrypt stays false.
        timeout = 10;
    }

    /**
     * Creates the request from the builder's values
     */
    public Request build()
            throws UTF8EncodingException, InvalidRequestException, InvalidKeyException {
        // Only GET forbids a body. Any other method may be built with a null body.
        if (method == HttpMethod.GET && body != null) {
            throw new InvalidRequestException("GET request cannot have a body.");
        }
        // A key is demanded only when encrypt is set. Without encryption, encryptionKey may stay
        // null.
        if (encrypt && AttributeParser.isEmpty(encryptionKey)) {
            throw new InvalidKeyException("Encryption key cannot be null.");
        }
        // The Request shares this builder's headers map and body, so editing them after build()
        // alters the built request.
        return new Request(uri, method, headers, body, contentType, timeout, encryptionKey, encrypt);
    }
}
