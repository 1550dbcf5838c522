package app.model2;

/**
 * One upsell product: the price before discounts (mrp) and the price to pay (salePrice, also
 * shown as payablePrice).
 */
public class CartProduct {
    public String sku, title, imageUrl, mrp, salePrice, payablePrice, discount, appDiscount, couponDiscount;

    public CartProduct(String sku, String name, String imageUrl, String price, String toPay, String discount, String appDiscount, String couponDiscount) {
        this.sku = sku;
        this.title = name;
        this.imageUrl = imageUrl;
        this.mrp = price;
        this.salePrice = toPay;
        this.payablePrice = toPay;
        this.discount = discount;
        this.appDiscount = appDiscount;
        this.couponDiscount = couponDiscount;
    }
}
