package app.blog;

import app.util.AppState;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;

public final class HighlightClickListener implements b.f.a.d_2 {
    public final BlogDetailsPage page;

    @Override
    public final void a(String clickedText) {
        // Uses the clicked text as a key into the private preferences file. An unknown text passes
        // an empty string on.
        String highlight = page.getBaseContext().getSharedPreferences(AppState.highlightKey, 0).getString(clickedText, "");
        BlogDetailsPage.requestProductDetails(page, highlight);
    }

    public HighlightClickListener(BlogDetailsPage page) {
        this.page = page;
    }
}
