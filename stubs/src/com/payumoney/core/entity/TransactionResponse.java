// Stand-in for the PayUmoney SDK's TransactionResponse: the status, message and PayU response of one transaction.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {
    public enum TransactionStatus { SUCCESSFUL, FAILED, CANCELLED, TRANSACTION_EXPIRY }

    private final TransactionStatus transactionStatus;
    private final String message, transactionId;
    private String payuResponse, transactionDetails;

    public TransactionResponse(TransactionStatus status, String message, String transactionId) {
        this.transactionStatus = status;
        this.message = message;
        this.transactionId = transactionId;
    }

    public TransactionStatus getTransactionStatus() { return transactionStatus; }
    public String getMessage() { return message; }
    public String getTransactionId() { return transactionId; }
    public String getPayuResponse() { return payuResponse; }
    public void setPayuResponse(String payuResponse) { this.payuResponse = payuResponse; }
    public String getTransactionDetails() { return transactionDetails; }
    public void setTransactionDetails(String transactionDetails) { this.transactionDetails = transactionDetails; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(transactionStatus.name());
        out.writeString(message);
        out.writeString(transactionId);
        out.writeString(payuResponse);
        out.writeString(transactionDetails);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override public TransactionResponse createFromParcel(Parcel in) {
            TransactionResponse response = new TransactionResponse(TransactionStatus.valueOf(in.readString()), in.readString(), in.readString());
            response.payuResponse = in.readString();
            response.transactionDetails = in.readString();
            return response;
        }

        @Override public TransactionResponse[] newArray(int size) { return new TransactionResponse[size]; }
    };
}
