package app.model2;

public class ReportEntry {
    public String first;
    public String second;

    /**
     * The name argument is not stored; only the product id and the date are kept.
     */
    public ReportEntry(String productid, String date, String name) {
        this.first = productid;
        this.second = date;
    }
}
