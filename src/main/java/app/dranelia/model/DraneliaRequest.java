/*
 * Carries one muhurtha search as plain strings, so each value can be sent to the server without
 * conversion. The single constructor takes all 24 values and assigns each to the field of the same
 * name.
 */
package app.dranelia.model;

/**
 * The values of one muhurtha search, as the strings sent to the server: the 14 checklist flags
 * (4 day periods, 7 weekdays, 3 kalas), then the start date and time, type, day count, interval
 * and occasion.
 */
public class DraneliaRequest {
    public String sunriseToMidnoon, midNoonToSunset, sunsetToMidNight, midNightToSunRise;
    public String sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    /**
     * useBirthData follows the three kala flags here and in the constructor's parameter list.
     */
    public String rahuKala, gulikaKala, yamakantaKala, useBirthData;
    /**
     * The start moment is split into separate day, month, year, hour and minute strings rather
     * than held as one formatted value.
     */
    public String draneliaDay, draneliaMonth, draneliaYear, draneliaHour, draneliaMinute, draneliaType;
    public String days, interval, occasion;

    /**
     * Parameters follow the field order exactly. Every parameter is a String, so swapping two
     * arguments still compiles. Callers must keep this order, or a value lands in the wrong
     * request field.
     */
    public DraneliaRequest(String sunriseToMidnoon, String midNoonToSunset, String sunsetToMidNight,
                           String midNightToSunRise, String sunday, String monday, String tuesday,
                           String wednesday, String thursday, String friday, String saturday, String rahuKala,
                           String gulikaKala, String yamakantaKala, String useBirthData, String draneliaDay,
                           String draneliaMonth, String draneliaYear, String draneliaHour, String draneliaMinute,
                           String draneliaType, String days, String interval, String occasion) {
        this.sunriseToMidnoon = sunriseToMidnoon;
        this.midNoonToSunset = midNoonToSunset;
        this.sunsetToMidNight = sunsetToMidNight;
        this.midNightToSunRise = midNightToSunRise;
        this.sunday = sunday;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.rahuKala = rahuKala;
        this.gulikaKala = gulikaKala;
        this.yamakantaKala = yamakantaKala;
        this.useBirthData = useBirthData;
        this.draneliaDay = draneliaDay;
        this.draneliaMonth = draneliaMonth;
        this.draneliaYear = draneliaYear;
        this.draneliaHour = draneliaHour;
        this.draneliaMinute = draneliaMinute;
        this.draneliaType = draneliaType;
        this.days = days;
        this.interval = interval;
        this.occasion = occasion;
    }
}
