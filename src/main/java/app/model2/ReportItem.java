package app.model2;

/**
 * Fields hold, in order, the product id, report link, language and product details.
 */
public class ReportItem {
    public String first;
    public String second;
    public String third;
    public String fourth;


    public ReportItem(String productid, String report_link, String language, String productdetails) {
        this.first = productid;
        this.second = report_link;
        this.third = language;
        this.fourth = productdetails;
    }
}
