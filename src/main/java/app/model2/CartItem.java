/*
 * Carries one cart row as text fields and is filled in one of three ways: the full constructor
 * passes every column except id to the id-less constructor and then sets id, while the three-field
 * constructor sets only id, sku and amount.
 */
package app.model2;

/**
 * One row of the cart table (cartDataTable), as DailyHoroscopeDatabase.getCartItems reads it. Amount, price
 * and discounts are whole-number text.
 */
public class CartItem {
    public String id, productName, sku, amount, userProfile, poruthamData, reportLanguage, basePrice, defaultDiscount,
            appDiscount, subscriptionDiscount, couponDiscount, couponCode, timeStamp, profileIndex, partnerProfileIndex,
            consultationData;

    public CartItem(String id, String productName, String sku, String amount, String userProfile, String poruthamData,
                    String reportLanguage, String basePrice, String defaultDiscount, String appDiscount,
                    String subscriptionDiscount, String couponDiscount, String couponCode, String timeStamp,
                    String profileIndex, String partnerProfileIndex, String consultationData) {
        // A Java constructor must delegate before any other statement, so id can only be assigned
        // after the other sixteen fields are set.
        this(productName, sku, amount, userProfile, poruthamData, reportLanguage, basePrice, defaultDiscount, appDiscount,
                subscriptionDiscount, couponDiscount, couponCode, timeStamp, profileIndex, partnerProfileIndex, consultationData);
        this.id = id;
    }

    /**
     * Leaves id null; every other field takes its argument in the same order as the full
     * constructor, minus id.
     */
    public CartItem(String productName, String sku, String amount, String userProfile, String poruthamData,
                    String reportLanguage, String basePrice, String defaultDiscount, String appDiscount,
                    String subscriptionDiscount, String couponDiscount, String couponCode, String timeStamp,
                    String profileIndex, String partnerProfileIndex, String consultationData) {
        this.productName = productName;
        this.sku = sku;
        this.amount = amount;
        this.userProfile = userProfile;
        this.poruthamData = poruthamData;
        this.reportLanguage = reportLanguage;
        this.basePrice = basePrice;
        this.defaultDiscount = defaultDiscount;
        this.appDiscount = appDiscount;
        this.subscriptionDiscount = subscriptionDiscount;
        this.couponDiscount = couponDiscount;
        this.couponCode = couponCode;
        this.timeStamp = timeStamp;
        this.profileIndex = profileIndex;
        this.partnerProfileIndex = partnerProfileIndex;
        this.consultationData = consultationData;
    }

    /** The partial row of getCartItemsBySku. */
    public CartItem(String id, String sku, String amount) {
        // All fields but these three stay null, so a caller reading productName, the prices or the
        // discounts from this form gets null.
        this.id = id;
        this.sku = sku;
        this.amount = amount;
    }
}
