/*
 * Static slots for the views that TermsPrivacyFragment looks up and sets in its onViewCreated.
 */
package app.webview;

import android.widget.ImageView;
import android.widget.TextView;

public final class TermsPrivacyViews {
    public static TextView termsPrivacyText;
    public static ImageView backButton;
    public static TextView textTerms;
    public static TextView textConditions;
}
