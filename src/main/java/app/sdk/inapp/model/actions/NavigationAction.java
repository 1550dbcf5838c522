/*
 * An in-app action whose type is always NAVIGATE. It carries where to go, as a navigation type and
 * url, and extra params. The params map is stored as given, without a copy.
 */
package app.sdk.inapp.model.actions;

import java.util.Map;

import app.sdk.inapp.model.enums.NavigationType;
import app.sdk.inapp.model.enums.ActionType;

/** Opens a deep link, a screen or a rich landing page, with params. */
public class NavigationAction extends InAppAction {
    /**
     * Tells how url is read: as a deep link, as a screen class name or as a rich landing page.
     */
    public final NavigationType navigationType;
    public final String url;
    public final Map<String, Object> params;

    public NavigationAction(NavigationType navigationType, String url, Map<String, Object> params) {
        super(ActionType.NAVIGATE);
        this.navigationType = navigationType;
        this.url = url;
        this.params = params;
    }

    @Override
    public String toString() {
        return "{actionType: " + actionType + ", navigationType: " + navigationType + ", url: " + url + ", params: " + params + "}";
    }
}
