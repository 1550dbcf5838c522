package app.model2;

/**
 * One purchase of the purchase history (PurchaseDatabase): reportUrls holds the PDF paths joined by
 * commas, refId the order id, productCode the product type.
 */
public class DailyItem {
    public String userName, reportUrls, refId, userId, productCode, purchaseDate, status, amount, dateOfBirth, productName, profile;

    public DailyItem(String userName, String reportPath, String orderId, String userId, String productType, String purchaseDate,
                     String status, String amount, String dob, String productName, String profile) {
        this(userName, orderId, productType, dob, profile);
        this.reportUrls = reportPath;
        this.userId = userId;
        this.purchaseDate = purchaseDate;
        this.status = status;
        this.amount = amount;
        this.productName = productName;
    }

    public DailyItem(String userName, String orderId, String productType, String dob, String profile) {
        this.userName = userName;
        this.refId = orderId;
        this.productCode = productType;
        this.dateOfBirth = dob;
        this.profile = profile;
    }
}
