/*
 * Wraps an HTTP status and its text, routing the text by status so callers read responseBody on
 * success and errorMessage otherwise.
 */
package b.k.b.network;

/**
 * Response of a network request.
 */
public class Response {
    public int responseCode;
    public String responseBody;
    public String errorMessage;

    public Response(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        // Only exactly 200 counts as success; a 201 or 204 puts the text in errorMessage and
        // leaves responseBody null.
        if (responseCode == 200) {
            this.responseBody = responseBody;
        } else {
            this.errorMessage = responseBody;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Response{");
        sb.append("responseCode=").append(responseCode);
        sb.append(", responseBody='").append(responseBody).append('\'');
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
