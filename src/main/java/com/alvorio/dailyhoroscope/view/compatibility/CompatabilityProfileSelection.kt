/*
 * Lets the user pick two stored birth profiles, one for each slot, and request a porutham
 * compatibility report for them. On creation it shows a progress dialog, fills one slot from the
 * current user, starts UserListLoader and wires the buttons and spinners. Tapping a slot label
 * filters userList by gender into a bottom sheet list, and onUserSelected copies the chosen record
 * into that slot's fields and into boyProfile or girlProfile. submitCompatibility turns both
 * profiles into a HoroscopeInput, serialises it with Gson and sends it through HoroscopeFetcher.
 * onCompatibilityResult then opens CompatibilityWebView with the returned HTML and both profiles.
 */
package com.alvorio.dailyhoroscope.view.compatibility

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.content.DailyHoroscopeDatabase
import app.account.auth.HoroscopeFetcher
import app.model2.NotificationRecord
import app.analytics.AnalyticsTracker
import app.analytics.Stopwatch
import app.ui.activity.BaseActivity
import app.compatibility.HoroscopeInput
import app.compatibility.ResultCallback
import app.compatibility.UserListAdapter
import app.compatibility.UserListLoader
import app.util.AppConstants
import app.util.AppState
import app.util.AppUtils

import app.dispatch.EventPayload

import com.alvorio.dailyhoroscope.MyApplication
import com.alvorio.dailyhoroscope.view.helper.HandleAnonymousLogin
import com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNew
import com.alvorio.horoscope.malayalam.R
import com.google.android.gms.auth.api.Auth
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.moe.pushlibrary.MoEHelper

import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity behind the compatibility screen; it also acts as the click listener for the user list
 * adapter and as the item listener for the language spinner.
 */
class CompatabilityProfileSelection : BaseActivity(), UserListAdapter.OnUserClickListener,
        AdapterView.OnItemSelectedListener {
    val JSONObject: JSONObject = JSONObject()
    /**
     * Every stored profile; the gender filter and onUserSelected both read it, and an empty list
     * sends the user to the add screen instead of the picker.
     */
    lateinit var userList: ArrayList<NotificationRecord>
    /**
     * Reused for each filter: it is cleared and refilled before a new adapter is built on it.
     */
    var filteredUsers: ArrayList<NotificationRecord> = ArrayList()
    /**
     * findProfileIndex searches this list by timestamp to turn a profile into its position string.
     */
    var profiles: List<NotificationRecord>? = null
    private var anonymousLogin: HandleAnonymousLogin? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var recyclerView: RecyclerView? = null
    private var scrollView: ScrollView? = null
    private var emailField: EditText? = null
    private var phoneField: EditText? = null
    private lateinit var progressDialog: ProgressDialog
    private lateinit var poruthamStyleSpinner: Spinner
    private lateinit var languageSpinner: Spinner
    private var userListAdapter: UserListAdapter? = null
    private var compatibilityJson: String = ""
    /**
     * Both boyProfile and girlProfile must be set before the check button will call
     * submitCompatibility; a missing one only makes its label shake.
     */
    private var boyProfile: NotificationRecord? = null
    private var girlProfile: NotificationRecord? = null
    /**
     * One HoroscopeInput is reused, and every field is overwritten on each submission.
     */
    private var compatibilityProfile = HoroscopeInput()
    /**
     * Starts from the app's language tag and is replaced by the label chosen in the language
     * spinner.
     */
    private var selectedLanguage: String = AppState.languageTag
    private lateinit var ivAddBoy: AppCompatImageView
    private lateinit var ivAddGirl: AppCompatImageView
    private val optionOne = 1
    private val optionTwo = 2
    private val optionThree = 3
    private val optionFour = 4
    // Porutham style code for each position of the style spinner
    private val styleCodes = intArrayOf(optionTwo, optionThree, optionFour, optionOne)
    /**
     * Started in onResume and stopped in onPause to measure time spent on the screen.
     */
    private val stopwatch = Stopwatch(Handler())
    /**
     * Position strings of the chosen profiles in profiles; an empty string means none was found,
     * and onCompatibilityResult then searches again.
     */
    var partnerIndex: String = ""
    var profileIndex: String = ""


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.compatability_profile_selection)
        // The dialog is shown before anything loads and is dismissed by loadDefaultUser or by the
        // NullPointerException handler below.
        showProgressDialog()
        MyApplication.isActivityVisible = true
        val bottomSheet = findViewById<View>(R.id.bottom_sheet)!!
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!

        toolbar.setNavigationIcon(R.drawable.backarrow)
        toolbar.title = getString(R.string.check_compatibility)
        toolbar.setNavigationOnClickListener { finish() }

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        recyclerView = findViewById(R.id.recyclerView)
        scrollView = findViewById(R.id.sv_compatability)
        emailField = findViewById(R.id.emailedittext)
        phoneField = findViewById(R.id.phone)
        poruthamStyleSpinner = findViewById(R.id.stylespinner)!!
        languageSpinner = findViewById(R.id.languagespinner)!!
        ivAddBoy = findViewById(R.id.iv_add_boy)!!
        ivAddGirl = findViewById(R.id.iv_add_girl)!!


        // The 1 passed here is the vertical orientation constant of LinearLayoutManager.
        recyclerView!!.layoutManager = LinearLayoutManager(this, 1, false)
        recyclerView!!.setHasFixedSize(true)

        ArrayList<NotificationRecord>()
        userList = ArrayList()
        profiles = ArrayList()

        val email = AppUtils.getLoginEmail(this)
        if (email != "") {
            emailField?.setText(email)
        }
        // Loads the stored profiles in the background, with this activity passed both as context
        // and as listener.
        UserListLoader(this, this).execute()

        // If the current user's record has no time of birth, loadDefaultUser throws, and the
        // dialog must then be dismissed here or it would stay on screen.
        try {
            loadDefaultUser()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            dismissProgressDialog()
        }


        val languageAdapter = ArrayAdapter.createFromResource(this, R.array.languagesForMatch, android.R.layout.simple_spinner_item)
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languageSpinner.adapter = languageAdapter
        languageSpinner.onItemSelectedListener = this

        findViewById<AppCompatButton>(R.id.checkcompampatibilitybtn)!!.setOnClickListener {
            // The checks run in order: no network shows a snackbar, an anonymous account is
            // offered Google sign-in, and only then are the two slots checked.
            if (AppUtils.isNetworkConnected(this)) {

                if (FirebaseAuth.getInstance().currentUser != null && FirebaseAuth.getInstance().currentUser!!.isAnonymous) {
                    showGoogleSignIn()
                } else if (boyProfile == null) {
                        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
                        findViewById<TextView>(R.id.boysprofileselect)!!.startAnimation(shake)
                } else if (girlProfile == null) {
                    val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
                    findViewById<TextView>(R.id.girlprofileselect)!!.startAnimation(shake)
                } else {
                    submitCompatibility()
                }
            } else {
                AppUtils.showNoInternetSnackbar(this, findViewById<AppCompatButton>(R.id.checkcompampatibilitybtn))
            }

        }

        // Each label opens the picker filtered to that gender, while the add icons below go
        // straight to the add-profile screen for it.
        findViewById<TextView>(R.id.boysprofileselect)!!.setOnClickListener { filterUsersByGender("Male") }
        findViewById<TextView>(R.id.girlprofileselect)!!.setOnClickListener { filterUsersByGender("Female") }

        ivAddBoy.setOnClickListener { openUserAddScreen("Male") }
        ivAddGirl.setOnClickListener { openUserAddScreen("Female") }
    }

    /**
     * Copies the userList records whose defaultValue equals gender into filteredUsers and shows
     * them in the expanded bottom sheet. Any gender other than Male or Female gives an empty list
     * that still opens the sheet. With no stored users at all, the add screen opens with an empty
     * required gender and this activity finishes.
     */
    fun filterUsersByGender(gender: String) {
        filteredUsers.clear()

        if (userList.size > 0) {
            if (gender == "Male") {
                for (i in userList.indices) {
                    if (userList[i].defaultValue == "Male") {
                        filteredUsers.add(userList[i])
                    }
                }
            }
            if (gender == "Female") {
                for (i in userList.indices) {
                    if (userList[i].defaultValue == "Female") {
                        filteredUsers.add(userList[i])
                    }
                }
            }

            //   create an adapter to describe how the items are displayed, adapters are used in several places in android.
            //   There are multiple variations of this, but the general concept remain the same
            userListAdapter = UserListAdapter(applicationContext, filteredUsers, gender, this)
            recyclerView!!.adapter = userListAdapter
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            openUserAddScreen("")
        }
    }

    /**
     * Keeps the label text, not the position, because submitCompatibility and the report intent
     * take the first three letters of it.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (parent != null) {
            selectedLanguage = parent.getItemAtPosition(position).toString()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * The HandleAnonymousLogin kept here is the one onActivityResult uses to link the Google
     * account after sign-in.
     */
    private fun showGoogleSignIn() {
        anonymousLogin = HandleAnonymousLogin(this)
        AppUtils.showGoogleSignInDialog(this, anonymousLogin, "Compatibility")
    }

    /**
     * Converts both chosen profiles into numeric HoroscopeInput fields and posts them as JSON.
     * Date of birth is split on "-" as day, month and year, so "07-03-1990" gives 7, 3 and 1990.
     * Time of birth is split on ":" as hour and minute. Any part that is missing or not a number
     * throws, and nothing here catches it.
     */
    fun submitCompatibility() {
        showProgressDialog()

        val boyDetails = JSONObject(boyProfile?.userPlaceJson)
        val girlDetails = JSONObject(girlProfile?.userPlaceJson)

        val boyDateValues = boyProfile?.userDob!!.split("-")
        val girlDateValues = girlProfile?.userDob!!.split("-")

        val boyTimeValues = boyProfile?.userTob!!.split(":")
        val girlTimeValues = girlProfile!!.userTob.split(":")

        // The time_zone value is split on the dot: "5.30E" gives hour 5, minute 30 from the first
        // two characters after the dot, and "E" as the direction from the rest.
        val boyTimeZone = boyDetails.getString("time_zone").split(".")
        val girlTimeZone = girlDetails.getString("time_zone").split(".")

        compatibilityProfile.bBirthday = Integer.parseInt(boyDateValues[0]!!)
        compatibilityProfile.bBirthMonth = Integer.parseInt(boyDateValues[1]!!)
        compatibilityProfile.bBirthYear = Integer.parseInt(boyDateValues[2]!!)
        compatibilityProfile.bBirthHour = Integer.parseInt(boyTimeValues[0]!!)
        compatibilityProfile.bBirthMinute = Integer.parseInt(boyTimeValues[1]!!)
        compatibilityProfile.bBirthPlace = boyDetails.getString("place_name")
        compatibilityProfile.bName = this.boyProfile?.userName
        // The language code is the first three letters in upper case, so English becomes ENG; the
        // label must be at least three characters long.
        compatibilityProfile.language = selectedLanguage.substring(0, 3).uppercase(Locale.ENGLISH)
        // Maps the spinner position to a style code through styleCodes: position 0 sends 2 and
        // position 3 sends 1.
        compatibilityProfile.poruthamType = styleCodes[poruthamStyleSpinner.selectedItemPosition]
        compatibilityProfile.bCorrection = Integer.parseInt(boyDetails.getString("timeCorrection"))
        compatibilityProfile.bLatDegree = Integer.parseInt(boyDetails.getString("latitude_deg"))
        compatibilityProfile.bLatMinute = Integer.parseInt(boyDetails.getString("latitude_min"))
        compatibilityProfile.bLatDir = boyDetails.getString("lat_dir")
        compatibilityProfile.bLongDegree = Integer.parseInt(boyDetails.getString("longitude_deg"))
        compatibilityProfile.bLongMinute = Integer.parseInt(boyDetails.getString("longitude_min"))
        compatibilityProfile.bLongDir = boyDetails.getString("long_dir")
        compatibilityProfile.bTzHour = Integer.parseInt(boyTimeZone[0])
        compatibilityProfile.bTzMinute = Integer.parseInt(boyTimeZone[1].substring(0, 2))
        compatibilityProfile.bTzDir = boyTimeZone[1].substring(2)

        compatibilityProfile.gBirthday = Integer.parseInt(girlDateValues[0]!!)
        compatibilityProfile.gBirthMonth = Integer.parseInt(girlDateValues[1]!!)
        compatibilityProfile.gBirthYear = Integer.parseInt(girlDateValues[2]!!)
        compatibilityProfile.gBirthHour = Integer.parseInt(girlTimeValues[0]!!)
        compatibilityProfile.gBirthMinute = Integer.parseInt(girlTimeValues[1]!!)
        compatibilityProfile.gBirthPlace = girlDetails.getString("place_name")
        compatibilityProfile.gName = this.girlProfile!!.userName
        compatibilityProfile.gCorrection = Integer.parseInt(girlDetails.getString("timeCorrection"))
        compatibilityProfile.gLatDegree = Integer.parseInt(girlDetails.getString("latitude_deg"))
        compatibilityProfile.gLatMinute = Integer.parseInt(girlDetails.getString("latitude_min"))
        compatibilityProfile.gLatDir = girlDetails.getString("lat_dir")
        compatibilityProfile.gLongDegree = Integer.parseInt(girlDetails.getString("longitude_deg"))
        compatibilityProfile.gLongMinute = Integer.parseInt(girlDetails.getString("longitude_min"))
        compatibilityProfile.gLongDir = girlDetails.getString("long_dir")
        compatibilityProfile.gTzHour = Integer.parseInt(girlTimeZone[0])
        compatibilityProfile.gTzMinute = Integer.parseInt(girlTimeZone[1].substring(0, 2))
        compatibilityProfile.gTzDir = girlTimeZone[1].substring(2)
        compatibilityJson = Gson().toJson(compatibilityProfile)

        val params = HashMap<String, String>()
        // The request type is the MD5 hash of a fixed name, sent alongside the serialised input.
        val rt = AppUtils.md5Hash("PORUTHAM")
        params["rt"] = rt
        params["input"] = compatibilityJson


        // The ResultCallback is given this activity and the same request JSON that goes out in
        // params.
        val horoscopeFetcher = HoroscopeFetcher(ResultCallback(this, compatibilityJson), this)
        horoscopeFetcher.fetchHoroscope(this, params)

        // Records the submission, including the full request JSON, as an analytics event.
        val properties = EventPayload()
        properties.addAttribute("Porutham", compatibilityJson)
        properties.addAttribute("User Name", AppUtils.getUserName(this))
        properties.addAttribute("Application Name", resources.getString(R.string.app_name_english))
        MoEHelper.getInstance(this).trackEvent("Horoscope Compatibility Action", properties)
    }

    /**
     * Handles a successful report: data must be JSON with an html field. A parse failure or a
     * missing field is only printed, so no screen opens and the progress dialog stays up. Before
     * navigating, the temp user table is emptied and only boyProfile is saved to it.
     */
    fun onCompatibilityResult(data: String, input: String) {
        try {
            val jsonObject = JSONObject(data)
            dismissProgressDialog()
            val db = DailyHoroscopeDatabase(this)
            db.clearTempUserTable()
            db.saveTempUser(boyProfile)
            val intent = Intent(applicationContext, CompatibilityWebView::class.java)
            intent.putExtra("input", input)
            intent.putExtra("rptLang", selectedLanguage.substring(0, 3).uppercase(Locale.ENGLISH))
            intent.putExtra("data", jsonObject["html"].toString())
            // Prefers the index stored when the slot was filled and searches profiles again only
            // when that index was empty.
            if (profileIndex == "") {
                intent.putExtra("profileIndex", findProfileIndex(boyProfile!!))
            } else {
                intent.putExtra("profileIndex", profileIndex)
            }

            if (partnerIndex == "") {
                intent.putExtra("partnerIndex", findProfileIndex(girlProfile!!))
            } else {
                intent.putExtra("partnerIndex", partnerIndex)
            }
            intent.putExtra("PROFILEDATA", boyProfile)
            intent.putExtra("PARTNERDATA", girlProfile)
            startActivity(intent)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Anonymous users get a marker in AppConstants.cachedHoroscope before leaving for the add
     * screen. This activity is finished after starting UserAddNew, so the user returns to a fresh
     * instance. The transition override comes after startActivity and finish so that it applies to
     * this switch.
     */
    fun openUserAddScreen(required: String) {
        if (FirebaseAuth.getInstance().currentUser != null) {
            val user = FirebaseAuth.getInstance().currentUser
            if (user!!.isAnonymous) {
                AppConstants.cachedHoroscope = "compatibilityProfileAdd"
            }
        }
        val addIntent = Intent(this, UserAddNew::class.java)
        addIntent.putExtra("from", "compatibility")
        addIntent.putExtra("required", required)
        startActivity(addIntent)
        finish()
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale)

    }

    /**
     * The catch also covers the case where showProgressDialog failed and progressDialog was never
     * assigned, since reading an unset lateinit property throws.
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Clears the visibility flag that onActivityResult checks and plays the reverse of the opening
     * animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MyApplication.isActivityVisible = false
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate)
    }

    /**
     * Male fills the boy fields and sets boyProfile; any other value fills the girl fields. The
     * slot's index is refreshed from profiles each time.
     */
    fun fillUserFields(user: NotificationRecord, gender: String) {
        if (gender == "Male") {
            (findViewById<TextView>(R.id.boyddateedittext) as EditText).setText(user.userDob)
            (findViewById<TextView>(R.id.boynameeditext) as EditText).setText(user.userName)
            (findViewById<TextView>(R.id.boyplaceedittext) as EditText).setText(user.userPlace)
            (findViewById<TextView>(R.id.boytimeedittext) as EditText).setText(formatTob(user.userTob!!))
            boyProfile = user
            profileIndex = findProfileIndex(user)
        } else {
            (findViewById<TextView>(R.id.girldateexittext) as EditText).setText(user.userDob)
            (findViewById<TextView>(R.id.girlnameedittext) as EditText).setText(user.userName)
            (findViewById<TextView>(R.id.girlplaceedittext) as EditText).setText(user.userPlace)
            (findViewById<TextView>(R.id.girltimeedittext) as EditText).setText(formatTob(user.userTob!!))
            girlProfile = user
            partnerIndex = findProfileIndex(user)
        }


    }

    /**
     * Turns a 24-hour "HH:mm:ss" time into a 12-hour one, so "14:05:00" becomes "02:05 PM". Input
     * that does not parse, such as "14:05" with no seconds, is returned unchanged.
     */
    fun formatTob(timeOfBirth: String): String {
        var timeOfBirth = timeOfBirth
        try {
            val _24HourSDF = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            val _12HourSDF = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            val _24HourDt = _24HourSDF.parse(timeOfBirth)
            timeOfBirth = _12HourSDF.format(_24HourDt)!!
        } catch (e: Exception) {

        }

        return timeOfBirth
    }


    /**
     * Matches on name, birth date, time and place rather than identity. If several listed users
     * match, each one fills the fields in turn and the last match wins. With no match, nothing is
     * filled but the sheet still collapses.
     */
    override fun onUserSelected(user: NotificationRecord?, gender: String) {
        user!!
        // Fill the fields with the listed user whose name, birth date, time and place match
        for (i in userList.indices) {
            if (userList[i].userName == user.userName) {
                if (userList[i].userDob == user.userDob) {
                    if (userList[i].userTob == user.userTob) {
                        if (userList[i].userPlace == user.userPlace) {
                            fillUserFields(userList[i], gender)
                        }
                    }

                }
            }

        }
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * Linear search by timestamp that returns the first match's position as a string, such as "2",
     * or an empty string when profiles has no match.
     */
    fun findProfileIndex(notificationRecord: NotificationRecord): String {
        for (i in profiles!!.indices) {
            if (profiles!![i].timestamp == notificationRecord.timestamp) {
                return i.toString() + ""
            }
        }
        return ""
    }

    /**
     * Fills the slot that matches the current user's defaultValue, with any value other than Male
     * going to the girl slot. It then selects the porutham style from the record's time field
     * parsed as a base-10 integer, which must be a valid spinner position.
     */
    fun loadDefaultUser() {
        val maleProfile = AppUtils.getCurrentUser(this)
        if (maleProfile.defaultValue == "Male") {
            (findViewById<TextView>(R.id.boyddateedittext) as EditText).setText(maleProfile.userDob)
            (findViewById<TextView>(R.id.boynameeditext) as EditText).setText(maleProfile.userName)
            (findViewById<TextView>(R.id.boyplaceedittext) as EditText).setText(maleProfile.userPlace)
            (findViewById<TextView>(R.id.boytimeedittext) as EditText).setText(formatTob(maleProfile.userTob!!))
            boyProfile = maleProfile
            profileIndex = findProfileIndex(maleProfile)
        } else {
            (findViewById<TextView>(R.id.girldateexittext) as EditText).setText(maleProfile.userDob)
            (findViewById<TextView>(R.id.girlnameedittext) as EditText).setText(maleProfile.userName)
            (findViewById<TextView>(R.id.girlplaceedittext) as EditText).setText(maleProfile.userPlace)
            (findViewById<TextView>(R.id.girltimeedittext) as EditText).setText(formatTob(maleProfile.userTob!!))
            girlProfile = maleProfile
            partnerIndex = findProfileIndex(maleProfile)
        }

        poruthamStyleSpinner.setSelection(maleProfile.time
            .toInt(10), true)


        // Dismissing the dialog here ends the loading state started in onCreate.
        dismissProgressDialog()

    }

    /**
     * The dialog can be cancelled with back but not by touching outside it; a failure is only
     * printed and leaves progressDialog as it was.
     */
    fun showProgressDialog() {
        try {
            progressDialog = ProgressDialog.show(this@CompatabilityProfileSelection, null,
                    resources.getString(R.string.please_wait), false, true)
            progressDialog.setCancelable(true)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles only results for request 9001 that carry data. A successful Google sign-in logs a
     * conversion event and links the account to the anonymous user through the
     * HandleAnonymousLogin created in showGoogleSignIn. Any exception is printed and swallowed.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        if (requestCode == 9001 && data != null) {
            try {
                val googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (googleSignInResult != null && googleSignInResult.isSuccess) {
                    // Google Sign In was successful, authenticate with Firebase
                    val acct = googleSignInResult.signInAccount

                    val bundle = Bundle()
                    bundle.putString("item_name", "Anonymous converted to Google Account")
                    mFirebaseAnalytics.logEvent("anonymous_to_google_converted", bundle)
                    // The shared progress dialog in AppUtils is created on first use, so the read
                    // after initProgressDialog picks up the new instance.
                    var pr = AppUtils.progressDialog
                    if (pr == null) {
                        AppUtils.initProgressDialog(this)
                    }
                    pr = AppUtils.progressDialog
                    // When the shared dialog is not visible, a local dialog is shown and becomes the
                    // shared one passed on for linking.
                    if (!pr.isShowing) {
                        val dialog = ProgressDialog.show(this, null,
                                resources.getString(R.string.please_wait), false, true)
                        dialog.setCancelable(true)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        AppUtils.progressDialog = dialog
                    }
                    // The id passed for linking is the current time in milliseconds joined by a
                    // hyphen to the server user id, so it differs on every attempt.
                    anonymousLogin!!.linkWithCredentials(acct, this, "SM", System.currentTimeMillis().toString() + "-" + AppUtils.getServerUserId(this), selectedLanguage, AppUtils.progressDialog)
                } else {
                    val pr = AppUtils.progressDialog
                    if (pr != null && pr.isShowing) {
                        // The dialog is only dismissed while an activity is flagged visible or this
                        // one is not finishing.
                        if (MyApplication.isActivityVisible || !isFinishing) {
                            pr.dismiss()
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("item_name", "link with google failed")
                    mFirebaseAnalytics.logEvent("anonymous_login_linking_failed", bundle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Clearing the flag and reporting screen time here balances the flag set and stopwatch started
     * in onResume.
     */
    override fun onPause() {
        super.onPause()
        MyApplication.isActivityVisible = false
        AnalyticsTracker.trackScreenView(this, "CompatabilityProfileSelection", stopwatch
                .stopAndFormat(), "Home Screen")
    }

    override fun onResume() {
        super.onResume()
        MyApplication.isActivityVisible = true
        stopwatch.start()
    }
}
