// Stand-in for the PayUmoney SDK's BinDetail: what a card number's first six digits tell (issuing bank, card type, card category).
package com.payumoney.core.response;

public class BinDetail {
    private String issuingBank, cardType, cardCategory;

    public String getIssuingBank() { return issuingBank; }
    public void setIssuingBank(String issuingBank) { this.issuingBank = issuingBank; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public String getCardCategory() { return cardCategory; }
    public void setCardCategory(String cardCategory) { this.cardCategory = cardCategory; }
}
