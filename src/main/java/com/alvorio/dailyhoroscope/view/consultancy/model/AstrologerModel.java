/*
 * Holds one astrologer's strings and moves them across a Parcel. writeToParcel writes the 16
 * primary fields, and CREATOR reads them back into the constructor in the same order. The three
 * alias fields are never written. Instead the constructor fills them again from expertiseList,
 * status and availability.
 */
package com.alvorio.dailyhoroscope.view.consultancy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tbl_astrologer row. The 16 constructor arguments follow the table columns: version, astroId,
 * status, name, description, imageUrl, detailDescription, expertise, education, achievement,
 * language, service, category, area, experience, consultation_type. The fields carry the names the
 * list copies them under (id, code, title, ...); expertise, services and consultationType name the
 * same values as expertiseList, status and availability.
 */
public class AstrologerModel implements Parcelable {
    public static final Creator<AstrologerModel> CREATOR = new Creator<AstrologerModel>() {
        @Override
        public AstrologerModel createFromParcel(Parcel source) {
            // The arguments are read in exactly the order writeToParcel writes them. Adding or
            // reordering a field means changing both places, or values shift into the wrong
            // fields.
            return new AstrologerModel(source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public AstrologerModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new AstrologerModel[size];
        }
    };
    public String id, code, title, name, description, imageUrl, experience, expertiseList, rating, price, languages, status,
            gender, location, expertiseLabel, availability;
    public String expertise, services, consultationType;

    public AstrologerModel(String id, String code, String title, String name, String description, String imageUrl,
                           String experience, String expertiseList, String rating, String price, String languages,
                           String status, String gender, String location, String expertiseLabel, String availability) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.experience = experience;
        // The chained assignment gives both fields the same string. A later write to either field
        // does not update the other, and only expertiseList survives parcelling.
        this.expertiseList = expertise = expertiseList;
        this.rating = rating;
        this.price = price;
        this.languages = languages;
        this.status = services = status;
        this.gender = gender;
        this.location = location;
        this.expertiseLabel = expertiseLabel;
        // The same pattern applies here: availability is parcelled, and consultationType is
        // rebuilt from it.
        this.availability = consultationType = availability;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null entries are allowed, since writeString and readString carry null through.
        for (String value : new String[]{id, code, title, name, description, imageUrl, experience, expertiseList, rating,
                price, languages, status, gender, location, expertiseLabel, availability}) {
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
