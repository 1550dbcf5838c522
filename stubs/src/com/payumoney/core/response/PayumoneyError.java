// Stand-in for the PayUmoney SDK's PayumoneyError: the error text of a failed payment.
package com.payumoney.core.response;

public class PayumoneyError {
    private final String transactionResponse;

    public PayumoneyError(String transactionResponse) { this.transactionResponse = transactionResponse; }

    public String getTransactionResponse() { return transactionResponse; }
}
