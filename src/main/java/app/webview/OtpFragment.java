/*
 * Runs the OTP step of login and registration. onViewCreated binds the screen's views into
 * OtpSession statics, reads phone, id and origin from the arguments, starts the resend timer and
 * wires the resend, verify and back buttons. OtpClickListener then calls registerWithOtp or
 * loginWithOtp, which post the OTP through OtpApi and hand the reply to a callback. updateProfile
 * and updateLanguage send the stored user's profile and language with the given credentials. The
 * static request methods rely on values that onAttach, onViewCreated and OtpClickListener store in
 * OtpSession first.
 */
package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alvorio.horoscope.malayalam.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.model2.NotificationRecord;
import app.util.AppUtils;
import app.model.LanguageRequest;
import app.model.UserProfileData;
import app.model.otp.OtpWrapper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class OtpFragment extends Fragment {
    /**
     * Posts the user's language choice with the given credentials. detail, authorization, token
     * and extra are passed on to LanguageUpdateCallback, which handles the reply.
     */
    public static final void updateLanguage(OtpFragment otpFragment, String authorization, String token, String detail, String extra) {
        if (otpFragment == null) {
            throw null;
        }
        // The progress bar is shown before the request is built.
        OtpSession.getProgressOtpScreen().setVisibility(View.VISIBLE);
        // The fragment must be attached, because requireContext throws IllegalStateException
        // otherwise.
        NotificationRecord currentUser = AppUtils.getCurrentUser(otpFragment.requireContext());
        // Each checkNotNullExpressionValue throws NullPointerException if getCurrentUser returned
        // null, before any field is read.
        Intrinsics.checkNotNullExpressionValue(currentUser, "StaticMethods.getDefaultUser(requireContext())");
        // Maps the user's language code to the server's language id
        String languageCode = currentUser.userLang;
        // For example, "TAM" appends "6". A code not listed appends nothing, and the list is sent
        // as it already stands.
        if (languageCode.equals("HIN")) {
            OtpSession.languageList.add("2");
        } else if (languageCode.equals("TAM")) {
            OtpSession.languageList.add("6");
        } else if (languageCode.equals("MAL")) {
            OtpSession.languageList.add("10");
        } else if (languageCode.equals("TEL")) {
            OtpSession.languageList.add("5");
        } else if (languageCode.equals("MAR")) {
            OtpSession.languageList.add("4");
        } else if (languageCode.equals("KAN")) {
            OtpSession.languageList.add("8");
        } else if (languageCode.equals("ORI")) {
            OtpSession.languageList.add("9");
        } else if (languageCode.equals("GUJ")) {
            OtpSession.languageList.add("7");
        }
        LanguageRequest languageRequest = new LanguageRequest();
        // The shared list itself is sent, so the body holds every id it contains at this point.
        languageRequest.languageIds = OtpSession.languageList;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://api.service.example/api/v1/");
        // Retrofit uses the first converter that accepts a type. Scalars, added first, takes plain
        // String and primitive bodies, and Gson takes the rest, such as LanguageRequest and
        // StatusResponse.
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        builder.addConverterFactory(GsonConverterFactory.create());
        Object service = builder.build().create(OtpApi.class);
        // A null token throws NullPointerException here, after the progress bar is already
        // visible, and no request is sent.
        Intrinsics.checkNotNull(token);
        ((OtpApi) service).updateLanguage(authorization, token, languageRequest).enqueue(new LanguageUpdateCallback(otpFragment, detail, authorization, token, extra));
    }

    /**
     * Sends the stored user code, phone and OTP to the login endpoint, with is_trai and
     * is_whatsapp fixed at "1" and data_dom empty. VerifyOtpCallback receives the reply and this
     * progress bar.
     */
    public static final void loginWithOtp(OtpFragment otpFragment, ProgressBar progressBar) {
        NotificationRecord currentUser = AppUtils.getCurrentUser(otpFragment.requireContext());
        Intrinsics.checkNotNullExpressionValue(currentUser, "StaticMethods.getDefaultUser(requireContext())");
        // Age comes from the stored date of birth. A user under 13, or a date that getAge cannot
        // parse and so turns into 0, only gets a toast and nothing is sent.
        if (otpFragment.getAge(currentUser.userDob.toString()) >= 13) {
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://api.service.example/api/v1/");
            builder.addConverterFactory(GsonConverterFactory.create());
            Object service = builder.build().create(OtpApi.class);
            String userCode = OtpSession.getUserCode();
            String phoneNumber = OtpSession.getPhoneNumber();
            String otp = OtpSession.otpstring;
            // OtpClickListener writes otpstring before calling here. If it is still null, this
            // throws UninitializedPropertyAccessException after the progress bar has been shown.
            if (otp != null) {
                ((OtpApi) service).loginUser(userCode, phoneNumber, otp, "1", "1", "").enqueue(new VerifyOtpCallback(otpFragment, progressBar));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("otpstring");
                throw null;
            }
        } else {
            Toast.makeText(otpFragment.requireContext(), "User should be 13 years or older", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same age gate and request as loginWithOtp but against the register endpoint, with
     * is_whatsapp taken from whatsappval and the reply going to LoginOtpCallback.
     */
    public static final void registerWithOtp(OtpFragment otpFragment, ProgressBar progressBar) {
        NotificationRecord currentUser = AppUtils.getCurrentUser(otpFragment.requireContext());
        Intrinsics.checkNotNullExpressionValue(currentUser, "StaticMethods.getDefaultUser(requireContext())");
        if (otpFragment.getAge(currentUser.userDob.toString()) >= 13) {
            progressBar.setVisibility(View.VISIBLE);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://api.service.example/api/v1/");
            builder.addConverterFactory(GsonConverterFactory.create());
            Object service = builder.build().create(OtpApi.class);
            String userCode = OtpSession.getUserCode();
            String phoneNumber = OtpSession.getPhoneNumber();
            String otp = OtpSession.otpstring;
            if (otp != null) {
                // The builder only turns whatsappval into the same string, so "1" stays "1".
                StringBuilder whatsappText = new StringBuilder().append("");
                String whatsapp = OtpSession.whatsappval;
                if (whatsapp != null) {
                    whatsappText.append(whatsapp);
                    String isWhatsapp = whatsappText.toString();
                    ((OtpApi) service).registerUser(userCode, phoneNumber, otp, "1", isWhatsapp, "").enqueue(new LoginOtpCallback(otpFragment, progressBar));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("whatsappval");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("otpstring");
            throw null;
        }
        Toast.makeText(otpFragment.requireContext(), "User should be 13 years or older", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the profile from the stored user and the location JSON, then sends it with the given
     * authorization and token. The detail argument (the phone) becomes the profile's phone, and
     * profileUrl is always sent empty.
     */
    public static final void updateProfile(OtpFragment otpFragment, String detail, String authorization, String token, String extra) {
        // Every failure in the block is caught and rethrown unchanged through sneakyThrow,
        // including a JSONException from a missing key or malformed place JSON, so callers see the
        // original exception unchecked.
        try {
            if (otpFragment == null) {
                throw null;
            }
            OtpSession.getProgressOtpScreen().setVisibility(View.VISIBLE);
            // The same holder goes to AddUserCallback, so the callback sees the profile that
            // was sent.
            Ref.ObjectRef profileRef = new Ref.ObjectRef<>();
            profileRef.element = new UserProfileData();
            NotificationRecord currentUser = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).name = currentUser.userName;
            // getCurrentUser is called again for each field, so each value comes from a fresh read
            // of the stored user.
            NotificationRecord currentUser2 = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser2, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).dateOfBirth = currentUser2.userDob;
            ((UserProfileData) profileRef.element).email = AppUtils.getLoginEmail(otpFragment.requireContext());
            NotificationRecord currentUser3 = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser3, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).gender = currentUser3.defaultValue;
            NotificationRecord currentUser4 = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser4, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).horoscopeStyle = currentUser4.getTimeOrZero();
            ((UserProfileData) profileRef.element).phone = detail;
            NotificationRecord currentUser5 = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser5, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).placeOfBirth = currentUser5.userPlace;
            NotificationRecord currentUser6 = AppUtils.getCurrentUser(otpFragment.requireContext());
            Intrinsics.checkNotNullExpressionValue(currentUser6, "StaticMethods.getDefaultUser(requireContext())");
            ((UserProfileData) profileRef.element).timeOfBirth = currentUser6.userTob;
            ((UserProfileData) profileRef.element).profileUrl = "";
            // appContext is set in onAttach. If the fragment was never attached, this ends in the
            // throw below.
            Context context = OtpSession.appContext;
            if (context != null) {
                NotificationRecord currentUser7 = AppUtils.getCurrentUser(context);
                Intrinsics.checkNotNullExpressionValue(currentUser7, "StaticMethods.getDefaultUser(mContext)");
                // userPlaceJson must parse as a JSON object with latitude_deg, longitude_deg and
                // place_name, because getString throws JSONException for a missing key.
                JSONObject jSONObject = new JSONObject(currentUser7.userPlaceJson);
                String string = jSONObject.getString("latitude_deg");
                Intrinsics.checkNotNullExpressionValue(string, "jsonobj.getString(\"latitude_deg\")");
                // Latitude and longitude are kept in OtpSession as strings and copied into the
                // profile below.
                OtpSession.latitude = string;
                String string2 = jSONObject.getString("longitude_deg");
                Intrinsics.checkNotNullExpressionValue(string2, "jsonobj.getString(\"longitude_deg\")");
                OtpSession.longitude = string2;
                String place = jSONObject.getString("place_name");
                Intrinsics.checkNotNullExpressionValue(place, "place");
                // Third comma-separated part of the place name, or the last part when there are fewer
                List<String> placeParts = StringsKt.split(place, new String[]{","}, false, 0);
                // For "A, B, C, D" the parts are "A", " B", " C", " D", and index min(2, 3) = 2
                // gives " C" with its leading space. "A,B" gives index min(2, 1) = 1, which is
                // "B". An empty name splits into one empty part and gives "".
                String placeName = placeParts.get(Math.min(2, placeParts.size() - 1));
                OtpSession.placeName = placeName;
                ((UserProfileData) profileRef.element).country = placeName;
                ((UserProfileData) profileRef.element).lat = OtpSession.latitude;
                ((UserProfileData) profileRef.element).lon = OtpSession.longitude;
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("https://api.service.example/api/v1/");
                // Only the Gson converter is added here; it writes the profile as the JSON body
                // and parses ApiResponse.
                builder.addConverterFactory(GsonConverterFactory.create());
                ((OtpApi) builder.build().create(OtpApi.class)).editProfile(authorization, token, (UserProfileData) profileRef.element).enqueue(new AddUserCallback(otpFragment, profileRef, token));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Age in whole years for a date given as day-month-year
    public final int getAge(String date) {
        int age = 0;
        try {
            // SimpleDateFormat uses the default locale and time zone. An unparseable string throws
            // ParseException, which is caught below, and the method returns 0.
            Date parse = new SimpleDateFormat("dd-MM-yyyy").parse(date);
            Intrinsics.checkNotNullExpressionValue(parse, "df.parse(date)");
            Calendar instance = Calendar.getInstance();
            Calendar instance2 = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance2, "dob");
            instance2.setTime(parse);
            // A birth date after now throws IllegalArgumentException; the catch below does not
            // cover it, so it reaches the caller.
            if (!instance2.after(instance)) {
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
                age = instance.get(1) - instance2.get(1);
                int currentMonth = instance.get(2);
                int birthMonth = instance2.get(2);
                // An earlier birth month, or the same month with the birthday on or before today,
                // returns the plain year difference. A later month, or a later day in this month,
                // falls through to the decrement.
                if (birthMonth <= currentMonth) {
                    if (currentMonth != birthMonth) {
                        return age;
                    }
                    // Reached only when the birth month and the current month match.
                    int currentDay = instance.get(5);
                    if (instance2.get(5) <= currentDay) {
                        return age;
                    }
                }
            } else {
                throw new IllegalArgumentException("Can't be born in the future".toString());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return age;
        }
        // For example, a year difference of 13 with the birthday later this month returns 12.
        age--;
        return age;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Stored statically for updateProfile, which reads the user's place JSON through this
        // context.
        OtpSession.appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The layout must contain every id looked up in onViewCreated, because a null from
        // findViewById fails the checkNotNullExpressionValue there with NullPointerException.
        return layoutInflater.inflate(R.layout.otp_screen_findstro_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each view is put in an OtpSession static so that OtpClickListener and the static request
        // methods can reach it without a fragment reference.
        View findViewById = view.findViewById(R.id.textviewotpphonennumber);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.textviewotpphonennumber)");
        OtpSession.phoneNumberText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_verify);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.btn_verify)");
        OtpSession.verifyButton = (Button) findViewById2;
        View findViewById3 = view.findViewById(R.id.btnresendotp);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.btnresendotp)");
        OtpSession.resend = (Button) findViewById3;
        View findViewById4 = view.findViewById(R.id.btnresendotp);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.btnresendotp)");
        OtpSession.submitButton = (Button) findViewById4;
        View findViewById5 = view.findViewById(R.id.phonenumotp);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.phonenumotp)");
        OtpSession.phoneNumberTxt = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.back_btn_otp);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.back_btn_otp)");
        OtpSession.backbtnotp = (ImageView) findViewById6;
        View findViewById7 = view.findViewById(R.id.dndtermscheckbox);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.dndtermscheckbox)");
        OtpSession.termsCheckBox = (CheckBox) findViewById7;
        View findViewById8 = view.findViewById(R.id.whatsappcheckbox);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.whatsappcheckbox)");
        OtpSession.whatsappcheckbox = (CheckBox) findViewById8;
        View findViewById9 = view.findViewById(R.id.termslinlayout);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.termslinlayout)");
        OtpSession.termslinlayout = (LinearLayout) findViewById9;
        View findViewById10 = view.findViewById(R.id.otpedittextfindastro);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.otpedittextfindastro)");
        OtpSession.otpInput = (EditText) findViewById10;
        View findViewById11 = view.findViewById(R.id.progressotpscreen);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.progressotpscreen)");
        OtpSession.progressOtpScreen = (ProgressBar) findViewById11;
        // The timer is started here and again on each resend click, with the same 30000 and 1000
        // arguments.
        new ResendOtpTimer((long) 30000, 1000).start();
        Bundle arguments = getArguments();
        // String.valueOf on a null gives the text "null", so a missing argument or bundle stores
        // "null" rather than null. For activity this means the screen follows the login path.
        OtpSession.phoneNumber = String.valueOf(arguments != null ? arguments.getString("phone") : null);
        Bundle arguments2 = getArguments();
        // userCode fills the {id} path value for the login, register and resend requests.
        OtpSession.userCode = String.valueOf(arguments2 != null ? arguments2.getString("id") : null);
        Bundle arguments3 = getArguments();
        OtpSession.fromName = String.valueOf(arguments3 != null ? arguments3.getString("activity") : null);
        // Resend starts hidden while the timer runs.
        OtpSession.getResend().setVisibility(View.GONE);
        OtpSession.getPhoneNumberTxt().setVisibility(View.VISIBLE);
        TextView phoneNumberTxt = OtpSession.getPhoneNumberTxt();
        // The label shows the stored phone, or "null" when the argument was missing.
        phoneNumberTxt.setText("Enter 6 digit OTP sent to " + OtpSession.getPhoneNumber());
        // Only the "register" origin shows termslinlayout; other origins hide it, which matches
        // OtpClickListener checking the boxes only when registering.
        if (OtpSession.getFromName().equals("register")) {
            LinearLayout linearLayout = OtpSession.termslinlayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("termslinlayout");
                throw null;
            }
        } else {
            LinearLayout linearLayout2 = OtpSession.termslinlayout;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("termslinlayout");
                throw null;
            }
        }
        OtpSession.getResend().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Each resend hides the button again and restarts the timer, then asks the server
                // for a new OTP for the same user code and phone.
                OtpSession.getResend().setVisibility(View.GONE);
                OtpSession.getPhoneNumberTxt().setVisibility(View.VISIBLE);
                if (OtpFragment.this == null) {
                    throw null;
                }
                new ResendOtpTimer(30000L, 1000L).start();
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("https://api.service.example/api/v1/");
                builder.addConverterFactory(GsonConverterFactory.create());
                ((OtpApi) builder.build().create(OtpApi.class)).resendOtp(OtpSession.getUserCode(), OtpSession.getPhoneNumber()).enqueue(new Callback<OtpWrapper>() {
                    @Override
                    public void onFailure(Call<OtpWrapper> call, Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        // The reply can arrive after the fragment has left. requireContext would
                        // then throw IllegalStateException, so a detached fragment skips the
                        // toast.
                        if (!OtpFragment.this.isAdded()) {
                            return;
                        }
                        Toast.makeText(OtpFragment.this.requireContext(), "Unable to Generate OTP. Please try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<OtpWrapper> call, Response<OtpWrapper> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        if (!OtpFragment.this.isAdded()) {
                            return;
                        }
                        // Only HTTP 200 counts as sent; any other status shows the server's
                        // message text.
                        if (response.code() == 200) {
                            Toast.makeText(OtpFragment.this.requireContext(), "OTP sent to " + OtpSession.getPhoneNumber(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OtpFragment.this.requireContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // The verify button gets action 0 and the back image action 1; the listener reads the
        // OtpSession views only when clicked.
        Button button = OtpSession.verifyButton;
        if (button != null) {
            button.setOnClickListener(new OtpClickListener(0, this));
            ImageView imageView = OtpSession.backbtnotp;
            if (imageView != null) {
                imageView.setOnClickListener(new OtpClickListener(1, this));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("backbtnotp");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("continuebtn");
            throw null;
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as RuntimeException at the call site, so
        // checked exceptions pass without a throws clause. The return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
