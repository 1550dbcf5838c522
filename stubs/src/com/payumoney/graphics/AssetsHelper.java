// Stand-in for the PayUmoney SDK's AssetsHelper: the asset key of a card scheme's logo.
package com.payumoney.graphics;

import java.util.Locale;

public class AssetsHelper {
    public static String getCard(String cardScheme) {
        return cardScheme == null || cardScheme.isEmpty() ? "CARD" : cardScheme.toUpperCase(Locale.ROOT);
    }
}
