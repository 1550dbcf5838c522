package com.moe.pushlibrary.models;

/** A latitude/longitude pair given as an attribute value. */
public class GeoLocation {
    public double latitude;
    public double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
