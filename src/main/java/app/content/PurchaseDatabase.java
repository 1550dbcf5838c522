/*
 * Keeps purchase history in one SQLite table, purchase_history, in a database named Purchase at
 * schema version 3. Callers pass rows as positional string lists whose layout differs per method,
 * and the query methods return DailyItem objects. Each method opens its own database handle, and
 * most close it before returning. Rows are looked up by order id and product type, by user name,
 * date of birth and product type, or by product type and purchase day.
 */
package app.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model2.DailyItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PurchaseDatabase extends SQLiteOpenHelper {

    public PurchaseDatabase(Context context) {
        super(context, "Purchase", null, 3);
    }

    /**
     * The list holds report path, order id, product type, purchase status and profile data at
     * indexes 0 to 4. All five overwrite the matched rows, and any exception ends the method
     * without being reported.
     */
    public void updatePurchase(List<String> list, String orderId, String productType) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            Cursor cursor = writableDatabase.rawQuery("SELECT * FROM purchase_history WHERE order_id = ? AND product_type = ?", new String[]{orderId, productType});
            // Matching rows are walked one by one; when no row matches, nothing is written.
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("product_type")).equals(productType)) {
                        String storedProfile = cursor.getString(cursor.getColumnIndex("profile_data"));
                        String newProfile = list.get(4);
                        // CU and SM rows, and rows without profile data, are matched by order and type only
                        if (!productType.equals("CU") && !productType.equals("SM") && storedProfile != null && !storedProfile.equals("") && newProfile != null && !newProfile.equals("")) {
                            JSONObject storedJson = new JSONObject(storedProfile);
                            JSONObject newJson = new JSONObject(newProfile);
                            // Two profiles count as the same person only when name, gender, dob,
                            // tob and place_name are all equal. Other keys in either JSON object
                            // are ignored.
                            if (storedJson.getString("name").equals(newJson.getString("name")) && storedJson.getString("gender").equals(newJson.getString("gender")) && storedJson.getString("dob").equals(newJson.getString("dob")) && storedJson.getString("tob").equals(newJson.getString("tob")) && storedJson.getString("place_name").equals(newJson.getString("place_name"))) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("report_path", list.get(0));
                                contentValues.put("order_id", list.get(1));
                                contentValues.put("product_type", list.get(2));
                                contentValues.put("purchase_status", list.get(3));
                                contentValues.put("profile_data", list.get(4));
                                // This update selects rows whose profile_data text exactly equals
                                // the new profile string from list.get(4), together with the order
                                // id and product type.
                                writableDatabase.update("purchase_history", contentValues, "profile_data = ? AND order_id = ? AND product_type = ?", new String[]{list.get(4), String.valueOf(orderId), productType});
                            }
                        } else {
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("report_path", list.get(0));
                            contentValues2.put("order_id", list.get(1));
                            contentValues2.put("product_type", list.get(2));
                            contentValues2.put("purchase_status", list.get(3));
                            contentValues2.put("profile_data", list.get(4));
                            // Every row with this order id and product type is updated at once.
                            // Because this runs once per cursor row, n matching rows repeat the
                            // same update n times.
                            writableDatabase.update("purchase_history", contentValues2, "order_id = ? AND product_type = ?", new String[]{String.valueOf(orderId), productType});
                        }
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
        } catch (Exception e) {
        }
    }

    /**
     * Inserts one row from a list of at least twelve values in this order: user id, user name,
     * dob, report path, order id, product type, amount, status, purchase date, product name,
     * date_desc and profile data. reportLanguage is not set. A shorter list throws
     * IndexOutOfBoundsException to the caller.
     */
    public void insertPurchase(List<String> list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", list.get(0));
        contentValues.put("user_name", list.get(1));
        contentValues.put("user_dob", list.get(2));
        contentValues.put("report_path", list.get(3));
        contentValues.put("order_id", list.get(4));
        contentValues.put("product_type", list.get(5));
        contentValues.put("purchase_amount", list.get(6));
        contentValues.put("purchase_status", list.get(7));
        contentValues.put("purchase_date", list.get(8));
        contentValues.put("product_name", list.get(9));
        contentValues.put("date_desc", list.get(10));
        contentValues.put("profile_data", list.get(11));
        writableDatabase.insert("purchase_history", null, contentValues);
        writableDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The table has fourteen columns: an autoincrement id followed by thirteen TEXT columns,
        // so dates and amounts are stored and compared as strings.
        database.execSQL("CREATE TABLE IF NOT EXISTS purchase_history(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,user_name TEXT,user_dob TEXT,report_path TEXT,order_id TEXT,product_type TEXT,purchase_amount TEXT,purchase_status TEXT,purchase_date TEXT,product_name TEXT,date_desc TEXT,reportLanguage TEXT,profile_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table, so existing purchase history is discarded rather
        // than migrated.
        database.execSQL("DROP TABLE IF EXISTS purchase_history");
        database.execSQL("CREATE TABLE IF NOT EXISTS purchase_history(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,user_name TEXT,user_dob TEXT,report_path TEXT,order_id TEXT,product_type TEXT,purchase_amount TEXT,purchase_status TEXT,purchase_date TEXT,product_name TEXT,date_desc TEXT,reportLanguage TEXT,profile_data TEXT)");
    }

    /**
     * Mode 1 matches the product type (list.get(2)) and the purchase day (list.get(3), yyyyMMdd);
     * any other mode matches user name, date of birth and product type (list.get(0..2)).
     */
    public List<DailyItem> queryPurchases(List<String> list, int mode) {
        // The returned list is empty, never null, when nothing matches.
        ArrayList<DailyItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query;
        String[] args;
        // Mode 1 filters only by product type in SQL; the day filter runs in Java below, because
        // the stored date text has a different format from yyyyMMdd.
        if (mode == 1) {
            query = "SELECT * FROM purchase_history WHERE product_type = ?";
            args = new String[]{String.valueOf(list.get(2))};
        } else {
            query = "SELECT * FROM purchase_history WHERE user_name = ? AND user_dob = ? AND product_type = ?";
            args = new String[]{String.valueOf(list.get(0)), String.valueOf(list.get(1)), String.valueOf(list.get(2))};
        }
        Cursor cursor = readableDatabase.rawQuery(query, args);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                try {
                    // Both branches pass user name, order id, product type, dob and profile data
                    // to the five-argument DailyItem, in that order.
                    if (mode != 1) {
                        String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                        String userDob = cursor.getString(cursor.getColumnIndex("user_dob"));
                        String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                        String productType = cursor.getString(cursor.getColumnIndex("product_type"));
                        String profileData = cursor.getString(cursor.getColumnIndex("profile_data"));
                        arrayList.add(new DailyItem(userName, orderId, productType, userDob, profileData));
                    } else {
                        String purchaseDate = cursor.getString(cursor.getColumnIndex("purchase_date"));
                        try {
                            // A stored date in the pattern dd MMM yyyy, hh:mm a is reduced to its
                            // yyyyMMdd day, dropping the time. If parsing fails, the raw text is
                            // compared unchanged.
                            Date date = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).parse(purchaseDate);
                            purchaseDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(date);
                        } catch (Exception e) {
                        }
                        // A null purchase_date throws here, and the per-row catch below skips only
                        // that row.
                        if (purchaseDate.equals(list.get(3))) {
                            String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                            String userDob = cursor.getString(cursor.getColumnIndex("user_dob"));
                            String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                            String productType = cursor.getString(cursor.getColumnIndex("product_type"));
                            String profileData = cursor.getString(cursor.getColumnIndex("profile_data"));
                            arrayList.add(new DailyItem(userName, orderId, productType, userDob, profileData));
                        }
                    }
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Returns "" when no row has this order id and product type, and "true" when one does. "false"
     * appears only if the cursor reports rows but cannot move to the first one.
     */
    public String isPurchased(String orderId, String productType) {
        String result;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM purchase_history WHERE order_id = ? AND product_type = ?", new String[]{orderId, productType});
        if (cursor == null || cursor.getCount() == 0) {
            result = "";
        } else {
            result = cursor.moveToFirst() ? "true" : "false";
        }
        if (cursor != null) {
            cursor.close();
        }
        readableDatabase.close();
        return result;
    }

    public List<DailyItem> getAllPurchases() {
        ArrayList<DailyItem> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The newest-first order comes from comparing date_desc values as text in descending
        // order. reportLanguage is not read.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM purchase_history ORDER BY date_desc DESC", null);
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                String userDob = cursor.getString(cursor.getColumnIndex("user_dob"));
                String reportPath = cursor.getString(cursor.getColumnIndex("report_path"));
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String productType = cursor.getString(cursor.getColumnIndex("product_type"));
                String purchaseAmount = cursor.getString(cursor.getColumnIndex("purchase_amount"));
                String purchaseStatus = cursor.getString(cursor.getColumnIndex("purchase_status"));
                String purchaseDate = cursor.getString(cursor.getColumnIndex("purchase_date"));
                String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                String profileData = cursor.getString(cursor.getColumnIndex("profile_data"));
                // The eleven-argument DailyItem takes the values in its own constructor order,
                // which differs from the column order read above.
                arrayList.add(new DailyItem(userName, reportPath, orderId, userId, productType, purchaseDate, purchaseStatus, purchaseAmount, userDob, productName, profileData));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Builds a text dump of every row. Each value from column 1 onward is followed by "|||", a
     * null value appears as the word null, and each row ends with a line of equals signs.
     */
    public String exportAsText() {
        StringBuilder builder = new StringBuilder("");
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM purchase_history", null);
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                int columnCount = cursor.getColumnCount();
                // column 0 (id) is skipped
                for (int i = 1; i < columnCount; i++) {
                    String value = cursor.getString(i);
                    builder.append(value + "|||");
                }
                builder.append("\n===============\n");
            } while (cursor.moveToNext());
        }
        return builder.toString();
    }
}
