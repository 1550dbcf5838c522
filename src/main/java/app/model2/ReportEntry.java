package app.model2;

/**
 * One suggested coupon: its code, short description and the sku it applies to.
 */
public class ReportEntry {
    public String code;
    public String description;
    public String sku;

    public ReportEntry(String code, String description, String sku) {
        this.code = code;
        this.description = description;
        this.sku = sku;
    }
}
