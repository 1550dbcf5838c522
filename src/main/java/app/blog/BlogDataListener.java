/*
 * Handles raw JSON text from a fetch by reading its title and passing it to the details page's
 * purchase dialog, together with the blog URL and product details built from the same text.
 */
package app.blog;

import app.account.auth.HoroscopeFetcher;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;

import org.json.JSONObject;

public final class BlogDataListener implements HoroscopeFetcher.FetchCallback {
    public final BlogDetailsPage page;
    public final String blogUrl;


    @Override
    public void onSuccess(String data) {

        // Any error, such as text that is not JSON or a missing title key, is printed, and the
        // dialog is not shown.
        try {
            final JSONObject json = new JSONObject(data);
            page.showPurchaseDialog(
                blogUrl, BlogDetailsPage.buildProductDetails(page, data),
                json.getString("title")
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e) {
    }

    public BlogDataListener(BlogDetailsPage page, String blogUrl) {
        this.page = page;
        this.blogUrl = blogUrl;
    }
}
