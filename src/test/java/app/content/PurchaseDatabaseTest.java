/*
 * Stores one purchase through PurchaseDatabase and finds it again three ways: by order id and
 * product code, by name and birth date with mode 0, and by product and a yyyyMMdd day with mode 1.
 */
package app.content;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;


import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

    @Test
    public void storedPurchaseIsFoundByOrderAndByProfile() {
        PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
        // The twelve values are positional, so their order must match what insertPurchase expects.
        db.insertPurchase(Arrays.asList("u1", "Anu", "01-01-1990", "", "ord-7", "LI", "499", "delivered",
                "15 Dec 2026, 10:00 AM", "Life report", "", "{\"name\":\"Anu\"}"));

        assertEquals("true", db.isPurchased("ord-7", "LI"));
        // A miss yields an empty string, not "false".
        assertEquals("", db.isPurchased("ord-7", "CP"));
        assertEquals(1, db.queryPurchases(Arrays.asList("Anu", "01-01-1990", "LI"), 0).size());
        // The stored "15 Dec 2026, 10:00 AM" matches the day 20261215 in mode 1, while 20261214
        // finds nothing.
        assertEquals(1, db.queryPurchases(Arrays.asList("", "", "LI", "20261215"), 1).size());
        assertEquals(0, db.queryPurchases(Arrays.asList("", "", "LI", "20261214"), 1).size());
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT reportLanguage FROM purchase_history", null)) {
            assertEquals(1, c.getCount());
        }
        // No match gives an empty list, not null.
        assertEquals(Collections.emptyList(), db.queryPurchases(Arrays.asList("Other", "01-01-1990", "LI"), 0));
    }
}
