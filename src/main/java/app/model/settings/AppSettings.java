package app.model.settings;

/**
 * Astro calculation settings, stored as JSON: once as the values sent with calculations
 * ("settingsItem") and once as the positions of the settings spinners ("settingsItemPositions").
 */
public class AppSettings {
    public String ayanamsa;
    public String ayanamsaId;
    public String option;
    public String gulikan;
    public String sunrise;
    public String bhava;
    public String yearLength;
    public String baseYear;
    public String precision;
    // Spinner positions: i ayanamsa, j gulikan, k sunrise, l bhava, m astro day, n dasa system
    public int i;
    public int j;
    public int k;
    public int l;
    public int m;
    public int n;

    public AppSettings(String ayanamsa, String ayanamsaId, String option, String gulikan, String sunrise,
                       String bhava, String yearLength, String baseYear, String precision) {
        this.ayanamsa = ayanamsa;
        this.ayanamsaId = ayanamsaId;
        this.option = option;
        this.gulikan = gulikan;
        this.sunrise = sunrise;
        this.bhava = bhava;
        this.yearLength = yearLength;
        this.baseYear = baseYear;
        this.precision = precision;
    }

    public AppSettings(int ayanamsa, int gulikan, int sunrise, int bhava, int astroDay, int dasa) {
        i = ayanamsa;
        j = gulikan;
        k = sunrise;
        l = bhava;
        m = astroDay;
        n = dasa;
    }
}
