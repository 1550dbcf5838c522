/*
 * Holds muhurtha settings in one of two shapes. The nine-string constructor fills only the code
 * fields, and the six-int constructor fills only the spinner positions. Whichever set a
 * constructor skips keeps Java defaults: null strings and zero ints.
 */
package app.dranelia.model;

/**
 * Muhurtha calculation settings, stored as JSON: once as the selected codes and once as the
 * positions of the six settings spinners.
 */
public class DraneliaSettings {
    /**
     * yearLength, maxYear and maxCount have no spinner counterpart, so an object built from
     * positions leaves them null.
     */
    public String ayanamsaCode, languageCode, gulikanCode, sunriseCode, bhavaCode, astroDayCode, yearLength,
            maxYear, maxCount;
    /**
     * These are spinner positions. A 0 here means the first entry, and it is also what an object
     * built with the string constructor carries.
     */
    public int ayanamsa, gulikan, sunrise, bhavaType, astroDay, dasaSystem;

    public DraneliaSettings(String ayanamsaCode, String languageCode, String gulikanCode, String sunriseCode,
                            String bhavaCode, String astroDayCode, String yearLength, String maxYear,
                            String maxCount) {
        this.ayanamsaCode = ayanamsaCode;
        this.languageCode = languageCode;
        this.gulikanCode = gulikanCode;
        this.sunriseCode = sunriseCode;
        this.bhavaCode = bhavaCode;
        this.astroDayCode = astroDayCode;
        this.yearLength = yearLength;
        this.maxYear = maxYear;
        this.maxCount = maxCount;
    }

    public DraneliaSettings(int ayanamsa, int gulikan, int sunrise, int bhavaType, int astroDay, int dasaSystem) {
        this.ayanamsa = ayanamsa;
        this.gulikan = gulikan;
        this.sunrise = sunrise;
        this.bhavaType = bhavaType;
        this.astroDay = astroDay;
        this.dasaSystem = dasaSystem;
    }
}
