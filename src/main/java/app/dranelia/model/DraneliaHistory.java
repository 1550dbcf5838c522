package app.dranelia.model;

/**
 * One period of a saved muhurtha search; timeSetting is the period text.
 */
public class DraneliaHistory {
    public String timeSetting, lagnaRasi, star, rasi, nithya, karana, thidhi;

    public DraneliaHistory(String period, String lagnaRasi, String star, String rasi, String nithya,
                           String karanam, String thidhi) {
        this.timeSetting = period;
        this.lagnaRasi = lagnaRasi;
        this.star = star;
        this.rasi = rasi;
        this.nithya = nithya;
        this.karana = karanam;
        this.thidhi = thidhi;
    }
}
