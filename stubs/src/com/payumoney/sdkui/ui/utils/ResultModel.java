// Stand-in for the PayUmoney SDK's ResultModel: a payment's error (if any) and its TransactionResponse.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.PayumoneyError;

public class ResultModel implements Parcelable {
    private final PayumoneyError error;
    private final TransactionResponse transactionResponse;

    public ResultModel(PayumoneyError error, TransactionResponse transactionResponse) {
        this.error = error;
        this.transactionResponse = transactionResponse;
    }

    public PayumoneyError getError() { return error; }
    public TransactionResponse getTransactionResponse() { return transactionResponse; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(error == null ? null : error.getTransactionResponse());
        out.writeParcelable(transactionResponse, flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override public ResultModel createFromParcel(Parcel in) {
            String error = in.readString();
            return new ResultModel(error == null ? null : new PayumoneyError(error),
                    in.readParcelable(TransactionResponse.class.getClassLoader()));
        }

        @Override public ResultModel[] newArray(int size) { return new ResultModel[size]; }
    };
}
