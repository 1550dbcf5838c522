/*
 * Carries a rich push template's name and its card and widget ids through intents as a Parcelable;
 * the clear handler reads it back to tag the cleared event with the template name.
 */
package com.moengage.pushbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which rich push template, card and widget a click or dismissal came from (-1: none).
 */
public class TemplateTrackingMeta implements Parcelable {
    public final String templateName;
    public final int cardId;
    public final int widgetId;

    public TemplateTrackingMeta(String templateName, int cardId, int widgetId) {
        this.templateName = templateName;
        this.cardId = cardId;
        this.widgetId = widgetId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (name, card id, widget id); changing
     * one order without the other mixes up the values.
     */
    protected TemplateTrackingMeta(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateName);
        dest.writeInt(cardId);
        dest.writeInt(widgetId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemplateTrackingMeta> CREATOR = new Creator<TemplateTrackingMeta>() {
        @Override
        public TemplateTrackingMeta createFromParcel(Parcel in) {
            return new TemplateTrackingMeta(in);
        }

        @Override
        public TemplateTrackingMeta[] newArray(int size) {
            return new TemplateTrackingMeta[size];
        }
    };
}
