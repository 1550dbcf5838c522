/*
 * Turns campaign parameters into a DialogContinueListener. parseUri copies a hierarchical link's
 * query into a Bundle and hands it to parseExtras, so links and intent extras share one mapping:
 * the utm_* keys and gclid fill the fields, and any caller-named keys fill extras.
 */
package analytics.session;

import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

import analytics.model.DialogContinueListener;

/** Reads the traffic source from an opening link's query or from intent extras. */
public class SourceParser {

    public DialogContinueListener parseUri(Uri uri, Set<String> extraKeys) {
        Bundle query = new Bundle();
        // getQueryParameterNames throws on opaque uris such as mailto:. These are skipped instead,
        // which yields a source with every field null.
        if (!uri.isOpaque()) {
            for (String name : uri.getQueryParameterNames()) query.putString(name, uri.getQueryParameter(name));
        }
        return parseExtras(query, extraKeys);
    }

    public DialogContinueListener parseExtras(Bundle extras, Set<String> extraKeys) {
        DialogContinueListener s = new DialogContinueListener();
        s.source = extras.getString("utm_source");
        s.medium = extras.getString("utm_medium");
        s.campaignName = extras.getString("utm_campaign");
        s.campaignId = extras.getString("utm_id");
        s.content = extras.getString("utm_content");
        s.term = extras.getString("utm_term");
        s.gclid = extras.getString("gclid");
        if (extraKeys != null) {
            for (String key : extraKeys) {
                String value = extras.getString(key);
                // Keys missing from the bundle are skipped, so extras holds only keys that carried
                // a value.
                if (value != null) s.extras.put(key, value);
            }
        }
        return s;
    }
}
