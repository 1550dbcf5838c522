package app.blog;

/**
 * One post for the list; guid receives the featured media's rendered value, not the post's guid.
 */
public class PostItem {
    public String title;
    public String excerpt;
    public String date;
    public String guid;
    public String content;
    public String link;


    public PostItem(String idIn, String titleIn, String dateIn, String excerptIn, String contentIn, String guidIn, String linkIn) {
        title = titleIn;
        excerpt = excerptIn;
        date = dateIn;
        guid = guidIn;
        content = contentIn;
        link = linkIn;

    }
}
