/*
 * Writes cart rows to the local "cartDataTable" table on a background thread and reports
 * completion through a callback. saveProduct and updateCart copy their arguments into this
 * object's fields and start a SaveCartTask, which reads those fields when it runs. updateMode
 * picks the branch: "1" updates the row whose id is cartId, and any other value inserts a new row
 * and also sends an "Add to Cart" event. Because the fields are shared, a call made while a task
 * is still pending can change what that task saves.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.content.DailyHoroscopeDatabase;
import app.util.AppUtils;

import app.dispatch.EventPayload;

import com.alvorio.horoscope.malayalam.R;
import com.moe.pushlibrary.MoEHelper;

public class CartStore {
	
	public interface CartCallback
	{
		void onSuccess(String result);
	}
	
	public String productSku;
	
	public String productName;
	
	public String amount;
	
	public String userProfile;
	
	public String poruthamData;
	
	public String reportLanguage;
	
	public Context context;
	
	public CartCallback callback;
	
	/**
	 * "1" means update the row named by cartId; every other value, including this default, means
	 * insert.
	 */
	public String updateMode = "0";
	
	/**
	 * Only the update branch reads it.
	 */
	public String cartId;
	
	public String basePrice;
	
	public String defaultDiscount;
	
	public String appDiscount;
	
	public String subscriptionDiscount;
	
	public String couponDiscount;
	
	public String couponCode;
	
	public String timeStamp;
	
	public String consultationData;
	
	public String profileIndex;
	
	public String partnerProfileIndex;
	
	public CartStore(CartCallback callback) {
		
		this.callback = callback;
	}
	
	/**
	 * Does not reset updateMode, so it inserts only while updateMode is not "1". After updateCart
	 * with "1" on the same instance, it would update row cartId instead.
	 */
	public void saveProduct(Context context, String productName, String productSku, String amount, String userProfile,
			String poruthamData, String reportLanguage, String basePrice,
			String defaultDiscount, String appDiscount, String subscriptionDiscount,
			String couponDiscount, String couponCode, String timeStamp,
			 String profileIndex, String partnerProfileIndex, String consultationData) {
		
		String englishProductName = AppUtils.getLocalizedString(context, productSku);
		
		this.productSku = productSku;
		
		this.reportLanguage = reportLanguage;
		
		this.amount = amount;
		
		// When the lookup returns the SKU itself, the name passed by the caller is kept; any other
		// result is used as the product name.
		if(!englishProductName.equals(productSku))
		{
			this.productName = englishProductName;
		}
		else
		{
			this.productName = productName;
		}

		this.userProfile = userProfile;
		
		this.poruthamData = poruthamData;
		
		this.basePrice = basePrice;
		
		this.defaultDiscount = defaultDiscount;
		
		this.appDiscount = appDiscount;
		
		this.subscriptionDiscount = subscriptionDiscount;
		
		this.couponDiscount	= couponDiscount;
		
		this.couponCode = couponCode;
		
		this.context = context;
		
		this.timeStamp = timeStamp;
		
		this.profileIndex = profileIndex;
		
		this.partnerProfileIndex = partnerProfileIndex;
		
		this.consultationData = consultationData;
		
		new SaveCartTask().execute();
		
	}
	
	/**
	 * Sets only the fields the update branch writes. If updateMode is not "1", the insert branch
	 * runs with whatever product fields this instance already holds.
	 */
	public void updateCart (Context context, String userProfile,
										 String poruthamData, String reportLanguage, String timeStamp,
										 String cartId, String updateMode,
										 String profileIndex, String partnerProfileIndex)
	{
		
		this.reportLanguage = reportLanguage;
		
		this.userProfile = userProfile;
		
		this.poruthamData = poruthamData;
		
		this.context = context;
		
		this.timeStamp = timeStamp;
		
		this.cartId = cartId;
		
		this.updateMode = updateMode;
		
		this.profileIndex = profileIndex;
		
		this.partnerProfileIndex = partnerProfileIndex;
		
		new SaveCartTask().execute();
	}
	
	/**
	 * Runs off the main thread and reads the outer fields at run time, not at the time execute()
	 * is called.
	 */
	public class SaveCartTask extends AsyncTask<String, String, String> {
		
		@Override
		public String doInBackground(String... param) {
			
			DailyHoroscopeDatabase horoscopeDatabase =  new DailyHoroscopeDatabase(context);
		
			if(updateMode.equals("1"))
			{
				SQLiteDatabase writableDatabase = horoscopeDatabase.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("userProfile", userProfile);
				values.put("poruthamData", poruthamData);
				values.put("timeStamp", timeStamp);
				values.put("reportLanguage", reportLanguage);
				values.put("profileIndex", profileIndex);
				values.put("partnerProfileIndex", partnerProfileIndex);
				// Changes only these six columns in the row whose id equals cartId; price and
				// discount columns keep their stored values.
				writableDatabase.update("cartDataTable", values, "id = ?", new String[]{cartId});
				writableDatabase.close();
			}
			else
			{
				SQLiteDatabase writableDatabase = horoscopeDatabase.getWritableDatabase();
				// create the tables when they are missing
				if (!horoscopeDatabase.hasCartTable(writableDatabase)) {
					horoscopeDatabase.onCreate(writableDatabase);
				}
				ContentValues values = new ContentValues();
				values.put("productName", productName);
				values.put("productSku", productSku);
				values.put("amount", amount);
				values.put("userProfile", userProfile);
				values.put("poruthamData", poruthamData);
				values.put("reportLanguage", reportLanguage);
				values.put("basePrice", basePrice);
				values.put("defaultDiscount", defaultDiscount);
				values.put("appDiscount", appDiscount);
				values.put("subscriptionDiscount", subscriptionDiscount);
				values.put("couponDiscount", couponDiscount);
				values.put("couponCode", couponCode);
				values.put("timeStamp", timeStamp);
				values.put("consultationData", consultationData);
				values.put("profileIndex", profileIndex);
				values.put("partnerProfileIndex", partnerProfileIndex);
				// The row is written and the database closed before tracking starts, so a tracking
				// failure cannot undo the save.
				writableDatabase.insert("cartDataTable", null, values);
				writableDatabase.close();

				// A null or non-numeric amount makes parseDouble throw. That exception is caught
				// here, so only the event is lost.
				try {
					EventPayload attributes = new EventPayload();
					attributes.addAttribute("Product", "Cart");
					attributes.addAttribute("SKU", productSku);
					attributes.addAttribute("Price", Double.parseDouble(amount));
					attributes.addAttribute("Product", productName);
					attributes.addAttribute("Profile", userProfile);
					attributes.addAttribute("Report Language", reportLanguage);
					attributes.addAttribute("Language", AppUtils.getAppLanguage(context));
					attributes.addAttribute("User Name", AppUtils.getUserName(context));
					attributes.addAttribute("Application Name", context.getResources().getString(R.string.app_name_english));
					MoEHelper.getInstance(context).trackEvent("Add to Cart", attributes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Both branches return the same constant, so the callback cannot tell an update from
			// an insert.
			return "success";
		}
		
		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Runs on the main thread after doInBackground, so the callback may touch the UI.
			callback.onSuccess(result);
			
		}
	}
}
