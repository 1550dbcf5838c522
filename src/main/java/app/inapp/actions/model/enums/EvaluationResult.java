package app.inapp.actions.model.enums;

/** Why a campaign may not be shown now, or SUCCESS. */
public enum EvaluationResult {
    SUCCESS,
    BLOCKED_ON_SCREEN,
    GLOBAL_DELAY,
    EXPIRY,
    INVALID_SCREEN,
    INVALID_CONTEXT,
    PERSISTENT,
    MAX_COUNT,
    CAMPAIGN_DELAY
}
