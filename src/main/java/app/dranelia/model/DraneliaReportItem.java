/*
 * Holds one period of a muhurtha report as seven strings; the constructor takes them in field
 * order (lagna rasi, star, period, rasi, nithya yoga, karanam, thidhi) and stores each one
 * unchanged.
 */
package app.dranelia.model;

/**
 * One period of a muhurtha report, as the server's MHPD_ values.
 */
public class DraneliaReportItem {
    public String lagnaRasi, star, period, rasi, nithyaYoga, karanam, thidhi;

    public DraneliaReportItem(String lagnaRasi, String star, String period, String rasi, String nithyaYoga,
                              String karanam, String thidhi) {
        this.lagnaRasi = lagnaRasi;
        this.star = star;
        this.period = period;
        this.rasi = rasi;
        this.nithyaYoga = nithyaYoga;
        this.karanam = karanam;
        this.thidhi = thidhi;
    }
}
