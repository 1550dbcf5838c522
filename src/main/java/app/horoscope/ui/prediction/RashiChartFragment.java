/*
 * Shows a birth chart in one of four drawing styles chosen by tabs. onCreate parses the chartData
 * argument into chartArray. onCreateView unpacks planet positions and captions from the first
 * entry's twice string-encoded Prediction and splices them, with the app language, into four
 * option objects that differ only in ChartStyle. Each select method recolours the tabs and passes
 * its option object to renderChart, which loads a bundled HTML page in a WebView, calls its
 * drawChart script and shows the returned SVG as a picture in an ImageView. The starting style
 * comes from the current user's saved chartStyle.
 */
package app.horoscope.ui.prediction;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import com.caverock.androidsvg.SVG;

import com.caverock.androidsvg.SVGParseException;
import com.alvorio.horoscope.malayalam.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on fragment order: onAttach sets context and onCreate sets chartArray before onCreateView
 * reads both.
 */
public class RashiChartFragment extends Fragment {

    /**
     * Per instance, so each fragment keeps the chartData it was created with.
     */
    public JSONArray chartArray;
    /**
     * The four style tabs; each select method gives its own tab white text on a green background
     * and the rest brown text on white, with the south and Kerala tabs using curved drawables.
     */
    public TextView southTab;
    public TextView northTab;
    public TextView eastTab;
    public TextView keralaTab;
    /**
     * Used in this class only to run chart.html's drawChart script; the chart itself is displayed
     * through chartImage.
     */
    public WebView webView;
    /**
     * Receives the picture rendered from the SVG text the script returns.
     */
    public ImageView chartImage;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which reads the current user's chart style through it.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments chartArray stays null, so onCreateView skips the parsing and every
        // select method ends in its catch without drawing.
        if (getArguments() != null) {
            // chartData must hold the text of a JSON array.
            String chartData = getArguments().getString("chartData");
                try {
                    // When parsing fails, chartArray keeps its previous value.
                    chartArray = new JSONArray(chartData);
                } catch (JSONException e) {
                }
        }
    }
    /**
     * Raw text read from the prediction object. The templates splice it in without quotes, so each
     * value must be valid JSON value text: 7 gives "JUP": 7. All stay null until a response is
     * parsed.
     */
    public String jupiterPosition;
    public String saturnPosition;
    public String moonPosition;
    public String sunPosition;
    public String rahuPosition;
    public String mercuryPosition;
    public String ketuPosition;
    public String venusPosition;
    public String marsPosition;
    public String gulikaPosition;
    public String lagnaPosition;
    /**
     * Caption texts, spliced between quotes in the templates; read in the order 1, 2, 5, 6, 3, 4
     * but placed in the caption array in order 1 to 6.
     */
    public String caption1;
    public String caption2;
    public String caption5;
    public String caption6;
    public String caption3;
    public String caption4;

    /**
     * The innermost prediction object, kept after parsing; only the fields above are read from it
     * here.
     */
    public JSONObject predictions;
    /**
     * One option object per chart style, built in onCreateView and handed to renderChart by the
     * matching select method.
     */
    public JSONObject northChartOptions;
    public JSONObject eastChartOptions;
    public JSONObject southChartOptions;
    public JSONObject keralaChartOptions;
    /**
     * App language from AppUtils, written into each template's Language field.
     */
    public String language;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rashi_fragment, container, false);

        webView = view.findViewById(R.id.web);
        chartImage = view.findViewById(R.id.svgimg);

        southTab = view.findViewById(R.id.south);
        northTab = view.findViewById(R.id.north);
        eastTab = view.findViewById(R.id.east);
        keralaTab = view.findViewById(R.id.kerala);

        // Starts with the south tab highlighted; the select call made further down repaints every
        // tab anyway.
        keralaTab.setBackgroundResource(R.drawable.rightcurvebgwhite);
        southTab.setBackgroundResource(R.drawable.leftcurvebggreen);
        northTab.setBackgroundResource(R.drawable.bgwhite);
        eastTab.setBackgroundResource(R.drawable.bgwhite);

        // Read before the try so the templates can use it even when no prediction is parsed.
        language = AppUtils.getAppLanguage(getContext());

        try {
            // Parsing runs only for a non-null, non-empty array whose first entry has no error
            // key; the null and length checks come first, so getJSONObject(0) is never reached on
            // an empty array.
            if(chartArray!=null && chartArray.length()!=0 && !chartArray.getJSONObject(0).has("error")) {
                    // The response is nested as strings twice: entry 0's Prediction value is JSON
                    // text whose object again has a Prediction value that is JSON text, and only
                    // that innermost object holds the planet keys, so each level needs its own new
                    // JSONObject.
                    JSONObject orosopeResponse = new JSONObject(chartArray.getJSONObject(0).getString("Prediction"));

                    JSONObject prediction = new JSONObject(orosopeResponse.getString("Prediction"));
                predictions = prediction;
                    // getString throws if any key is missing, which jumps to the catch and leaves
                    // all four option objects as they were.
                    jupiterPosition = prediction.getString("Jup");
                    saturnPosition = prediction.getString("Sat");
                    moonPosition = prediction.getString("Moo");
                    sunPosition = prediction.getString("Sun");
                    rahuPosition = prediction.getString("Rah");
                    mercuryPosition = prediction.getString("Mer");
                    ketuPosition = prediction.getString("Ket");
                    venusPosition = prediction.getString("Ven");
                    marsPosition = prediction.getString("Mar");
                    gulikaPosition =prediction.getString("Gul");
                    lagnaPosition = prediction.getString("Lag");
                    caption1 =prediction.getString("Caption1");
                    caption2 =prediction.getString("Caption2");
                    caption5 =prediction.getString("Caption5");
                    caption6 =prediction.getString("Caption6");
                    caption3 =prediction.getString("Caption3");
                    caption4 =prediction.getString("Caption4");


                }

                    // Built outside the if, so it exists even when parsing was skipped: null
                    // positions become the text null, which parses as JSON null, and null captions
                    // become the string "null". With moonPosition "4" the entry reads "MOO": 4.
                    // Captions 1 and 4 get style B, the rest N, all with colour #888.
                    southChartOptions = new JSONObject("{\n" +
                            "\t\"ChartStyle\": \"SO\",\n" +
                            "\t\"BorderStyle\": \"B_S1\",\n" +
                            "\t\"Language\": \""+language+"\",\n" +
                            "\t\"Encoding\": \"ASCII\",\n" +
                            "\t\"PlanetPos\": {\n" +
                            "\t\t\"MOO\": "+moonPosition+",\n" +
                            "\t\t\"SUN\": "+sunPosition+",\n" +
                            "\t\t\"MER\": "+mercuryPosition+",\n" +
                            "\t\t\"VEN\": "+venusPosition+",\n" +
                            "\t\t\"MAR\": "+marsPosition+",\n" +
                            "\t\t\"JUP\": "+jupiterPosition+",\n" +
                            "\t\t\"SAT\": "+saturnPosition+",\n" +
                            "\t\t\"RAH\": "+rahuPosition+",\n" +
                            "\t\t\"KET\": "+ketuPosition+",\n" +
                            "\t\t\"LAG\": "+lagnaPosition+",\n" +
                            "\t\t\"GUL\": "+gulikaPosition+",\n" +
                            "\t\t\"ARU\": \"\"\n" +
                            "\t},\n" +
                            "\t\"Caption\": [{\n" +
                            "\t\t\"Caption\": \""+caption1+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption2+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption3+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption4+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption5+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption6+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}],\n" +
                            "\t\"Target\": {\n" +
                            "\t\t\"ID\": \"showdraw1\",\n" +
                            "\t\t\"width\": 300,\n" +
                            "\t\t\"height\": 300\n" +
                            "\t},\n" +
                            "\t\"ChartType\": \"PS\"\n" +
                            "}");

                    // Same template as the south one, with ChartStyle NIC.
                    northChartOptions = new JSONObject("{\n" +
                            "\t\"ChartStyle\": \"NIC\",\n" +
                            "\t\"BorderStyle\": \"B_S1\",\n" +
                            "\t\"Language\": \""+language+"\",\n" +
                            "\t\"Encoding\": \"ASCII\",\n" +
                            "\t\"PlanetPos\": {\n" +
                            "\t\t\"MOO\": "+moonPosition+",\n" +
                            "\t\t\"SUN\": "+sunPosition+",\n" +
                            "\t\t\"MER\": "+mercuryPosition+",\n" +
                            "\t\t\"VEN\": "+venusPosition+",\n" +
                            "\t\t\"MAR\": "+marsPosition+",\n" +
                            "\t\t\"JUP\": "+jupiterPosition+",\n" +
                            "\t\t\"SAT\": "+saturnPosition+",\n" +
                            "\t\t\"RAH\": "+rahuPosition+",\n" +
                            "\t\t\"KET\": "+ketuPosition+",\n" +
                            "\t\t\"LAG\": "+lagnaPosition+",\n" +
                            "\t\t\"GUL\": "+gulikaPosition+",\n" +
                            "\t\t\"ARU\": \"\"\n" +
                            "\t},\n" +
                            "\t\"Caption\": [{\n" +
                            "\t\t\"Caption\": \""+caption1+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption2+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption3+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption4+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption5+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption6+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}],\n" +
                            "\t\"Target\": {\n" +
                            "\t\t\"ID\": \"showdraw1\",\n" +
                            "\t\t\"width\": 300,\n" +
                            "\t\t\"height\": 300\n" +
                            "\t},\n" +
                            "\t\"ChartType\": \"PS\"\n" +
                            "}");

                    // Same template again, with ChartStyle EI.
                    eastChartOptions = new JSONObject("{\n" +
                            "\t\"ChartStyle\": \"EI\",\n" +
                            "\t\"BorderStyle\": \"B_S1\",\n" +
                            "\t\"Language\": \""+language+"\",\n" +
                            "\t\"Encoding\": \"ASCII\",\n" +
                            "\t\"PlanetPos\": {\n" +
                            "\t\t\"MOO\": "+moonPosition+",\n" +
                            "\t\t\"SUN\": "+sunPosition+",\n" +
                            "\t\t\"MER\": "+mercuryPosition+",\n" +
                            "\t\t\"VEN\": "+venusPosition+",\n" +
                            "\t\t\"MAR\": "+marsPosition+",\n" +
                            "\t\t\"JUP\": "+jupiterPosition+",\n" +
                            "\t\t\"SAT\": "+saturnPosition+",\n" +
                            "\t\t\"RAH\": "+rahuPosition+",\n" +
                            "\t\t\"KET\": "+ketuPosition+",\n" +
                            "\t\t\"LAG\": "+lagnaPosition+",\n" +
                            "\t\t\"GUL\": "+gulikaPosition+",\n" +
                            "\t\t\"ARU\": \"\"\n" +
                            "\t},\n" +
                            "\t\"Caption\": [{\n" +
                            "\t\t\"Caption\": \""+caption1+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption2+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption3+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption4+"\",\n" +
                            "\t\t\"Style\": \"B\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption5+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}, {\n" +
                            "\t\t\"Caption\": \""+caption6+"\",\n" +
                            "\t\t\"Style\": \"N\",\n" +
                            "\t\t\"Color\": \"#888\"\n" +
                            "\t}],\n" +
                            "\t\"Target\": {\n" +
                            "\t\t\"ID\": \"showdraw1\",\n" +
                            "\t\t\"width\": 300,\n" +
                            "\t\t\"height\": 300\n" +
                            "\t},\n" +
                            "\t\"ChartType\": \"PS\"\n" +
                            "}");
                // Same template with ChartStyle KE; a JSONException in any earlier template skips
                // this one too.
                keralaChartOptions = new JSONObject("{\n" +
                        "\t\"ChartStyle\": \"KE\",\n" +
                        "\t\"BorderStyle\": \"B_S1\",\n" +
                        "\t\"Language\": \""+language+"\",\n" +
                        "\t\"Encoding\": \"ASCII\",\n" +
                        "\t\"PlanetPos\": {\n" +
                        "\t\t\"MOO\": "+moonPosition+",\n" +
                        "\t\t\"SUN\": "+sunPosition+",\n" +
                        "\t\t\"MER\": "+mercuryPosition+",\n" +
                        "\t\t\"VEN\": "+venusPosition+",\n" +
                        "\t\t\"MAR\": "+marsPosition+",\n" +
                        "\t\t\"JUP\": "+jupiterPosition+",\n" +
                        "\t\t\"SAT\": "+saturnPosition+",\n" +
                        "\t\t\"RAH\": "+rahuPosition+",\n" +
                        "\t\t\"KET\": "+ketuPosition+",\n" +
                        "\t\t\"LAG\": "+lagnaPosition+",\n" +
                        "\t\t\"GUL\": "+gulikaPosition+",\n" +
                        "\t\t\"ARU\": \"\"\n" +
                        "\t},\n" +
                        "\t\"Caption\": [{\n" +
                        "\t\t\"Caption\": \""+caption1+"\",\n" +
                        "\t\t\"Style\": \"B\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}, {\n" +
                        "\t\t\"Caption\": \""+caption2+"\",\n" +
                        "\t\t\"Style\": \"N\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}, {\n" +
                        "\t\t\"Caption\": \""+caption3+"\",\n" +
                        "\t\t\"Style\": \"N\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}, {\n" +
                        "\t\t\"Caption\": \""+caption4+"\",\n" +
                        "\t\t\"Style\": \"B\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}, {\n" +
                        "\t\t\"Caption\": \""+caption5+"\",\n" +
                        "\t\t\"Style\": \"N\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}, {\n" +
                        "\t\t\"Caption\": \""+caption6+"\",\n" +
                        "\t\t\"Style\": \"N\",\n" +
                        "\t\t\"Color\": \"#888\"\n" +
                        "\t}],\n" +
                        "\t\"Target\": {\n" +
                        "\t\t\"ID\": \"showdraw1\",\n" +
                        "\t\t\"width\": 300,\n" +
                        "\t\t\"height\": 300\n" +
                        "\t},\n" +
                        "\t\"ChartType\": \"PS\"\n" +
                        "}");

            }
             catch (JSONException e) {
                // On failure, option objects built before the failing step keep their new values
                // and the rest keep their old ones, which are null on first creation.
                e.printStackTrace();
            }
        // Style 0, the south chart, is the fallback when no chart style can be read.
        String s = "0";
        int style = 0;
        try {
            // chartStyle is stored as a string inside the user's place JSON. Any exception here is
            // caught, and style stays 0 when getString or parseInt fails, because it is only
            // assigned after parseInt succeeds.
            s = new JSONObject(AppUtils.getCurrentUser(context).userPlaceJson).getString("chartStyle");
            style = Integer.parseInt(s);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // 0 to 3 map to south, north, east and Kerala; any other number also falls back to south.
        switch (style) {
            case 0 : selectSouth(); break;
            case 1 : selectNorth(); break;
            case 2 : selectEast(); break;
            case 3 : selectKerala(); break;
            default : selectSouth(); break;
        }

        // Each tab reruns its select method, which reloads the page and redraws on every tap,
        // including a tap on the tab already shown.
        keralaTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
               selectKerala();
            }
        });
        southTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
              selectSouth();
            }
        });
        eastTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                selectEast();
           }
        });
        northTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
               selectNorth();
            }
        });

        return view;
    }

    /**
     * Draws one chart: once chart.html from the app's assets has loaded, the option object is
     * embedded as JSON text in a drawChart call, and the string result is unescaped and parsed as
     * SVG. evaluateJavascript needs API 19 (KitKat), hence the API annotations here and on the
     * select methods.
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void renderChart(final JSONObject options) {
        WebSettings webSettings = webView.getSettings();

        // Registered under the name myobj, the name the script call below uses for
        // myobj.returnResult; a new instance is added on every call.
        ChartJsInterface chartJsInterface = new ChartJsInterface();
        webView.addJavascriptInterface(chartJsInterface, "myobj");

        // JavaScript must be enabled for chart.html and drawChart to run.
        webSettings.setJavaScriptEnabled(true);
        // Each call installs a new client that replaces the previous one, so the client of the
        // latest call, with its options, handles the page load.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // options.toString() yields JSON text, which is also a valid JavaScript object
                // literal, so the options reach drawChart as an object.
                view.evaluateJavascript("drawChart(" + options + ",myobj.returnResult)", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        SVG svg = null;
                        // evaluateJavascript reports the expression's value JSON-encoded, so an
                        // SVG string arrives wrapped in quotes with escaped characters.
                        String svgData = (String) o;
                        svgData = svgData.replace("\\","").replace("u003C","<").replace("\"<","<").replace(">\"",">");
                        try {
                            // A parse failure is logged and leaves the previous image in place.
                            svg = SVG.getFromString(svgData);
                            // renderToPicture records the SVG once as a Picture, which the
                            // PictureDrawable replays in the ImageView.
                            PictureDrawable drawable =  new PictureDrawable(svg.renderToPicture());
                            chartImage.setImageDrawable(drawable);
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Loading starts only after the client is set, so this call's onPageFinished handles the
        // load.
        webView.loadUrl("file:///android_asset/chart.html");
    }

    /**
     * Highlights the east tab and draws with eastChartOptions.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void selectEast() {
        keralaTab.setTextColor(getResources().getColor(R.color.brown));
        southTab.setTextColor(getResources().getColor( R.color.brown));
        northTab.setTextColor(getResources().getColor(R.color.brown));
        eastTab.setTextColor(getResources().getColor(R.color.white));

        keralaTab.setBackgroundResource(R.drawable.rightcurvebgwhite);
        southTab.setBackgroundResource(R.drawable.leftcurvebgwhite);
        northTab.setBackgroundResource(R.drawable.bgwhite);
        eastTab.setBackgroundResource(R.drawable.bggreen);
        try {
            // Draws unless both the first and second entries carry an error key. If the first has
            // one and there is no second entry, getJSONObject(1) throws and nothing is drawn; a
            // null chartArray also ends in the catch.
            if (!(chartArray.getJSONObject(0).has("error") && chartArray.getJSONObject(1).has("error"))) {
                renderChart(eastChartOptions);
            }
        } catch (Exception e) {
            // No crash
        }
    }

    /**
     * Highlights the Kerala tab and draws with keralaChartOptions under the same guard as
     * selectEast.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void selectKerala() {
        keralaTab.setTextColor( getResources().getColor(R.color.white));
        southTab.setTextColor(getResources().getColor(R.color.brown));
        northTab.setTextColor(getResources().getColor(R.color.brown));
        eastTab.setTextColor(getResources().getColor(R.color.brown));

        keralaTab.setBackgroundResource(R.drawable.rightcurvebggreen);
        southTab.setBackgroundResource(R.drawable.leftcurvebgwhite);
        northTab.setBackgroundResource(R.drawable.bgwhite);
        eastTab.setBackgroundResource(R.drawable.bgwhite);
        try {
            if (!(chartArray.getJSONObject(0).has("error") && chartArray.getJSONObject(1).has("error"))) {
                renderChart(keralaChartOptions);
            }
        } catch (Exception e) {
            // No crash
        }
    }

    /**
     * Highlights the north tab and draws with northChartOptions under the same guard as
     * selectEast.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void selectNorth() {
        keralaTab.setTextColor(getResources().getColor( R.color.brown));
        southTab.setTextColor(getResources().getColor( R.color.brown));
        northTab.setTextColor(getResources().getColor(R.color.white));
        eastTab.setTextColor(getResources().getColor(R.color.brown));

        keralaTab.setBackgroundResource(R.drawable.rightcurvebgwhite);
        southTab.setBackgroundResource(R.drawable.leftcurvebgwhite);
        northTab.setBackgroundResource(R.drawable.bggreen);
        eastTab.setBackgroundResource(R.drawable.bgwhite);
        try {
            if (!(chartArray.getJSONObject(0).has("error") && chartArray.getJSONObject(1).has("error"))) {
                renderChart(northChartOptions);
            }
        } catch (Exception e) {
            //No crash
        }
    }

    /**
     * Highlights the south tab and draws with southChartOptions under the same guard as
     * selectEast.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void selectSouth() {
        keralaTab.setTextColor(getResources().getColor(R.color.brown));
        southTab.setTextColor( getResources().getColor(R.color.white));
        northTab.setTextColor(getResources().getColor(R.color.brown));
        eastTab.setTextColor(getResources().getColor(R.color.brown));

        keralaTab.setBackgroundResource(R.drawable.rightcurvebgwhite);
        southTab.setBackgroundResource(R.drawable.leftcurvebggreen);
        northTab.setBackgroundResource(R.drawable.bgwhite);
        eastTab.setBackgroundResource(R.drawable.bgwhite);
        try {
            if (!(chartArray.getJSONObject(0).has("error") && chartArray.getJSONObject(1).has("error"))) {
                renderChart(southChartOptions);
            }
        } catch (Exception e) {
            // No crash
        }
    }

    /**
     * Declares only a constructor; its instance is what renderChart exposes to the page as myobj.
     */
    public static class ChartJsInterface {

        public ChartJsInterface() {
            super();
        }

    }
}
