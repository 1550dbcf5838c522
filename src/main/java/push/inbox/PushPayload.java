package push.inbox;

import android.net.Uri;
import android.os.Bundle;

import analytics.model.DialogContinueListener;
import analytics.session.SourceParser;
import app.dispatch.CoreSettings;

/** A received push message's Bundle, read for the traffic source it carries. */
public class PushPayload {
    public final Bundle extras;

    public PushPayload(Bundle extras) {
        this.extras = extras;
    }

    /** The utm_* values of the extras, else of the message's web link. */
    public DialogContinueListener getSource() {
        SourceParser parser = new SourceParser();
        DialogContinueListener source = parser.parseExtras(extras, CoreSettings.getInstance().additionalSourceIdentifiers);
        String url = extras.getString("gcm_webUrl");
        if (DialogContinueListener.isEmpty(source) && url != null) {
            source = parser.parseUri(Uri.parse(url), CoreSettings.getInstance().additionalSourceIdentifiers);
        }
        return source;
    }
}
