/*
 * Holds the outcome of a campaign fetch. Each public constructor fills only what applies and
 * delegates to the private one: status and success alone, with a payload, or with a parse-failure
 * flag.
 */
package sdk.push.inapp.model;

/** Answer of a campaign fetch: the status code, success, the payload, and whether parsing failed. */
public class CampaignResult {
    public final int responseCode;
    public final boolean isSuccess;
    public final CampaignPayload payload;
    public final boolean parseFailed;

    public CampaignResult(int responseCode, boolean isSuccess) {
        this(responseCode, isSuccess, null, false);
    }

    public CampaignResult(int responseCode, boolean isSuccess, CampaignPayload payload) {
        this(responseCode, isSuccess, payload, false);
    }

    /**
     * The payload is null here, so code reading payload must handle null.
     */
    public CampaignResult(int responseCode, boolean isSuccess, boolean parseFailed) {
        this(responseCode, isSuccess, null, parseFailed);
    }

    private CampaignResult(int responseCode, boolean isSuccess, CampaignPayload payload, boolean parseFailed) {
        this.responseCode = responseCode;
        this.isSuccess = isSuccess;
        this.payload = payload;
        this.parseFailed = parseFailed;
    }
}
