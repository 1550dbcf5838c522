package app.calculation;

/**
 * One row of the calculation table: the HTML of each chart calculation.
 */
public class AstroCalculation {
    public String rasi, navamsa, bhava, spudam, strength, prasna, dasa, astrotime, astroday, papapoints,
            bhavabala, shadbala, ashtavarga, shodasavarga, yoga, sublord;
}
