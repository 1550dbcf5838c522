package sdk.push.inapp.model;

/** Answer of a test campaign fetch: the payload, or the message to show why there is none. */
public class TestCampaignResult {
    public final boolean isSuccess;
    public final String errorMessage;
    public final CampaignPayload payload;

    public TestCampaignResult(boolean isSuccess) {
        this(isSuccess, null, null);
    }

    public TestCampaignResult(boolean isSuccess, String errorMessage) {
        this(isSuccess, errorMessage, null);
    }

    public TestCampaignResult(boolean isSuccess, CampaignPayload payload) {
        this(isSuccess, null, payload);
    }

    private TestCampaignResult(boolean isSuccess, String errorMessage, CampaignPayload payload) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
        this.payload = payload;
    }
}
