// Stand-in for the PayUmoney SDK's PaymentEntity: one bank or wallet payment option.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentEntity implements Parcelable {
    private String code, title, shortTitle, pgId;
    private boolean available = true;

    public PaymentEntity() { }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShortTitle() { return shortTitle; }
    public void setShortTitle(String shortTitle) { this.shortTitle = shortTitle; }
    public String getPgId() { return pgId; }
    public void setPgId(String pgId) { this.pgId = pgId; }
    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(title);
        out.writeString(shortTitle);
        out.writeString(pgId);
    }

    public static final Creator<PaymentEntity> CREATOR = new Creator<PaymentEntity>() {
        @Override public PaymentEntity createFromParcel(Parcel in) {
            PaymentEntity entity = new PaymentEntity();
            entity.code = in.readString();
            entity.title = in.readString();
            entity.shortTitle = in.readString();
            entity.pgId = in.readString();
            return entity;
        }

        @Override public PaymentEntity[] newArray(int size) { return new PaymentEntity[size]; }
    };
}
