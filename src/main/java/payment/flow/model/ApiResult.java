package payment.flow.model;

/**
 * A parsed API response: a SuccessResult or an ErrorResult.
 */
public abstract class ApiResult {
}
