// Stand-in for the PayUmoney SDK's PayUMoneyCustomException.
package com.payumoney.core.utils;

public class PayUMoneyCustomException extends Exception {
    public PayUMoneyCustomException(String message) { super(message); }
}
