package app.sdk.inapp.model.enums;

/** What a track action sends: an event or a user attribute. */
public enum TrackType {
    TRACK_EVENT, TRACK_USER_ATTRIBUTE
}
