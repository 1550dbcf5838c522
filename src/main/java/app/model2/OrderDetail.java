package app.model2;

/**
 * One daily prediction row of the userDailyHoroscope table; all null until assigned.
 */
public class OrderDetail {
    public String userId;
    public String date;
    public String category;
    public String predictionData;
}
