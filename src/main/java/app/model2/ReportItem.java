package app.model2;

/**
 * One report of a combo: its sku, title, description and image url.
 */
public class ReportItem {
    public String sku;
    public String title;
    public String description;
    public String imageUrl;

    public ReportItem(String sku, String title, String description, String imageUrl) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
