/*
 * Plain holder of a grid cell's caption and drawable resource id, both read by GridAdapter.
 */
package app.horoscope.model;

public class GridItem {
    public String title;
    public int iconRes;
}
