/*
 * Fills a BlogDetailsPage from a single loaded post by hiding the progress indicator, copying the
 * image, title and full text onto the page, and then redrawing it. List results are ignored, and a
 * failure only hides the progress indicator.
 */
package app.blog;

import com.alvorio.dailyhoroscope.blog.BlogDetailsPage;

import java.util.ArrayList;

public final class BlogDetailsCallback implements BlogRepository.BlogCallback {
    public final BlogDetailsPage page;

    @Override
    public void onPostsLoaded(ArrayList<PostItem> blogList) {
    }

    @Override
    public void onPostLoaded(PostItem blogData) {
        page.dismissProgress();
        BlogDetailsPage detailsPage = this.page;
        detailsPage.image = blogData.img;
        detailsPage = this.page;
        String title = blogData.title;
        detailsPage.setTitle(title);
        BlogDetailsPage targetPage = this.page;
        String fullContent = blogData.fullcontnet;
        targetPage.longText = fullContent;
        // BlogRepository invokes its callbacks from doInBackground, off the UI thread, so the page
        // redraw is posted with runOnUiThread.
        page.runOnUiThread((Runnable)(new Runnable() {
            public final void run() {
                BlogDetailsPage.displayDetails(page);
            }
        }));
    }

    @Override
    public void onFailure(String s) {
        this.page.dismissProgress();
    }

    public BlogDetailsCallback(BlogDetailsPage page) {
        this.page = page;
    }
}
