package app.util;

import java.util.HashMap;

/**
 * Actual (undiscounted) price of each product code, against which a purchase's discount is logged.
 */
public class ProductPrices {
    public static HashMap<String, String> actualPrices;
}
