/*
 * When a highlighted keyword is tapped, looks up the value stored under that keyword in the
 * highlight SharedPreferences file and asks BlogDetailsPage to fetch product features for it.
 */
package app.blog;

import app.util.AppState;
import app.widget.text.KeywordLinker;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;

public final class HighlightClickListener implements KeywordLinker.OnKeywordClickListener {
    public final BlogDetailsPage page;

    @Override
    public final void onKeywordClick(String clickedText) {
        // A keyword with no stored value yields an empty string, which is still passed on.
        String highlight = page.getBaseContext().getSharedPreferences(AppState.highlightKey, 0).getString(clickedText, "");
        BlogDetailsPage.fetchProductFeatures(page, highlight);
    }

    public HighlightClickListener(BlogDetailsPage page) {
        this.page = page;
    }
}
