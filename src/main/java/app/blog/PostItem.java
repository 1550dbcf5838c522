package app.blog;

/**
 * One post for the list; img receives the featured media's URL, not the post's guid.
 */
public class PostItem {
    public String title;
    public String excerpt;
    public String date;
    public String img;
    public String fullcontnet;
    public String link;


    public PostItem(String idIn, String titleIn, String dateIn, String excerptIn, String contentIn, String guidIn, String linkIn) {
        title = titleIn;
        excerpt = excerptIn;
        date = dateIn;
        img = guidIn;
        fullcontnet = contentIn;
        link = linkIn;

    }
}
