/*
 * Stores the app's local data in one SQLite database: saved and temporary birth profiles,
 * astrologer listings, daily and Sookshma Prana predictions, purchase records, couple and muhurtha
 * entries, calculated chart values and shopping-cart rows. Every table is created by onCreate, and
 * several readers call onCreate or a table-existence check first so that they work on a device
 * whose tables are missing. Most public methods open their own connection, do their work and close
 * it again. getCartAmount, hasCalculationTable and hasCartTable instead borrow the caller's
 * connection, which is how the coupon methods read and update cart rows inside one open session.
 * Rows are read back mostly by fixed column position, so column order in onCreate and index order
 * in the readers must change together.
 */
package app.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.calculation.AstroCalculation;
import app.model2.CartItem;
import app.model2.OrderDetail;
import app.model2.ProfileInfo;
import app.model2.ProfileRecord;
import app.model2.NotificationRecord;

import common.helper.CommonHelper;

import com.alvorio.dailyhoroscope.view.consultancy.model.AstrologerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method that opens a connection here mostly closes it before returning. A caller should
 * therefore not keep a SQLiteDatabase obtained from this helper across calls to its other methods.
 */
public class DailyHoroscopeDatabase extends SQLiteOpenHelper {
    /**
     * Kept only so it can be handed out. No method in this class reads it after the constructor
     * stores it.
     */
    public Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade drops
     * most tables and rebuilds them empty.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "DailyHoroscope_database";

    // dranelia table name
    private static final String DRANELIA_TABLE_NAME = "userDranelia";

    /**
     * Column names for the muhurtha table. getMuhurthas reads them back by position 1 to 7, in
     * this declared order.
     */
    private static final String DRANELIA_FROM = "draneliaFrom";
    private static final String DRANELIA_TO = "draneliaTo";
    private static final String DRANELIA_DATA = "draneliaData";
    private static final String DRANELIA_PROFILE = "draneliaProfile";
    private static final String DRANELIA_PARTNER = "draneliaPARTNER";
    private static final String DRANELIA_OCCASSION = "draneliaOccasion";
    private static final String DRANELIA_ITEMS = "muhurthaitems";

    // calculation table name
    private static final String CALCULATION_TABLE_NAME = "calculationTable";

    /**
     * Columns of calculationTable, one TEXT value per chart section. getCalculationValue looks up
     * these names after removing spaces from the requested name.
     */
    private static final String RASI = "rasi";
    private static final String NAVAMSA = "navamsa";
    private static final String BHAVA = "bhava";
    private static final String SPUDAM = "spudam";
    private static final String STRENGTH = "strength";
    private static final String PRASNA = "prasna";
    private static final String DASA = "dasa";
    private static final String ASTROTIME = "astrotime";
    private static final String ASTROAY = "astroday";
    private static final String PAPAPOINTS = "papapoints";
    private static final String BHAVABALA = "bhavabala";
    private static final String SHADBALA = "shadbala";
    private static final String ASHTAVARGA = "ashtavarga";
    private static final String SHODASAVARGA = "shodasavarga";
    private static final String YOGA = "yoga";
    private static final String SUBLORD = "sublord";

    // cart details table name
    private static final String CART_DATA = "cartDataTable";

    /**
     * Cart columns are always read back by name in getCartItems, never by position. A new column
     * only needs adding to onCreate and to those reads.
     */
    private static final String CART_PNAME = "productName";
    private static final String CART_PSKU = "productSku";
    private static final String CART_AMOUNT = "amount";
    private static final String CART_USER_PROFILE = "userProfile";
    private static final String CART_PORUTHAM_PROFILE = "poruthamData";
    private static final String CART_REPORT_LANGUAGE = "reportLanguage";
    private static final String CART_BASE_PRICE = "basePrice";
    private static final String CART_DEFAULT_DISCOUNT = "defaultDiscount";
    private static final String CART_APP_DISCOUNT = "appDiscount";
    private static final String CART_SUBS_DISCOUNT = "subscriptionDiscount";
    private static final String CART_COUPON_DISCOUNT = "couponDiscount";
    private static final String CART_COUPON_CODE = "couponCode";
    private static final String CART_PROFILE_INDEX = "profileIndex";
    private static final String CART_PARTNER_PROFILE_INDEX = "partnerProfileIndex";
    private static final String CART_CONSULTATION_DATA = "consultationData";
    private static final String CART_TIMESTAMP = "timeStamp";


    // User table name
    private static final String USER_TABLE_NAME = "User_table";

    // User Table Columns names
    private static final String KEY_TIMESTAMP = "userId";
    /**
     * These names are also used positionally. getAllUsers and getUsersByGender expect index 9 to
     * be the style column and index 10 the horoscope column, matching the order in onCreate rather
     * than this declaration order.
     */
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_DOB = "userDob";
    private static final String KEY_TOB = "userTob";
    private static final String KEY_GENDER = "userGender";
    private static final String KEY_LANGUAGE = "userLang";
    private static final String KEY_PLACE = "userPlace";
    private static final String KEY_PLACE_JSON = "userPlaceJson";
    private static final String KEY_DAILY_HORO = "userDailyHoro";
    private static final String KEY_HOROSCOPE = "userHoroscope";
    private static final String KEY_HOROSCOPE_STYLE = "userHoroscopeStyle";

    // Temp User Table Columns names
    private static final String USER_TEMP_TABLE_NAME = "User_Temp_table";
    /**
     * The temp table declares horoscope before style, the reverse of User_table. No method here
     * reads it back by position, so the difference has no effect inside this class.
     */
    private static final String KEY_TEMP_TIMESTAMP = "userTempId";
    private static final String KEY_TEMP_USERNAME = "userTempName";
    private static final String KEY_TEMP_DOB = "userTempDob";
    private static final String KEY_TEMP_TOB = "userTempTob";
    private static final String KEY_TEMP_GENDER = "userTempGender";
    private static final String KEY_TEMP_LANGUAGE = "userTempLang";
    private static final String KEY_TEMP_PLACE = "userTempPlace";
    private static final String KEY_TEMP_PLACE_JSON = "userTempPlaceJson";
    private static final String KEY_TEMP_DAILY_HORO = "userTempDailyHoro";
    private static final String KEY_TEMP_HOROSCOPE = "userTempHoroscope";
    private static final String KEY_TEMP_HOROSCOPE_STYLE= "userTempHoroscopeStyle";

    // astrologers table name
    private static final String ASTROLOGER_TABLE_NAME = "tbl_astrologer";

    // astrologers table columns names
    private static final String KEY_TABLE_AUTO_INCREMENT_ID = "id";
    /**
     * getAstrologers passes positions 1 to 16 straight into AstrologerModel. These sixteen columns
     * must stay in this order in onCreate, with the auto id at position 0.
     */
    private static final String TABLE_COLUMN_VERSION = "version";
    private static final String TABLE_COLUMN_ASTRO_ID = "astroId";
    private static final String TABLE_COLUMN_STATUS = "status";
    private static final String TABLE_COLUMN_NAME = "name";
    private static final String TABLE_COLUMN_DESCRIPTION = "description";
    private static final String TABLE_COLUMN_IMAGE_URL = "imageUrl";
    private static final String TABLE_COLUMN_DETAIL_DESCRIPTION = "detailDescription";
    private static final String TABLE_COLUMN_EXPERTISE = "expertise";
    private static final String TABLE_COLUMN_EDUCATION = "education";
    private static final String TABLE_COLUMN_ACHIEVEMENTS = "achievement";
    private static final String TABLE_COLUMN_LANGUAGE = "language";
    private static final String TABLE_COLUMN_SERVICE = "service";
    private static final String TABLE_COLUMN_CATEGORY = "category";
    private static final String TABLE_COLUMN_AREA = "area";
    private static final String TABLE_COLUMN_EXPERIENCE = "experience";
    private static final String TALBE_COLUMN_CONSULTATION_TYPE = "consultation_type";

    // purchase table columns name
    private static final String HOROSCOPE_PURCHASE_TABLE_NAME = "horoscopePurchaseTable";
    /**
     * Public so other classes can name purchase columns. HPT_USERID is the autoincrement key of
     * the purchase table, not a link to User_table.
     */
    public static final String HPT_USERID = "userId";
    public static final String HPT_USERNAME = "userName";
    public static final String HPT_USERDOB = "userDob";
    public static final String HPT_USERTOB = "userTob";
    public static final String HPT_USERPLACE = "userPlace";
    public static final String HPT_REPORTID = "reportId";
    public static final String HPT_REPORTLANGUAGE = "reportLanguage";
    public static final String HNT_USERLANG = "userLang";
    public static final String HPT_ISUPDATE = "isUpdated";
    public static final String HPT_ISDELETED = "isDeleted";
    public static final String HPT_USERGENDER = "userGender";
    public static final String HPT_REPORTTYPE = "reportType";



    // daily horoscope table columns name
    private static final String DAILY_HOROSCOPE_TABLE_NAME = "userDailyHoroscope";
    /**
     * The daily and Sookshma tables keep userId as TEXT beside their own autoincrement id. Many
     * rows can therefore share one user.
     */
    public static final String USER_DAILY_TABLE_USERID = "userId";
    public static final String USER_DAILY_TABLE_DATE = "date";
    public static final String USER_DAILY_TABLE_CATEGORY = "category";
    public static final String USER_DAILY_TABLE_PREDICTIONDATA = "predictionData";

    // SookshmaPrana Table columns name
    private static final String SOOKSHMA_PRANA_TABLE_NAME = "userSookshmaPrana";
    public static final String SOOKSHMA_PRANA_TABLE_USERID = "userId";
    public static final String SOOKSHMA_PRANA_TABLE_STARTDATE = "startDate";
    public static final String SOOKSHMA_PRANA_TABLE_ENDDATE = "endDate";
    public static final String SOOKSHMA_PRANA_TABLE_PREDICTION = "prediction";
    public static final String SOOKSHMA_PRANA_TABLE_POINTER = "pointer";

    // couple table columns name
    private static final String COUPLE_TABLE_NAME = "userCoupleHoroscope";
    /**
     * Only onCreate and onUpgrade touch the couple table. No reader or writer for it exists in
     * this class.
     */
    public static final String COUPLE_PROFILE_HOROSCOPE = "profileHoroscope";
    public static final String COUPLE_PARTNER_HOROSCOPE = "partnerHoroscope";
    public static final String COUPLE_TABLE_PAYMENT_STATUS = "paymentStatus";

    /**
     * Passes a null cursor factory, so SQLite's default cursors are used. The database file is
     * opened lazily on the first getReadableDatabase or getWritableDatabase call.
     */
    public DailyHoroscopeDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }



    /**
     * Creates all ten tables with CREATE TABLE IF NOT EXISTS. Running it again on an existing
     * database neither fails nor clears data. That is why getServiceName, getConsultationType,
     * getAstrologerVersion and the existence checks call it directly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // userId is INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite therefore fills it with the
        // rowid when insertUser leaves it out, and the id of a deleted last row can be handed out
        // again.
        String CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + USER_TABLE_NAME + "("
                + KEY_TIMESTAMP + " INTEGER PRIMARY KEY," + KEY_USERNAME + " TEXT,"
                + KEY_DOB + " TEXT,"
                + KEY_TOB + " TEXT,"
                + KEY_GENDER + " TEXT,"
                + KEY_LANGUAGE + " TEXT,"
                + KEY_PLACE + " TEXT,"
                + KEY_PLACE_JSON + " TEXT,"
                + KEY_DAILY_HORO + " TEXT,"
                + KEY_HOROSCOPE_STYLE + " TEXT,"
                + KEY_HOROSCOPE + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        // temp user table
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + USER_TEMP_TABLE_NAME + "("
                + KEY_TEMP_TIMESTAMP + " INTEGER PRIMARY KEY," + KEY_TEMP_USERNAME + " TEXT,"
                + KEY_TEMP_DOB + " TEXT,"
                + KEY_TEMP_TOB + " TEXT,"
                + KEY_TEMP_GENDER + " TEXT,"
                + KEY_TEMP_LANGUAGE + " TEXT,"
                + KEY_TEMP_PLACE + " TEXT,"
                + KEY_TEMP_PLACE_JSON + " TEXT,"
                + KEY_TEMP_DAILY_HORO + " TEXT,"
                + KEY_TEMP_HOROSCOPE + " TEXT,"
                + KEY_TEMP_HOROSCOPE_STYLE + " TEXT"
                + ")";
        // The temp table mirrors User_table column for column under its own names. saveTempUser
        // keeps at most one row in it.
        db.execSQL(CHECK_TABLE_QUERY);

        // The plain INTEGER PRIMARY KEY id sits at position 0. This is why getAstrologers starts
        // reading at index 1.
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + ASTROLOGER_TABLE_NAME + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY" 
                + "," + TABLE_COLUMN_VERSION + " TEXT" 
                + "," + TABLE_COLUMN_ASTRO_ID + " TEXT"
                + "," + TABLE_COLUMN_STATUS + " TEXT"
                + "," + TABLE_COLUMN_NAME + " TEXT"
                + "," + TABLE_COLUMN_DESCRIPTION + " TEXT"
                + "," + TABLE_COLUMN_IMAGE_URL + " TEXT" 
                + "," + TABLE_COLUMN_DETAIL_DESCRIPTION + " TEXT"
                + "," + TABLE_COLUMN_EXPERTISE + " TEXT"
                + "," + TABLE_COLUMN_EDUCATION + " TEXT"
                + "," + TABLE_COLUMN_ACHIEVEMENTS + " TEXT"
                + "," + TABLE_COLUMN_LANGUAGE + " TEXT"
                + "," + TABLE_COLUMN_SERVICE + " TEXT"
                + "," + TABLE_COLUMN_CATEGORY + " TEXT"
                + "," + TABLE_COLUMN_AREA + " TEXT"
                + "," + TABLE_COLUMN_EXPERIENCE + " TEXT"
                + "," + TALBE_COLUMN_CONSULTATION_TYPE + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        // AUTOINCREMENT here, unlike User_table, guarantees that ids of deleted rows are not
        // reused. Each OrderDetail inserted by insertDailyHoroscopes gets a fresh id.
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + DAILY_HOROSCOPE_TABLE_NAME + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" 
                + "," + USER_DAILY_TABLE_USERID + " TEXT" 
                + "," + USER_DAILY_TABLE_DATE + " TEXT"
                + "," + USER_DAILY_TABLE_CATEGORY + " TEXT"
                + "," + USER_DAILY_TABLE_PREDICTIONDATA + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + SOOKSHMA_PRANA_TABLE_NAME + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" 
                + "," + SOOKSHMA_PRANA_TABLE_USERID + " TEXT" 
                + "," + SOOKSHMA_PRANA_TABLE_STARTDATE + " TEXT"
                + "," + SOOKSHMA_PRANA_TABLE_ENDDATE + " TEXT"
                + "," + SOOKSHMA_PRANA_TABLE_PREDICTION + " TEXT"
                + "," + SOOKSHMA_PRANA_TABLE_POINTER + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        // The purchase key column reuses the name userId but is an autoincrement row id.
        // updatePurchaseReportType finds a row by its profile fields and then updates through this
        // key.
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + HOROSCOPE_PURCHASE_TABLE_NAME + "("
                + HPT_USERID + " INTEGER PRIMARY KEY AUTOINCREMENT" 
                + "," + HPT_USERNAME + " TEXT" 
                + "," + HPT_USERDOB + " TEXT"
                + "," + HPT_USERTOB + " TEXT"
                + "," + HPT_USERPLACE + " TEXT"
                + "," + HPT_USERGENDER + " TEXT"
                + "," + HNT_USERLANG + " TEXT"
                + "," + HPT_ISUPDATE + " TEXT"
                + "," + HPT_ISDELETED + " TEXT"
                + "," + HPT_REPORTID + " TEXT"
                + "," + HPT_REPORTLANGUAGE + " TEXT"
                + "," + HPT_REPORTTYPE + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);


        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + COUPLE_TABLE_NAME + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + COUPLE_PROFILE_HOROSCOPE + " TEXT"
                + "," + COUPLE_PARTNER_HOROSCOPE + " TEXT"
                + "," + COUPLE_TABLE_PAYMENT_STATUS + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);


        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + DRANELIA_TABLE_NAME + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + DRANELIA_FROM + " TEXT"
                + "," + DRANELIA_TO + " TEXT"
                + "," + DRANELIA_DATA + " TEXT"
                + "," + DRANELIA_PROFILE + " TEXT"
                + "," + DRANELIA_PARTNER + " TEXT"
                + "," + DRANELIA_OCCASSION + " TEXT"
                + "," + DRANELIA_ITEMS + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        // The key column of calculationTable is named by KEY_TIMESTAMP, so it is called userId.
        // insertCalculation never fills it, so each insert gets the next rowid.
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + CALCULATION_TABLE_NAME + "("
                + KEY_TIMESTAMP + " INTEGER PRIMARY KEY" 
                + "," + RASI + " TEXT" 
                + "," + NAVAMSA + " TEXT"
                + "," + BHAVA + " TEXT"
                + "," + SPUDAM + " TEXT"
                + "," + STRENGTH + " TEXT"
                + "," + PRASNA + " TEXT"
                + "," + DASA + " TEXT"
                + "," + ASTROTIME + " TEXT"
                + "," + ASTROAY + " TEXT"
                + "," + PAPAPOINTS + " TEXT"
                + "," + BHAVABALA + " TEXT"
                + "," + SHADBALA + " TEXT"
                + "," + ASHTAVARGA + " TEXT"
                + "," + SHODASAVARGA + " TEXT"
                + "," + YOGA + " TEXT"
                + "," + SUBLORD + " TEXT"
                + ")";
        db.execSQL(CHECK_TABLE_QUERY);

        // timeStamp is TEXT, so ORDER BY in getCartItems compares strings. Amounts are TEXT too,
        // and applyCoupon parses them with Integer.parseInt.
        CHECK_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + CART_DATA + "("
                + KEY_TABLE_AUTO_INCREMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                + "," + CART_PNAME + " TEXT"
                + "," + CART_PSKU + " TEXT"
                + "," + CART_AMOUNT + " TEXT"
                + "," + CART_USER_PROFILE + " TEXT"
                + "," + CART_PORUTHAM_PROFILE + " TEXT"
                + "," + CART_REPORT_LANGUAGE + " TEXT"
                + "," + CART_BASE_PRICE + " TEXT"
                + "," + CART_DEFAULT_DISCOUNT + " TEXT"
                + "," + CART_APP_DISCOUNT + " TEXT"
                + "," + CART_SUBS_DISCOUNT + " TEXT"
                + "," + CART_COUPON_DISCOUNT + " TEXT"
                + "," + CART_COUPON_CODE + " TEXT"
                + "," + CART_PROFILE_INDEX + " TEXT"
                + "," + CART_PARTNER_PROFILE_INDEX + " TEXT"
                + "," + CART_CONSULTATION_DATA + " TEXT"
                + "," + CART_TIMESTAMP + " TEXT" +
                ")";
        db.execSQL(CHECK_TABLE_QUERY);
    }

    /**
     * Drops nine tables and calls onCreate to rebuild them. cartDataTable is not in the drop list,
     * so onCreate's IF NOT EXISTS keeps its existing rows and columns across an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ USER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ ASTROLOGER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ DAILY_HOROSCOPE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ SOOKSHMA_PRANA_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ USER_TEMP_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ COUPLE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ HOROSCOPE_PURCHASE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ DRANELIA_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+ CALCULATION_TABLE_NAME);
        // Must run after the drops. Without it the upgraded database would hold only the cart
        // table until some method called onCreate again.
        onCreate(db);
    }


    /**
     * Deletes all rows from the temp user table.
     */
    public void clearTempUserTable() {
        // A DELETE without WHERE removes every row but keeps the table and its schema.
        String sql = "delete from " + USER_TEMP_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Lowers the amount of every cart row by the coupon's offer value and stores the raw response
     * in each row's couponCode column. Any exception, such as a missing "offervalue" or a
     * non-integer amount, ends the loop silently. Rows updated before the failure keep their new
     * amount.
     */
    public void applyCoupon(String response){
        try {

            // getCartItems opens and closes its own connection and creates the cart table if
            // needed. It runs before the loop opens one connection per row.
            List<CartItem> cartItems = getCartItems();

            JSONObject jsonObject1 = new JSONObject(response);
            String offerValue = jsonObject1.getString("offervalue");
            // Rounds the offer up to a whole number but keeps it as text. For example "12.3"
            // becomes 13.0 and then "13.0", which the loop reads back as 13.
            String offerValueFormatted = String.valueOf(Math.ceil(Double.parseDouble(offerValue)));

            for(int c = 0; c < cartItems.size(); c++){

                // A new connection is opened per item and closed at the end of each pass.
                // getCartAmount uses this same connection without closing it.
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                // The whole response JSON text is what is stored as the coupon code, not a single
                // field taken from it.
                values.put(DailyHoroscopeDatabase.CART_COUPON_CODE, response);

                // The stored amount must parse as an integer. A value such as "500.0" throws
                // NumberFormatException and ends the loop. Example: amount "500" with offer "12.3"
                // becomes 500 - 13 = 487.
                int amountInt = Integer.parseInt(getCartAmount(db, cartItems.get(c).id))
                        - (int) Double.parseDouble(offerValueFormatted);

                values.put(DailyHoroscopeDatabase.CART_AMOUNT, String.valueOf(amountInt));

                // updating row
                db.update(DailyHoroscopeDatabase.CART_DATA, values, KEY_TABLE_AUTO_INCREMENT_ID + " = ?",
                        new String[]{cartItems.get(c).id});
                // Closing inside the loop means the next pass reopens through getWritableDatabase.
                db.close();


            }

        }catch (Exception e){

        }
    }

    /**
     * Same discount as applyCoupon, but only for the cart row ids in cartPositions, and on one
     * shared connection. Ids that match no row make getCartAmount return "". Integer.parseInt then
     * throws, and the catch stops the remaining ids. An empty list changes nothing.
     */
    public void applyCouponToCarts(String response, List<String> cartPositions){
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            JSONObject jsonObject1 = new JSONObject(response);
            String offerValue = jsonObject1.getString("offervalue");
            // Rounded up as in applyCoupon. An offer of "7.01" is taken off as 8.
            String offerValueFormatted = String.valueOf(Math.ceil(Double.parseDouble(offerValue)));

            for (int c = 0; c < cartPositions.size(); c++) {

                // Each entry of cartPositions is used as a row id, not as a list position.
                // getCartAmount looks it up with id=?.
                int amountInt = Integer.parseInt(getCartAmount(db, cartPositions.get(c)))
                        - (int) Double.parseDouble(offerValueFormatted);

                ContentValues values = new ContentValues();
                values.put(DailyHoroscopeDatabase.CART_COUPON_CODE, response);
                values.put(DailyHoroscopeDatabase.CART_AMOUNT, String.valueOf(amountInt));

                // updating row
                db.update(DailyHoroscopeDatabase.CART_DATA, values, KEY_TABLE_AUTO_INCREMENT_ID + " = ?",
                        new String[]{cartPositions.get(c)});

            }
            // This close is skipped when an exception jumps to the catch. The connection then
            // stays open until the helper opens or closes it again.
            if (db != null && db.isOpen()) {
                db.close(); // Closing database connection
            }

        }catch (Exception e){

        }
    }

    /**
     * Marks one purchase row, the first whose name, date, time, gender, place and report language
     * all equal the record's values, by setting reportType to "1". When nothing matches, nothing
     * is written.
     */
    public void updatePurchaseReportType(ProfileRecord profileRecord){


        SQLiteDatabase db = this.getWritableDatabase();

        // Values are bound in the same order as the placeholders below. Place comes last among the
        // profile fields, just before report language.
        String[] whereArgs = {String.valueOf(profileRecord.userName),
                String.valueOf(profileRecord.userDob),
                String.valueOf(profileRecord.userTob),
                String.valueOf(profileRecord.userGender),
                String.valueOf(profileRecord.userPlace),
                String.valueOf(profileRecord.reportLanguage)
        };

        Cursor cursor = db.query(HOROSCOPE_PURCHASE_TABLE_NAME, new String[]{HPT_USERID},
                HPT_USERNAME + " = ? AND "
                        + HPT_USERDOB + " = ? AND "
                        + HPT_USERTOB + " = ? AND "
                        + HPT_USERGENDER + " = ? AND "
                        + HPT_USERPLACE +
                        " = ? AND " +
                        "" + HPT_REPORTLANGUAGE + " = ?", whereArgs, null, null, null, null);

        // Only the first matching row is updated. Other rows with identical profile fields keep
        // their old reportType.
        if(cursor != null && cursor.getCount() != 0){
            if(cursor.moveToFirst()){

                // Column 0 is HPT_USERID, the only column requested in the query above.
                String userId = cursor.getString(0);

                ContentValues values = new ContentValues();
                values.put(HPT_REPORTTYPE, "1");

                String[] whereArgs2 = { userId };

                // The update goes through the row's own key rather than repeating the six-field
                // match.
                db.update(DailyHoroscopeDatabase.HOROSCOPE_PURCHASE_TABLE_NAME, values, HPT_USERID + " = ?",
                        whereArgs2);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }

    /**
     * Overwrites every profile column of the User_table row whose id equals profileId and returns
     * the number of rows changed. That is 0 when no row has the id, and at most 1, since the id is
     * the primary key.
     */
    public int updateUser(NotificationRecord profileDetails, long profileId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, profileDetails.userName); // getting userName
        values.put(KEY_DOB, profileDetails.userDob); // getting userDob
        values.put(KEY_TOB, profileDetails.userTob); // getting userTob
        // Gender is written from defaultValue; the same mapping is used in insertUser and read
        // back by getUser.
        values.put(KEY_GENDER, profileDetails.defaultValue); // getting userGender
        values.put(KEY_LANGUAGE, profileDetails.userLang); // getting Language
        values.put(KEY_PLACE, profileDetails.userPlace); // getting place
        values.put(KEY_PLACE_JSON, profileDetails.userPlaceJson); // getting place json
        values.put(KEY_DAILY_HORO, profileDetails.userDailyHoro); // getting daily horo
        values.put(KEY_HOROSCOPE, profileDetails.userHoroscope); // getting Horoscope
        // The style column is filled from getTimeOrZero, while readers load it back into the
        // record's time field.
        values.put(KEY_HOROSCOPE_STYLE, profileDetails.getTimeOrZero()); // getting Horoscope style

        // updating row
        int updatedRow = db.update(USER_TABLE_NAME, values, KEY_TIMESTAMP + " = ?",
                new String[]{String.valueOf(profileId)});
        db.close();
        return updatedRow;
    }

    /**
     * Returns one AstrologerModel per row in SELECT * order, or an empty list when the table is
     * empty.
     */
    public ArrayList<AstrologerModel> getAstrologers(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<AstrologerModel> astrologer = new ArrayList<AstrologerModel>();
        String selectQuery = "SELECT * FROM " + ASTROLOGER_TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    // Indexes 1 to 16 are the table's columns after the id. Their order must match
                    // AstrologerModel's constructor parameters.
                    astrologer.add(new AstrologerModel(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16)));

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        return astrologer;
    }


    /**
     * Searches every astrologer's service JSON for an entry whose "sku" equals the argument and
     * returns its "service_name". The last match found wins; an empty string means no match.
     */
    public String getServiceName(String sku){

        String serviceName = "";

        SQLiteDatabase db = this.getWritableDatabase();
        // Creates any missing table first, so the SELECT does not fail on a database where
        // tbl_astrologer was never made.
        onCreate(db);
        String selectQuery = "SELECT " + TABLE_COLUMN_SERVICE + " FROM "
                + ASTROLOGER_TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    try {

                        // Each row's service column must hold a JSON array. A row holding
                        // malformed JSON or null is skipped through the catch, and the other rows
                        // are still searched.
                        JSONArray jsonArray = new JSONArray(cursor.getString(0));

                        for(int c = 0; c < jsonArray.length(); c++){

                            // Elements are read as strings and parsed again, so an array of JSON
                            // objects or of JSON-encoded strings both work.
                            JSONObject object = new JSONObject(jsonArray.getString(c));
                            // An element without "sku" throws and skips the rest of that row's
                            // array. equals makes the match case-sensitive.
                            if(object.getString("sku").equals(sku)){
                                serviceName = object.getString("service_name");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return serviceName;

    }

    /**
     * Builds one ProfileInfo per muhurtha row, filling only from, to, data and occasion from
     * positions 1, 2, 3 and 6.
     */
    public List<ProfileInfo> getMuhurthas() {
        List<ProfileInfo> userList = new ArrayList<ProfileInfo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + DRANELIA_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    ProfileInfo profileInfo = new ProfileInfo();
                    profileInfo.draneliaFrom = cursor.getString(1);
                    profileInfo.draneliaTo = cursor.getString(2);
                    profileInfo.draneliaData = cursor.getString(3);
                    cursor.getString(4);
                    cursor.getString(5);
                    profileInfo.draneliaOccasion = cursor.getString(6);
                    cursor.getString(7);
                    userList.add(profileInfo);


                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return userList;
    }

    /**
     * Loads every saved profile in table order. Column 0 is parsed with Integer.parseInt, so the
     * id must be a decimal number within int range.
     */
    public List<NotificationRecord> getAllUsers() {
        List<NotificationRecord> userList = new ArrayList<NotificationRecord>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + USER_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    NotificationRecord notificationRecord = new NotificationRecord();
                    // The id comes back as text and is parsed. A null id would throw here and
                    // leave the loop.
                    notificationRecord.timestamp = Integer.parseInt(cursor.getString(0));
                    notificationRecord.userName = cursor.getString(1);
                    notificationRecord.userDob = cursor.getString(2);
                    notificationRecord.userTob = cursor.getString(3);
                    notificationRecord.defaultValue = cursor.getString(4);
                    notificationRecord.userLang = cursor.getString(5);
                    notificationRecord.userPlace = cursor.getString(6);
                    notificationRecord.userPlaceJson = cursor.getString(7);
                    notificationRecord.userDailyHoro = cursor.getString(8);
                    // Index 9 is the style column, written from getTimeOrZero; here it goes into
                    // time.
                    notificationRecord.time = cursor.getString(9);
                    notificationRecord.userHoroscope = cursor.getString(10);

                    userList.add(notificationRecord);


                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return userList;
    }

    /**
     * Same column mapping as getAllUsers, filtered by exact, case-sensitive equality on the gender
     * column (written from defaultValue).
     */
    public List<NotificationRecord> getUsersByGender(String gender) {
        List<NotificationRecord> userList = new ArrayList<NotificationRecord>();
        // The gender is bound as a parameter rather than joined into the SQL text.
        String selectQuery = "SELECT  * FROM " + USER_TABLE_NAME +" where userGender =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {gender});

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    NotificationRecord notificationRecord = new NotificationRecord();
                    notificationRecord.timestamp = Integer.parseInt(cursor.getString(0));
                    notificationRecord.userName = cursor.getString(1);
                    notificationRecord.userDob = cursor.getString(2);
                    notificationRecord.userTob = cursor.getString(3);
                    notificationRecord.defaultValue = cursor.getString(4);
                    notificationRecord.userLang = cursor.getString(5);
                    notificationRecord.userPlace = cursor.getString(6);
                    notificationRecord.userPlaceJson = cursor.getString(7);
                    notificationRecord.userDailyHoro = cursor.getString(8);
                    notificationRecord.time = cursor.getString(9);
                    notificationRecord.userHoroscope = cursor.getString(10);

                    userList.add(notificationRecord);


                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return userList;
    }

    /**
     * Returns the consultation_type of the last astrologer row whose service text contains the
     * given value, or an empty string when no row matches.
     */
    public String getConsultationType(String service){

        String consultationType = "";

        SQLiteDatabase db = this.getWritableDatabase();
        // Makes sure tbl_astrologer exists before querying it, as in getServiceName.
        onCreate(db);

        String selection = TABLE_COLUMN_SERVICE + " LIKE ?";

        // With % on both sides, LIKE matches the value anywhere in the service JSON text. Any % or
        // _ inside the value also acts as a wildcard, and SQLite's LIKE ignores ASCII case.
        String[] selectionArgs = {CommonHelper.concat("%", service, "%")};

        Cursor cursor = db.query(ASTROLOGER_TABLE_NAME, new String[]{TABLE_COLUMN_SERVICE, TALBE_COLUMN_CONSULTATION_TYPE},
                selection, selectionArgs, null,null,null);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    // Every matching row overwrites the result, so with several matches the last
                    // row returned decides.
                    consultationType = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return consultationType;

    }


    /**
     * Appends a new calculationTable row each time; old rows are kept. getCalculationValue reads
     * the last row, so the newest insert is what readers see. Any failure is only printed.
     */
    public void insertCalculation(AstroCalculation astroCalculation) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // hasCalculationTable only checks sqlite_master. onCreate then adds whichever tables
            // are missing, not just this one.
            if (!hasCalculationTable(db)) onCreate(db);
            // Creating table row
            ContentValues cv = new ContentValues();
            cv.put(RASI, astroCalculation.rasi);
            cv.put(NAVAMSA, astroCalculation.navamsa);
            cv.put(BHAVA, astroCalculation.bhava);
            cv.put(SPUDAM, astroCalculation.spudam);
            cv.put(STRENGTH, astroCalculation.strength);
            cv.put(PRASNA, astroCalculation.prasna);
            cv.put(DASA, astroCalculation.dasa);
            cv.put(ASTROTIME, astroCalculation.astrotime);
            cv.put(ASTROAY, astroCalculation.astroday);
            cv.put(PAPAPOINTS, astroCalculation.papapoints);
            cv.put(BHAVABALA, astroCalculation.bhavabala);
            cv.put(SHADBALA, astroCalculation.shadbala);
            cv.put(ASHTAVARGA, astroCalculation.ashtavarga);
            cv.put(SHODASAVARGA, astroCalculation.shodasavarga);
            cv.put(YOGA, astroCalculation.yoga);
            cv.put(SUBLORD, astroCalculation.sublord);




            // Insert Row
            db.insert(CALCULATION_TABLE_NAME, null, cv);

            // Reached only when no exception occurs. After an exception the connection is left
            // open.
            db.close(); // Close database connection

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the version text of the first astrologer row, which is enough because every astrologer
     * row stores a version. Returns an empty string when the table is empty.
     */
    public String getAstrologerVersion() {

        String version = "";

        SQLiteDatabase db = this.getWritableDatabase();
        // Creates the table if absent so the first call on a fresh install returns "" instead of
        // throwing.
        onCreate(db);
        String selectQuery = "SELECT " + TABLE_COLUMN_VERSION + " FROM "
                + ASTROLOGER_TABLE_NAME + " LIMIT 1";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    version = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return version;
    }


    /**
     * Adds a profile and returns the new row id from SQLiteDatabase.insert, which is -1 when the
     * insert fails. The id is the value later passed to getUser and updateUser.
     */
    public long insertUser(NotificationRecord userName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Creating table row
        ContentValues cv = new ContentValues();
        cv.put(KEY_USERNAME, userName.userName); // name
        cv.put(KEY_DOB, userName.userDob); // dob
        cv.put(KEY_TOB, userName.userTob); // tob
        cv.put(KEY_GENDER, userName.defaultValue); // gender
        cv.put(KEY_LANGUAGE, userName.userLang); // lang
        cv.put(KEY_PLACE, userName.userPlace); // place
        cv.put(KEY_PLACE_JSON, userName.userPlaceJson); // place json
        cv.put(KEY_DAILY_HORO, userName.userDailyHoro); // Daily Horoscope
        cv.put(KEY_HOROSCOPE, userName.userHoroscope); // Horoscope
        // Stores time through getTimeOrZero, so readers get that value back in the time field.
        cv.put(KEY_HOROSCOPE_STYLE, userName.getTimeOrZero()); // Horoscope style

        // Insert Row
        long insert = db.insert(USER_TABLE_NAME, null, cv);
        db.close();
        return insert;
    }

    /**
     * Inserts each OrderDetail as its own row without a transaction. If one insert throws, the
     * rest are skipped, and rows already written stay. An empty list only opens and closes the
     * database.
     */
    public void insertDailyHoroscopes(ArrayList<OrderDetail> orderDetails){
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();

            for(int c = 0; c < orderDetails.size(); c++) {
                OrderDetail orderDetail = orderDetails.get(c);
                // Creating table row
                ContentValues cv = new ContentValues();
                cv.put(USER_DAILY_TABLE_USERID, orderDetail.userId);
                cv.put(USER_DAILY_TABLE_DATE, orderDetail.date);
                cv.put(USER_DAILY_TABLE_CATEGORY, orderDetail.category);
                cv.put(USER_DAILY_TABLE_PREDICTIONDATA, orderDetail.predictionData);

                // Insert Row
                db.insert(DAILY_HOROSCOPE_TABLE_NAME, null, cv);
            }

        }catch (Exception e){

        }finally {
            // The finally block closes the connection whether the loop finished or threw.
            if (db != null && db.isOpen()) {
                db.close(); // Closing database connection
            }
        }
    }

    /**
     * Replaces the temp profile. Every existing temp row is deleted first, so afterwards the table
     * holds just this one row.
     */
    public void saveTempUser(NotificationRecord userName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from " + USER_TEMP_TABLE_NAME;
        db.execSQL(sql);

        // Creating table row
        ContentValues cv = new ContentValues();
        cv.put(KEY_TEMP_USERNAME, userName.userName); // name
        cv.put(KEY_TEMP_DOB, userName.userDob); // dob
        cv.put(KEY_TEMP_TOB, userName.userTob); // tob
        cv.put(KEY_TEMP_GENDER, userName.defaultValue); // gender
        cv.put(KEY_TEMP_LANGUAGE, userName.userLang); // lang
        cv.put(KEY_TEMP_PLACE, userName.userPlace); // place
        cv.put(KEY_TEMP_PLACE_JSON, userName.userPlaceJson); // place json
        cv.put(KEY_TEMP_DAILY_HORO, userName.userDailyHoro); // Daily Horoscope
        cv.put(KEY_TEMP_HOROSCOPE, userName.userHoroscope); // Horoscope
        cv.put(KEY_TEMP_HOROSCOPE_STYLE, userName.getTimeOrZero());
        // Insert Row
        db.insert(USER_TEMP_TABLE_NAME, null, cv);
        db.close();
    }

    /**
     * Loads the User_table row with this id. The returned record always carries profileId as its
     * timestamp. When no row matches, its other fields stay at NotificationRecord's defaults.
     */
    public NotificationRecord getUser(long profileId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Columns are listed in a custom order. Index 8 is horoscope and index 9 style, which
        // differs from SELECT * order in getAllUsers.
        Cursor cursor = db.query(USER_TABLE_NAME, new String[]{KEY_USERNAME, KEY_DOB, KEY_TOB, KEY_GENDER, KEY_LANGUAGE, KEY_PLACE,
                        KEY_PLACE_JSON, KEY_DAILY_HORO, KEY_HOROSCOPE, KEY_HOROSCOPE_STYLE, KEY_TIMESTAMP}, KEY_TIMESTAMP + "=?",
                new String[]{String.valueOf(profileId)}, null, null, null, null);
        NotificationRecord user = new NotificationRecord();
        // Set before the query so a missing row or a parse error still returns a record holding
        // the requested id.
        user.timestamp = profileId;
        try {
            if (cursor != null && cursor.getCount() != 0) {
                // The id is the primary key, so at most one row matches and only the first is
                // read.
                cursor.moveToFirst();

                user.userName = cursor.getString(0);
                user.userDob = cursor.getString(1);
                user.userTob = cursor.getString(2);
                user.defaultValue = cursor.getString(3);
                user.userLang = cursor.getString(4);
                user.userPlace = cursor.getString(5);
                user.userPlaceJson = cursor.getString(6);
                user.userDailyHoro = cursor.getString(7);
                user.userHoroscope = cursor.getString(8);
                user.time = cursor.getString(9);
                // Replaces the preset id with the stored one; both are the same value when a row
                // was found.
                user.timestamp = Long.parseLong(cursor.getString(10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) cursor.close();
        db.close();
        return user;
    }

    /**
     * Builds {"error":"true","message":"API call not completed"}, with error as the string "true"
     * rather than a boolean. put does not fail for these constant keys, so the empty catch never
     * runs.
     */
    public final JSONObject buildErrorJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", "true");
            jsonObject.put("message", "API call not completed");
        } catch (Exception e) {
        }
        return jsonObject;
    }

    // To check if the specific table is available in database then return true/false
    public boolean hasSookshmaPranaTable() {
        // Reports whether userSookshmaPrana is listed in sqlite_master. The connection is left
        // open for later calls.
        SQLiteDatabase db = this.getReadableDatabase();

        if (db == null || !db.isOpen()) {
            db = this.getReadableDatabase();
        }
        // When the helper gave back a writable connection, it is closed and requested again
        // through getReadableDatabase before querying.
        if (!db.isReadOnly()) {
            // Opening again with read-only permission
            db.close();
            db = this.getReadableDatabase();
        }

        // DISTINCT and tbl_name mean one row is returned when the table exists, or zero when it
        // does not.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + SOOKSHMA_PRANA_TABLE_NAME + "'", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    // To check if the specific table is available in database then return true/false
    public boolean hasDailyHoroscopeTable() {
        // Same check as hasSookshmaPranaTable, for userDailyHoroscope.
        SQLiteDatabase db = this.getReadableDatabase();

        if (db == null || !db.isOpen()) {
            db = this.getReadableDatabase();
        }
        if (!db.isReadOnly()) {
            // Opening again with read-only permission
            db.close();
            db = this.getReadableDatabase();
        }

        // The table name is a constant, so joining it into the SQL text does not depend on any
        // caller input.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + DAILY_HOROSCOPE_TABLE_NAME + "'", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    // To check if the specific table is available in database then return true/false
    public boolean hasCalculationTable(SQLiteDatabase db) {
        // Uses the caller's open connection and does not close it. insertCalculation keeps writing
        // on that same connection afterwards.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='calculationTable'", null);
        if (cursor.getCount() > 0) {
            return true;
        }else{
            cursor.close();
            return false;
        }

    }

    /**
     * Dumps every daily prediction row as text, leaving out the id at column 0. Two values a and b
     * give "a|||b|||\n===============\n". NULL columns appear as "null", and an empty table gives
     * "".
     */
    public String exportDailyHoroscopeTable() {
        StringBuilder stringBuilder = new StringBuilder("");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + DAILY_HOROSCOPE_TABLE_NAME, null);


        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    int numColumn = c.getColumnCount();
                    // Starting at 1 skips the autoincrement id, so the output holds userId, date,
                    // category and predictionData.
                    for (int i = 1; i < numColumn; i++) {
                        String columnValue = c.getString(i);
                        stringBuilder.append(columnValue + "|||");
                    }
                    stringBuilder.append("\n===============\n");
                } while (c.moveToNext());
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Same text format as exportDailyHoroscopeTable, for the Sookshma rows. Each row lists userId,
     * startDate, endDate, prediction and pointer.
     */
    public String exportSookshmaPranaTable() {

        StringBuilder stringBuilder = new StringBuilder("");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + SOOKSHMA_PRANA_TABLE_NAME, null);


        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    int numColumn = c.getColumnCount();
                    for (int i = 1; i < numColumn; i++) {
                        String columnValue = c.getString(i);
                        stringBuilder.append(columnValue + "|||");
                    }
                    stringBuilder.append("\n===============\n");
                } while (c.moveToNext());
            }
        }

        return stringBuilder.toString();

    }

    /**
     * Same format for saved profiles. Column 0, the profile id, is left out, so the text cannot be
     * linked back to a row id.
     */
    public String exportUserTable() {
        StringBuilder stringBuilder = new StringBuilder("");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + USER_TABLE_NAME, null);


        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    int numColumn = c.getColumnCount();
                    for (int i = 1; i < numColumn; i++) {
                        String columnValue = c.getString(i);
                        stringBuilder.append(columnValue + "|||");
                    }
                    stringBuilder.append("\n===============\n");
                } while (c.moveToNext());
            }
        }
        return stringBuilder.toString();

    }

    /**
     * Returns one column of the last calculationTable row, or "" when the table is empty. Spaces
     * are removed from the name first, so "papa points" reads the papapoints column.
     */
    public String getCalculationValue(String col_name) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Selects every row; the loop keeps overwriting the result, so the last row in table order
        // is returned.
        Cursor cursor = database.rawQuery("SELECT * FROM calculationTable", null);
        boolean hasData = cursor.moveToFirst();
        String calculationData = "";
        if (hasData) {
            do {
                // getColumnIndex returns -1 for a name that is not a column. getString(-1) then
                // throws instead of returning a value.
                calculationData = cursor.getString(cursor.getColumnIndex(col_name.replace(" ", "")));
            } while (cursor.moveToNext());

        }
        cursor.close();
        database.close();

        return calculationData;
    }

    /**
     * True when tbl_astrologer has at least one row. The query throws if the table does not exist,
     * since no onCreate call runs first.
     */
    public Boolean hasAstrologers() {
        SQLiteDatabase db = this.getWritableDatabase();
        String count = "SELECT count(*) FROM " + ASTROLOGER_TABLE_NAME;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        db.close();
        if (icount > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Inverse of a row count. It returns true only when userDailyHoroscope has zero rows.
     */
    public Boolean isDailyHoroscopeEmpty() {
        SQLiteDatabase db = this.getReadableDatabase();
        String count = "SELECT count(*) FROM " + DAILY_HOROSCOPE_TABLE_NAME;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        db.close();
        if (icount > 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Same count-based emptiness test as isDailyHoroscopeEmpty, for userSookshmaPrana.
     */
    public Boolean isSookshmaPranaEmpty() {
        SQLiteDatabase db = this.getWritableDatabase();
        String count = "SELECT count(*) FROM " + SOOKSHMA_PRANA_TABLE_NAME;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        db.close();
        if (icount > 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns all cart rows, newest timestamp first. Creates the table set first when
     * cartDataTable is missing, so an empty list comes back instead of an error.
     */
    public List<CartItem> getCartItems(){
        List<CartItem> cartItems = new ArrayList<CartItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        if (!hasCartTable(db)) onCreate(db);

        // timeStamp is TEXT, so DESC compares strings. Values "9" and "10" come out as "9" then
        // "10" unless they have equal length.
        Cursor c = db.rawQuery("SELECT * FROM " + CART_DATA + " ORDER BY "
                + CART_TIMESTAMP + " DESC", null);

        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    // Columns are found by name, so the order of columns in the table does not
                    // affect these reads.
                    String id = c.getString(c.getColumnIndex(KEY_TABLE_AUTO_INCREMENT_ID));
                    String productName = c.getString(c.getColumnIndex(CART_PNAME));
                    String sku = c.getString(c.getColumnIndex(CART_PSKU));
                    String amount = c.getString(c.getColumnIndex(CART_AMOUNT));
                    String userProfile = c.getString(c.getColumnIndex(CART_USER_PROFILE));
                    String poruthamData = c.getString(c.getColumnIndex(CART_PORUTHAM_PROFILE));
                    String reportLanguage = c.getString(c.getColumnIndex(CART_REPORT_LANGUAGE));
                    String basePrice = c.getString(c.getColumnIndex(CART_BASE_PRICE));
                    String defaultDiscount = c.getString(c.getColumnIndex(CART_DEFAULT_DISCOUNT));
                    String appDiscount = c.getString(c.getColumnIndex(CART_APP_DISCOUNT));
                    String subsDiscount = c.getString(c.getColumnIndex(CART_SUBS_DISCOUNT));
                    String couponDiscount = c.getString(c.getColumnIndex(CART_COUPON_DISCOUNT));
                    String couponCode = c.getString(c.getColumnIndex(CART_COUPON_CODE));
                    String timeStamp = c.getString(c.getColumnIndex(CART_TIMESTAMP));
                    String consultationData = c.getString(c.getColumnIndex(CART_CONSULTATION_DATA));
                    String profileIndex = c.getString(c.getColumnIndex(CART_PROFILE_INDEX));
                    String partnerProfileIndex = c.getString(c.getColumnIndex(CART_PARTNER_PROFILE_INDEX));
                    // The constructor takes timeStamp before profileIndex, partnerProfileIndex and
                    // consultationData. That order differs from the table's column order.
                    cartItems.add(new CartItem(id, productName, sku, amount, userProfile,
                            poruthamData, reportLanguage, basePrice, defaultDiscount,
                            appDiscount, subsDiscount, couponDiscount, couponCode, timeStamp, profileIndex, partnerProfileIndex, consultationData));

                } while (c.moveToNext());
            }
        }

        if (c != null) {
            c.close();
        }

        db.close();
        return cartItems;
    }

    /**
     * Returns only id, sku and amount for cart rows with exactly this sku, or an empty list. The
     * other CartItem fields come from the three-argument constructor.
     */
    public List<CartItem> getCartItemsBySku(String skuId){
        List<CartItem> cartItems = new ArrayList<CartItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(DailyHoroscopeDatabase.CART_DATA, new String[] { KEY_TABLE_AUTO_INCREMENT_ID,
                        DailyHoroscopeDatabase.CART_PSKU, DailyHoroscopeDatabase.CART_AMOUNT }, DailyHoroscopeDatabase.CART_PSKU + "=?",
                new String[] { skuId }, null, null, null, null);

        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex(KEY_TABLE_AUTO_INCREMENT_ID));
                    String sku = c.getString(c.getColumnIndex(CART_PSKU));
                    String amount = c.getString(c.getColumnIndex(CART_AMOUNT));

                    cartItems.add(new CartItem(id, sku, amount));

                } while (c.moveToNext());
            }
        }

        if (c != null) {
            c.close();
        }

        db.close();
        return cartItems;
    }

    /**
     * Reads one cart row's amount on the caller's connection and leaves it open, which is how the
     * coupon methods use it inside their loops. Returns "" when no row has the id.
     */
    public String getCartAmount(SQLiteDatabase db, String id){
        String amount = "";
        // "id" is the autoincrement primary key, so at most one row matches.
        Cursor c = db.query(DailyHoroscopeDatabase.CART_DATA, new String[] { KEY_TABLE_AUTO_INCREMENT_ID,
                        DailyHoroscopeDatabase.CART_PSKU, DailyHoroscopeDatabase.CART_AMOUNT }, "id=?",
                new String[] { id }, null, null, null, null);

        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    amount = c.getString(c.getColumnIndex(CART_AMOUNT));
                } while (c.moveToNext());
            }
        }

        if (c != null) {
            c.close();
        }
        return amount;

    }

    /**
     * Uses the caller's connection, as hasCalculationTable does. getCartItems relies on it to
     * decide whether to call onCreate before reading.
     */
    public boolean hasCartTable(SQLiteDatabase db){
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='cartDataTable'", null);
        if (cursor.getCount() > 0) {
            return true;
        }else{
            cursor.close();
            return false;
        }
    }
    /** The User_table row with this id (ProfileSelectListener); same as getUser. */
    public NotificationRecord getUserProfile(long profileId) {
        // Returns exactly what getUser returns, including a record holding only profileId when no
        // row exists.
        return getUser(profileId);
    }
}
