// Stand-in for the PayUmoney SDK's CardDetail: a saved card (masked number, type "cc"/"dc", brand).
package com.payumoney.core.entity;

public class CardDetail {
    private String cardNumber, cardType, cardBrand;

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getCardBrand() { return cardBrand; }
    public void setCardBrand(String cardBrand) { this.cardBrand = cardBrand; }
}
