/*
 * Runs one-time startup setup for the splash activity. It starts the activity's RemoteConfigTask,
 * fills AppConstants.items with 65 strings read from resources, calls AppUtils.initialize, and
 * then stores product catalogues in SharedPreferences. Five string sets are written under separate
 * keys in the AppState.prefsName file. A map of 49 product ids to resource titles is written, one
 * string per id, to the file named by AppState.skuTitleKey. The id literals are declared once as
 * locals, and both the title map and the sets reuse them. Every write uses apply().
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppConstants;
import app.util.AppState;
import app.util.AppUtils;

import com.alvorio.dailyhoroscope.view.SplashActivity;
import com.alvorio.horoscope.malayalam.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SplashSetupRunnable implements Runnable {
        /**
         * The splash activity is the Context for every getString, getResources and
         * getSharedPreferences call below, and the outer instance for RemoteConfigTask.
         */
        public final SplashActivity activity;

        public SplashSetupRunnable(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The remote config task is created as an inner-class instance of the same activity
            // and given an empty Void array. It is launched before the list and the preferences
            // below are built.
            activity.new RemoteConfigTask().execute(new Void[0]);
            SplashActivity context = this.activity;
            // Entries come from getString, so each one is the text for the resources in effect
            // when run executes, not the resource name. Twenty-one batches of three plus two
            // single adds give 65 entries, and the ArrayList keeps them in this order, duplicates
            // included.
            ArrayList<String> itemList = new ArrayList<>();
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.horoscope_hgt), context.getString(R.string.kundli), context.getString(R.string.future)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.life), context.getString(R.string.favourable), context.getString(R.string.dasa)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.prediction_hgt), context.getString(R.string.dosha), context.getString(R.string.parihara)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.house), context.getString(R.string.construction), context.getString(R.string.direction)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.match), context.getString(R.string.compatible), context.getString(R.string.love)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.loved), context.getString(R.string.relation), context.getString(R.string.relationship)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.career_hgt), context.getString(R.string.business_hgt), context.getString(R.string.job)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.salary), context.getString(R.string.employment), context.getString(R.string.work)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.income), context.getString(R.string.professionals), context.getString(R.string.professional)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.profession), context.getString(R.string.wealth), context.getString(R.string.money)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.fortune), context.getString(R.string.growth), context.getString(R.string.rich)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.profit), context.getString(R.string.invest), context.getString(R.string.investors)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.enterprise), context.getString(R.string.enterprising), context.getString(R.string.finance)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.finances), context.getString(R.string.financial), context.getString(R.string.saturn)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.shani), context.getString(R.string.jupiter), context.getString(R.string.guru)}));
            // Resources with near-identical names, such as rahu here and raahu below, are both
            // added; the list keeps every entry even when two are equal.
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.rahu), context.getString(R.string.ketu), context.getString(R.string.numerology_hgt)}));

            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.luck), context.getString(R.string.lucky), context.getString(R.string.muhurta)}));
            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.month_hgt), context.getString(R.string.monthly), context.getString(R.string.spouse)}));

            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.husband), context.getString(R.string.wife), context.getString(R.string.marriage_hgt)}));

            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.raahu), context.getString(R.string.dranelia_hgt), context.getString(R.string.numerology_link)}));

            itemList.addAll(Arrays.asList(new String[]{context.getString(R.string.prediction_link), context.getString(R.string.raahu_link), context.getString(R.string.rahu_link)}));


            // The last two entries are added one at a time, so married and marry sit at indexes 63
            // and 64.
            itemList.add(context.getString(R.string.married));
            itemList.add(context.getString(R.string.marry));
            // AppConstants.items is replaced by this new list, not appended to, so running this
            // again still leaves 65 entries. The list is in place before AppUtils.initialize is
            // called.
            AppConstants.items = itemList;
            AppUtils.initialize(context);
            // Each catalogue opens its own editor on the AppState.prefsName file. putStringSet
            // replaces any set already stored under that key, and keys not written here keep their
            // values because the editor is never cleared.
            SharedPreferences.Editor inappEditor = this.activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit();
            // Each of these seven in-app ids is also a key in skuTitles below, with the same
            // spelling.
            HashSet<String> inappSet = new HashSet<>();
            inappSet.add("sookshma_predictions");
            inappSet.add("sun_sign_prediction");
            inappSet.add("moon_sign_prediction");
            inappSet.add("numerology");
            inappSet.add("mantra");
            inappSet.add("dranelia");
            inappSet.add("panchanga");
            inappEditor.putStringSet("InappProducts", inappSet);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in the process see the set before the disk write
            // finishes.
            inappEditor.apply();

            SharedPreferences.Editor subscriptionEditor = this.activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit();
            // The three subscription ids get no entry in skuTitles, so the title file holds
            // nothing for them.
            HashSet<String> subscriptionSet = new HashSet<>();
            subscriptionSet.add("dailypredictions_1month");
            subscriptionSet.add("dailypredictions_6month");
            subscriptionSet.add("dailypredictions_1year");
            subscriptionEditor.putStringSet("SubscriptionProducts", subscriptionSet);
            subscriptionEditor.apply();

            SplashActivity keyValuesHere = this.activity;
            // Titles go to a different preferences file, named by AppState.skuTitleKey, as one
            // plain string per id rather than a set.
            SharedPreferences.Editor skuEditor = keyValuesHere.getSharedPreferences(AppState.skuTitleKey, Context.MODE_PRIVATE).edit();
            Map<String, String> skuTitles = new HashMap<>();
            // Each id local holds a string equal to its own name; for example, LI holds "LI". The
            // title map and the sets reuse these locals, so one id cannot be spelled two ways
            // between them.
            String LI="LI";
            String CP="CP";
            String WL="WL";
            String ED="ED";
            String AT="AT";
            String DT="DT";
            String YG="YG";
            String ST="ST";
            String JT="JT";
            String RK="RK";
            String GM="GM";
            String MR="MR";
            String MP="MP";
            String CU="CU";
            String SM="SM";
            String PCOL="PCOL";
            String PPOL="PPOL";
            String CJSR="CJSR";
            String CIJC = "CIJC";
            String CCRJ = "CCRJ";
            String CMCB = "CMCB";
            String CCYG = "CCYG";
            String CYCG = "CYCG";
            String CCYS = "CCYS";
            String CMDW = "CMDW";
            String CWCN="CWCN";
            String CWMD="CWMD";
            String CWBC="CWBC";
            String CCYM = "CCYM";
            String CMPP = "CMPP";
            String CMWD = "CMWD";
            String CMGC = "CMGC";
            String CMBW = "CMBW";
            String CMSD = "CMSD";
            String CMIJ = "CMIJ";
            String CMYD = "CMYD";
            String CYCM = "CYCM";

            // The four *_days ids get titles but go only into CouponProducts, never into
            // appProducts or appComboProducts.
            String zopper_10days = "zopper_10days";
            String zopper_15days = "zopper_15days";
            String zopper_20days = "zopper_20days";
            String zopper_30days = "zopper_30days";
            String CCMB = "CCMB";

            // Product id -> display title from resources
            skuTitles.put(LI, keyValuesHere.getResources().getString(R.string.LI));
            skuTitles.put(CP, keyValuesHere.getResources().getString(R.string.CP));
            skuTitles.put(WL, keyValuesHere.getResources().getString(R.string.WL));
            skuTitles.put(AT, keyValuesHere.getResources().getString(R.string.AT));
            skuTitles.put(ED, keyValuesHere.getResources().getString(R.string.ED));
            skuTitles.put(DT, keyValuesHere.getResources().getString(R.string.DT));
            skuTitles.put(YG, keyValuesHere.getResources().getString(R.string.YG));
            skuTitles.put(ST, keyValuesHere.getResources().getString(R.string.ST));
            skuTitles.put(JT, keyValuesHere.getResources().getString(R.string.JT));
            skuTitles.put(RK, keyValuesHere.getResources().getString(R.string.RK));
            skuTitles.put(MR, keyValuesHere.getResources().getString(R.string.MR));
            skuTitles.put(MP, keyValuesHere.getResources().getString(R.string.MP));
            skuTitles.put(GM, keyValuesHere.getResources().getString(R.string.GM));
            skuTitles.put(PCOL, keyValuesHere.getResources().getString(R.string.PCOL));
            skuTitles.put(PPOL, keyValuesHere.getResources().getString(R.string.PPOL));
            skuTitles.put(SM, keyValuesHere.getResources().getString(R.string.SM));
            skuTitles.put(CU, keyValuesHere.getResources().getString(R.string.CU));
            skuTitles.put(CCMB, keyValuesHere.getResources().getString(R.string.CCMB));
            skuTitles.put(CWCN, keyValuesHere.getResources().getString(R.string.CWCN));
            skuTitles.put(CWBC, keyValuesHere.getResources().getString(R.string.CWBC));
            skuTitles.put(CMSD, keyValuesHere.getResources().getString(R.string.CMSD));
            skuTitles.put(CMDW, keyValuesHere.getResources().getString(R.string.CMDW));
            skuTitles.put(CWMD, keyValuesHere.getResources().getString(R.string.CWMD));
            skuTitles.put(CMWD, keyValuesHere.getResources().getString(R.string.CMWD));
            skuTitles.put(CYCG, keyValuesHere.getResources().getString(R.string.CYCG));
            skuTitles.put(CMIJ, keyValuesHere.getResources().getString(R.string.CMIJ));
            skuTitles.put(CMBW, keyValuesHere.getResources().getString(R.string.CMBW));
            skuTitles.put(CMCB, keyValuesHere.getResources().getString(R.string.CMCB));
            skuTitles.put(CMPP, keyValuesHere.getResources().getString(R.string.CMPP));
            skuTitles.put(CYCM, keyValuesHere.getResources().getString(R.string.CYCM));
            skuTitles.put(CCYM, keyValuesHere.getResources().getString(R.string.CCYM));
            skuTitles.put(CMGC, keyValuesHere.getResources().getString(R.string.CMGC));
            skuTitles.put(CMYD, keyValuesHere.getResources().getString(R.string.CMYD));
            skuTitles.put(CCYG, keyValuesHere.getResources().getString(R.string.CCYG));
            skuTitles.put(CCYS, keyValuesHere.getResources().getString(R.string.CCYS));
            skuTitles.put(CJSR, keyValuesHere.getResources().getString(R.string.CJSR));
            skuTitles.put(CCRJ, keyValuesHere.getResources().getString(R.string.CCRJ));
            skuTitles.put(CIJC, keyValuesHere.getResources().getString(R.string.CIJC));
            // For three keys the stored key differs from the resource name. numerology reads
            // R.string.numerology_prediction, panchanga reads R.string.panchanga_prdiction and
            // dranelia reads R.string.label_muhurtha; only the key is stored.
            skuTitles.put("sookshma_predictions", keyValuesHere.getResources().getString(R.string.sookshma_predictions));
            skuTitles.put("sun_sign_prediction", keyValuesHere.getResources().getString(R.string.sun_sign_prediction));
            skuTitles.put("moon_sign_prediction", keyValuesHere.getResources().getString(R.string.moon_sign_prediction));
            skuTitles.put("numerology", keyValuesHere.getResources().getString(R.string.numerology_prediction));
            skuTitles.put("mantra", keyValuesHere.getResources().getString(R.string.mantra));
            skuTitles.put("panchanga", keyValuesHere.getResources().getString(R.string.panchanga_prdiction));
            skuTitles.put("dranelia", keyValuesHere.getResources().getString(R.string.label_muhurtha));
            // With these four, the map holds 49 titles: 38 short ids, 7 in-app ids and 4 zopper
            // ids.
            skuTitles.put(zopper_10days, keyValuesHere.getResources().getString(R.string.zopper_10days));
            skuTitles.put(zopper_15days, keyValuesHere.getResources().getString(R.string.zopper_15days));
            skuTitles.put(zopper_20days, keyValuesHere.getResources().getString(R.string.zopper_20days));
            skuTitles.put(zopper_30days, keyValuesHere.getResources().getString(R.string.zopper_30days));

            // HashMap iteration order is unspecified, which does not matter because each key is
            // written once. All 49 puts are committed together by the single apply below.
            for (String str : skuTitles.keySet()) {
                skuEditor.putString(str, (String) skuTitles.get(str));
            }
            skuEditor.apply();
            // appProducts holds the 38 short ids, the same ids that open skuTitles; it includes
            // neither the in-app ids nor the *_days ids.
            SharedPreferences.Editor appProducts = this.activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit();
            Set<String> appProd2 = new HashSet<>();
            appProd2.add(LI);
            appProd2.add(CP);
            appProd2.add(WL);
            appProd2.add(ED);
            appProd2.add(AT);
            appProd2.add(DT);
            appProd2.add(YG);
            appProd2.add(ST);
            appProd2.add(JT);
            appProd2.add(RK);
            appProd2.add(MR);
            appProd2.add(MP);
            appProd2.add(GM);
            appProd2.add(PCOL);
            appProd2.add(PPOL);
            appProd2.add(SM);
            appProd2.add(CU);
            appProd2.add(CCMB);
            appProd2.add(CWCN);
            appProd2.add(CWBC);
            appProd2.add(CMSD);

            appProd2.add(CMDW);
            appProd2.add(CWMD);
            appProd2.add(CMWD);
            appProd2.add(CYCG);
            appProd2.add(CMIJ);
            appProd2.add(CMBW);
            appProd2.add(CMCB);
            appProd2.add(CMPP);

            appProd2.add(CYCM);
            appProd2.add(CCYM);
            appProd2.add(CMGC);
            appProd2.add(CMYD);
            appProd2.add(CCYG);
            appProd2.add(CCYS);
            appProd2.add(CJSR);
            appProd2.add(CCRJ);
            appProd2.add(CIJC);
            appProducts.putStringSet("appProducts", appProd2);
            appProducts.apply();
            // appComboProducts is a subset of appProducts: the 21 ids from CCMB onward. It leaves
            // out the first 17, LI through CU.
            SharedPreferences.Editor appComboProducts = this.activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit();
            Set<String> appProd3 = new HashSet<>();
            appProd3.add(CCMB);
            appProd3.add(CWCN);
            appProd3.add(CWBC);
            appProd3.add(CMSD);

            appProd3.add(CMDW);
            appProd3.add(CWMD);
            appProd3.add(CMWD);
            appProd3.add(CYCG);
            appProd3.add(CMIJ);
            appProd3.add(CMBW);
            appProd3.add(CMCB);
            appProd3.add(CMPP);

            appProd3.add(CYCM);
            appProd3.add(CCYM);
            appProd3.add(CMGC);
            appProd3.add(CMYD);
            appProd3.add(CCYG);
            appProd3.add(CCYS);
            appProd3.add(CJSR);
            appProd3.add(CCRJ);
            appProd3.add(CIJC);
            appComboProducts.putStringSet("appComboProducts", appProd3);
            appComboProducts.apply();

            SharedPreferences.Editor couponProducts = this.activity.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit();
            // Add order does not matter because a HashSet keeps no order; adding 20 days before 15
            // days stores the same set.
            Set<String> appProd4 = new HashSet<>();
            appProd4.add(zopper_10days);
            appProd4.add(zopper_20days);
            appProd4.add(zopper_30days);
            appProd4.add(zopper_15days);
            couponProducts.putStringSet("CouponProducts", appProd4);
            couponProducts.apply();
        }
    }
