package app.model2;

/**
 * Four string fields, all null until assigned.
 */
public class OrderDetail {
    public String first;
    public String second;
    public String third;
    public String fourth;
}
