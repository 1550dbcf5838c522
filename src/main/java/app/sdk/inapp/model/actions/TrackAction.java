/*
 * An in-app action whose type is always TRACK_DATA. trackType chooses between an event, which uses
 * name and attributes, and a user attribute, which uses name and value. All four fields are stored
 * as given.
 */
package app.sdk.inapp.model.actions;

import java.util.Map;

import app.sdk.inapp.model.enums.TrackType;
import app.sdk.inapp.model.enums.ActionType;

/** Tracks an event (with attributes) or sets a user attribute (to value). */
public class TrackAction extends InAppAction {
    public final TrackType trackType;
    public final String name;
    public final String value;
    public final Map<String, Object> attributes;

    public TrackAction(TrackType trackType, String name, String value, Map<String, Object> attributes) {
        // actionType stays TRACK_DATA for both kinds; code that runs the action must branch on
        // trackType.
        super(ActionType.TRACK_DATA);
        this.trackType = trackType;
        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", trackType: " + trackType + ", name: " + name + ", value: " + value + ", attributes: " + attributes + "}";
    }
}
