package app.model2;

/**
 * One part of a combo purchase: its report title and the path (url) of its PDF.
 */
public class NamePair {
    public String title;
    public String path;

    public NamePair(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
