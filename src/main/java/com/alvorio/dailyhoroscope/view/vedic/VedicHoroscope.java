/*
 * Shows the Vedic horoscope menu as an eight-item grid and makes sure the current user's full
 * horoscope is stored before a chapter opens. onCreate builds the grid, then checks the stored
 * JSON and its language to decide whether to reuse it or call fetchHoroscope. fetchHoroscope posts
 * the user's birth data and hands the reply to saveHoroscope. saveHoroscope writes the horoscope
 * and its language to the database and, on the first save, scrolls the grid so that all items come
 * into view. Tapping an item calls openSubView, which opens HoroscopeSubView with the item's
 * position as SUB-ITEM.
 */
package com.alvorio.dailyhoroscope.view.vedic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.content.DailyHoroscopeDatabase;
import app.account.auth.ApiRequester;
import app.account.auth.ResponseListener;
import app.model2.NotificationRecord;
import app.ui.activity.BaseActivity;
import app.ui.vedic.VedicDismissListener;
import app.horoscope.ui.GridAdapter;
import app.horoscope.model.GridItem;
import app.util.AppState;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VedicHoroscope extends BaseActivity {

	public ProgressDialog progressDialog;

	public GridView menuGrid;
	public List<GridItem> menuItems;
	public NotificationRecord currentUser;
	/**
	 * Holds the last raw reply received by fetchHoroscope; it starts as the text "null".
	 */
	public String lastResponse = "null";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horoscope);

		menuGrid = (GridView) findViewById(R.id.gridview);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);


		setSupportActionBar(myToolbar);


		myToolbar.setNavigationIcon(R.drawable.backarrow);

		myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

				overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
			}
		});



		// Prepare items and their icons, add them to grid view
		menuItems = new ArrayList<GridItem>();
		menuItems.clear();

		// The order of these items is the SUB-ITEM index read by HoroscopeSubView, so it must
		// match that screen's title arrays and sectionOrder.
		GridItem header = new GridItem();
		header.title = getString(R.string.birth_details_capital);
		header.iconRes = R.drawable.dateofbirth;
		menuItems.add(header);

		GridItem bhava = new GridItem();
		bhava.title = getString(R.string.fav_preriods_capital);
		bhava.iconRes = R.drawable.favourable;
		menuItems.add(bhava);

		GridItem dasa = new GridItem();
		dasa.title = getString(R.string.bhava_predictions_capital);
		dasa.iconRes = R.drawable.bhava_predi;
		menuItems.add(dasa);

		GridItem raja = new GridItem();
		raja.title = getString(R.string.dasa_predictions_capital);
		raja.iconRes = R.drawable.dasa_predi;
		menuItems.add(raja);

		GridItem kuja = new GridItem();
		kuja.title = getString(R.string.kuja_dosha_capital);
		kuja.iconRes = R.drawable.kuja;
		menuItems.add(kuja);

		GridItem remedies = new GridItem();
		remedies.title = getString(R.string.remedies_capital);
		remedies.iconRes = R.drawable.remedies;
		menuItems.add(remedies);

		GridItem yogs = new GridItem();
		yogs.title = getString(R.string.yogas_capital);
		yogs.iconRes = R.drawable.yogashoro;
		menuItems.add(yogs);

		GridItem transit = new GridItem();
		transit.title = getString(R.string.transit_capital);
		transit.iconRes = R.drawable.transit;
		menuItems.add(transit);

		// Set grid view adapter
		menuGrid.setAdapter(new GridAdapter(this, menuItems));

		// Set event for each grid item press
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// A tap is blocked only when the device is offline and no horoscope is stored, so
				// a stored copy lets chapters open offline; currentUser is assigned later in
				// onCreate, before any tap can arrive.
				if (!AppUtils.isNetworkConnected(VedicHoroscope.this) && (currentUser == null || currentUser.userHoroscope == null))
					AppUtils.showNoInternetSnackbar(VedicHoroscope.this, menuGrid);
				else openSubView(VedicHoroscope.this, position);

			}
		});
		
		currentUser = AppUtils.getCurrentUser(this);
		
		// A timestamp of 0 counts as no saved profile, and then only the no-internet snackbar is
		// shown.
		if (currentUser.timestamp != 0) {
		        
		    if (currentUser.userHoroscope == null || currentUser.userHoroscope.equals("")) {
		        if (AppUtils.isNetworkConnected(this))
		        	fetchHoroscope(currentUser);
		    }
		    else {
		    	// nFlag starts true so that unparsable JSON counts as incomplete and triggers a
		    	// refetch; it becomes false only when the JSON has a "section" key.
		    	boolean nFlag = true;
		    	try {
		    		JSONObject content1 = new JSONObject(currentUser.userHoroscope);
		    		boolean sectionflag = content1.has("section");
		    		nFlag = !sectionflag;
		    	}
		        catch (Exception e) {
		        }
		    	
		    	if (nFlag) {
		    		if (AppUtils.isNetworkConnected(this))
		    			fetchHoroscope(currentUser);
		    	} else {
		    		String shorastr = currentUser.userHoroscope;
		    		// A complete horoscope is reused only if it was saved in the current app
		    		// language, and saveHoroscope then rewrites it and runs the first-visit
		    		// scroll; otherwise it is refetched when online.
		    		if (currentUser.userLang != null && currentUser.userLang.equals(AppState.languageTag))
		    			saveHoroscope(shorastr);
		    		else {
		    			if (AppUtils.isNetworkConnected(this))
		        			fetchHoroscope(currentUser);
		    		}
		    	}
		        
		    }
		}
		else {
			AppUtils.showNoInternetSnackbar(this, menuGrid);
		}
	}

	/**
	 * Sends a full horoscope request with the given user's birth data and shows a progress dialog
	 * until the request ends; the reply is saved for currentUser, not for the user argument.
	 */
	public void fetchHoroscope(NotificationRecord user) {
		// Skip the request when a complete horoscope in the current language is already stored
		boolean noSection;
		String stored = user.userHoroscope;
		if (stored != null && !stored.equals("")) {
			try {
				noSection = !new JSONObject(user.userHoroscope).has("section");
			} catch (Exception e) {
				noSection = true;
			}
		} else {
			noSection = true;
		}
		if (!noSection) {
			String language = user.userLang;
			if (language != null && language.equals(AppState.languageTag)) {
				return;
			}
		}
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.syncing_data));
			// The dialog can be cancelled with back but not by touching outside it, and dismissing
			// it runs VedicDismissListener; failures while building the dialog are logged and the
			// request is still sent.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			progressDialog
					.setOnDismissListener(new VedicDismissListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		
		String json = user.userPlaceJson;
		try {
			// Gender is shortened to M or F and any other value is sent unchanged; if
			// userPlaceJson cannot be parsed, the raw string is sent as it is.
			JSONObject obj = new JSONObject(json);
			if (obj.getString("gender").equals("Male"))
				obj.put("gender", "M");
			else if (obj.getString("gender").equals("Female"))
				obj.put("gender", "F");
			json = obj.toString();
		} catch (Exception e) {
			
		}
		
		params.put("input", json);
		// rt is AppUtils.md5Hash applied to a fixed request name.
		params.put("rt", AppUtils.md5Hash("FULL-HORO"));
		
		ApiRequester requester = new ApiRequester(new ResponseListener() {
			
			@Override
			public void onResponse(String response) {
				// The dialog closes on both success and error; on error nothing is saved and the
				// stored horoscope stays as it was.
				dismissProgress(VedicHoroscope.this);
				
				lastResponse = response;
				// The reply body is saved exactly as received; whether it has "section" is checked
				// again only on the next onCreate.
				saveHoroscope(response);
				
			}
			
			@Override
			public void onError(VolleyError error) {
				dismissProgress(VedicHoroscope.this);
			}
		});
		requester.request(this, "https://apps.horoscope-service.example/horo/appcontroller.php", params);
			
}
	/**
	 * Updates currentUser in memory first, then the database row matched by its timestamp; an
	 * update that touches zero rows shows a failure toast, but the in-memory fields still hold the
	 * new horoscope.
	 */
	public final void saveHoroscope(String resp) {
		
		currentUser.userHoroscope = resp;
		currentUser.userLang = AppState.languageTag;
		
		DailyHoroscopeDatabase database = new DailyHoroscopeDatabase(this);
		int rows = database.updateUser(currentUser, currentUser.timestamp);
		if (rows == 0) {
		Toast.makeText(this, "Horoscope generation failed!", Toast.LENGTH_LONG).show();
		
        }
        database.close();
		
		SharedPreferences pref = null;
		pref = this.getSharedPreferences("AppSettings", MODE_PRIVATE);
		
		// On the first visit, scroll the grid down and back to show all items
		if (pref.getBoolean("IsFirstVedicHoroscope", true)) {
			// The first scroll starts after 300 ms and takes 1500 ms to reach position 5; the
			// return to position 1 is posted at 1850 ms, 50 ms after that scroll ends.
			menuGrid.postDelayed(new Runnable() {
				public void run() {
					menuGrid.smoothScrollToPositionFromTop(5, 0, 1500);
				}
			}, 300);
			
			menuGrid.postDelayed(new Runnable() {
				public void run() {
					menuGrid.smoothScrollToPosition(1);
				}
			}, 1850);
		}
		
		// The first-visit flag is cleared on every save, so the scroll hint runs only once until
		// the app's preferences are cleared.
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("IsFirstVedicHoroscope", false);
		edit.apply();
		
	}
	
	/**
	 * Static, so callers pass the activity in; any exception thrown while checking or dismissing
	 * the dialog is logged instead of thrown.
	 */
	public static void dismissProgress(VedicHoroscope activity) {
		try {
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * index is the grid position and becomes HoroscopeSubView's subViewIndex; this opening
	 * animation pair mirrors the pair that screen uses when it closes.
	 */
	public static void openSubView(VedicHoroscope activity, int index) {
		Intent intent = new Intent(activity, HoroscopeSubView.class);
    	intent.putExtra("SUB-ITEM", index);
    	
    	activity.startActivity(intent);
    	
    	activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}
}
