package payment.flow.model;

/**
 * A response the server refused, with the message to show.
 */
public class ErrorResult extends ApiResult {
    public String message;
}
