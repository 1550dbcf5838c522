/*
 * Keeps one user session per process: the singleton restores the last saved session from
 * preferences when first built, and starts a new one when none exists, when the inactivity window
 * has passed, or when the traffic source changes. trackAppOpen takes the source from the launch
 * intent's data URI, else its extras, and passes it to refreshSession; trackNotificationClicked
 * passes a given source the same way. Starting a session batches the old session and flushes the
 * dispatcher before createSession replaces and saves it under "user_session". onEventTracked
 * refreshes the last interaction time on interactive events, starting a background-initiated
 * session when needed.
 */
package analytics.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import analytics.model.DialogContinueListener;
import analytics.model.UserSession;

import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.DateUtils;
import app.dispatch.Dispatcher;
import app.dispatch.EventRouter;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;

import app.dispatch.batch.ReportBatcher;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;

import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsHelper {

    public static AnalyticsHelper instance = null;
    public SourceParser sourceParser;
    /**
     * Null until restored from preferences or created; its lastInteractionTime is what every
     * expiry check compares against.
     */
    public UserSession session = null;


    /**
     * Missing, empty or malformed saved JSON leaves session null (the error is only logged), so
     * the next app open or event starts a fresh session.
     */
    public AnalyticsHelper(Context context){
        String  sessionJson = PrivacyStore.getInstance(EventRouter.getInstance(context).appContext).getPreferences().getString("user_session",null);
        UserSession session = null ;
        if (sessionJson != null) {
            try {
                if (!AttributeParser.isNullOrEmpty(sessionJson)) {
                    JSONObject sessionObj = new JSONObject(sessionJson);
                     // background_initiated is stored as an int, and only the value 1 reads back
                     // as true.
                     session = new UserSession(sessionObj.getString("session_id"), sessionObj.getString("start_time"),
                            UserSession.sourceFromJson(sessionObj), sessionObj.getLong("last_interaction_time"),
                            sessionObj.getInt("background_initiated") == 1);
                }
            }catch (Exception e){
                Logger.errorWithThrowable("Core_UserSession fromJsonString() : Exception: ", e);
            }
        }
        this.session = session ;
        this.sourceParser = new SourceParser();
    }

    /**
     * Double-checked creation; the context matters only on the first call, later calls return the
     * existing instance.
     */
    public static AnalyticsHelper getInstance(Context context){
        if (instance == null){
            synchronized(AnalyticsHelper.class){
                if (instance == null){
                    instance = new AnalyticsHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The order is needed: the ending session must be batched and flushed while this.session still
     * holds it, because createSession overwrites the field.
     */
    public final void startSession(Context context, DialogContinueListener source, boolean initiatedFromBackground){
        Dispatcher dispatcher = Dispatcher.getInstance(context);
        if (dispatcher.reportBatcher == null){
            dispatcher.reportBatcher = new ReportBatcher();
        }
        //Hand the ending session over before a new one replaces it.
        dispatcher.reportBatcher.batchData(context, this.session);

        Dispatcher.getInstance(context).flushData();

        createSession(context, source, initiatedFromBackground);
    }

    /**
     * The same timestamp feeds the formatted start time and the initial lastInteractionTime, so a
     * new session counts as active from its creation moment.
     */
    public final UserSession createSession(Context context, DialogContinueListener source, boolean initiatedFromBackground){
        long currentTime = AttributeParser.getCurrentTime();
        String sessionId = UUID.randomUUID().toString();
        Date date = new Date();
        date.setTime(currentTime);
        String startTime = DateUtils.formatDate(date);

        this.session = new UserSession(sessionId,startTime,source,currentTime,initiatedFromBackground);

        Logger.debug("Core_AnalyticsHelper createAndPersistNewSession() : New session: " + this.session.toString());

        // Saved at once so a later process start can restore it in the constructor.
        saveSession(context,this.session);

        return this.session;

    }

    public void trackAppOpen(Activity activity){

        if(this.session != null){
            Logger.debug("Core_AnalyticsHelper onAppOpen() : Current Session " + this.session.toString());
        }

        try{

            Context context =  activity.getApplicationContext();

            // Stays null only when the activity has no intent; refreshSession then receives a null
            // source.
            DialogContinueListener currentSource = null;

            Set<String> trackingKeys = CoreSettings.getInstance().additionalSourceIdentifiers;

            Intent intent = activity.getIntent();

            if (intent != null){

                Uri uri = intent.getData();
                Bundle extras = intent.getExtras();

                //If app was opened from a link, is not compulsory that extras should be present.
                if(uri != null){
                    DialogContinueListener uriSource = this.sourceParser.parseUri(uri, trackingKeys);
                    if(!DialogContinueListener.isEmpty(uriSource)){
                        currentSource = uriSource;
                    }
                }

                // A non-empty URI source wins; extras are parsed only when the URI is absent or
                // yielded an empty source.
                if(currentSource == null && extras != null ){
                    DialogContinueListener extrasSource = this.sourceParser.parseExtras(extras,trackingKeys);
                    if(!DialogContinueListener.isEmpty(extrasSource)){
                        currentSource = extrasSource;
                    }
                }

                // When neither yields a source, an empty one is passed, so refreshSession treats
                // it as no source rather than null.
                if(currentSource == null){
                    currentSource = new DialogContinueListener();
                }

            }

            refreshSession(context,currentSource, MoEHelper.isAppInBackground());



        }catch(Exception e){
            Logger.errorWithThrowable("Core_AnalyticsHelper onAppOpen() : Exception: ", e);
        }

    }

    public void onEventTracked(Event event, Context context){
        try {

            Logger.debug("Core_AnalyticsHelper onEventTracked() : Will update last interaction time if required."+" Event: "+event.details);

            // Non-interactive events never touch the session, not even its last interaction time.
            if(!event.isInteractiveEvent){
                Logger.debug("Core_AnalyticsHelper onEventTracked() : No operation required. Tracked event is non-interactive");
                return;
            }


            if(event.eventName.equals("EVENT_ACTION_USER_ATTRIBUTE")){
                Logger.debug("Core_AnalyticsHelper updateSession() : Need not update session info since user attribute is tracked.");
                return;
            }

            // In the foreground only the timestamp moves; expiry is not checked here.
            if(MoEHelper.isAppInForeground()){
                Logger.debug("Core_AnalyticsHelper updateSession() : App is in foreground no action required.");

                updateLastInteraction(AttributeParser.getCurrentTime());

                return;

            }

            if(this.session == null){
                Logger.debug("Core_AnalyticsHelper onEventTracked() : No previous session. Will create a new session");
                startSession(context,null,true);
                return;
            }


            // Strict comparison: with lastInteractionTime 1000 and sessionInActiveTime 500, an
            // event at time 1501 starts a new session, while one at 1500 keeps the current
            // session.
            if(this.session.lastInteractionTime + CoreSettings.getInstance().sessionInActiveTime < AttributeParser.getCurrentTime()){

                Logger.debug("Core_AnalyticsHelper onEventTracked() : Session has expired.");
                startSession(context,null,true);
                return;

            }

            updateLastInteraction(System.currentTimeMillis());



        }catch(Exception e){
            Logger.errorWithThrowable("Core_AnalyticsHelper onEventTracked() : Exception: ", e);
        }
    }

    /**
     * When serialisation returns null nothing is written, so the previously stored session stays
     * in preferences.
     */
    public final void saveSession(Context context, UserSession session){
        EventRouter eventRouter = EventRouter.getInstance(context);
        try {
            JSONObject sessionObj = UserSession.toJson(session);
            if (sessionObj == null) {
                Logger.error("Core_MoEDAO saveUserSession() : Could not serialise session about. Will not save session.");
            } else {
                PrivacyStore privacyStore = PrivacyStore.getInstance(eventRouter.appContext);
                String sessionJson = sessionObj.toString();
                privacyStore.getPreferences().edit().putString("user_session", sessionJson).apply();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEDAO saveUserSession() : Exception: ", e);
        }
    }

    /**
     * Changes only the in-memory session and does nothing when there is none; the new time reaches
     * preferences only through a later save.
     */
    public void updateLastInteraction(long time){
        if (this.session != null){
            this.session.lastInteractionTime = time;
        }
    }

    /**
     * Starts a new session when there is none, when it has expired, or when the incoming source is
     * non-empty and differs from the stored one; an empty incoming source never replaces a stored
     * source.
     */
    public final void refreshSession(Context context, DialogContinueListener currentSource, boolean initiatedFromBackground){

        Logger.debug("Core_AnalyticsHelper updateSessionIfRequired() : New source: " + currentSource);

        if(this.session == null){
            Logger.debug("Core_AnalyticsHelper updateSessionIfRequired() : No saved session for user will create a new session.");
            startSession(context, currentSource, MoEHelper.isAppInBackground());
            return;
        }

        Logger.debug("Core_AnalyticsHelper updateSessionIfRequired() : Current Session: "+session);

        // Same expiry rule as in onEventTracked, checked against the current time.
        if(this.session.lastInteractionTime + CoreSettings.getInstance().sessionInActiveTime < AttributeParser.getCurrentTime()){
            Logger.debug("Core_AnalyticsHelper updateSessionIfRequired() : Previous session has expired. Will create a new session.");
            startSession(context,currentSource, MoEHelper.isAppInBackground());
            return;
        }


        DialogContinueListener lastSource = session.source;

        //If last source and current source are empty, no new session is needed.
        if(DialogContinueListener.isEmpty(lastSource) && DialogContinueListener.isEmpty(currentSource)){
            return;
        }


        // Decision cases: old empty and new set gives a new session; both set and unequal gives a
        // new session; both set and equal, or new empty, keeps the session.
        boolean isSourceToBeUpdated = false;

        if(DialogContinueListener.isEmpty(lastSource)){
            //Source is to be updated since the previous source was empty and the current one is not.
            isSourceToBeUpdated = true;
        }
        else if(!DialogContinueListener.isEmpty(currentSource)){

            //Check if the previous source is same as current source.
            //If not : Set a new session with the current source.
            if(lastSource.equals(currentSource)){

                //If source is same no action required.
                isSourceToBeUpdated = false;

            }
            else{

                isSourceToBeUpdated = true;

            }

        }

        //Source is unchanged or the current source is empty.
        if(!isSourceToBeUpdated){
            return;
        }

        Logger.debug("Core_AnalyticsHelper updateSessionIfRequired() : Source changed. will create a new session");

        // Only this branch passes the caller's initiatedFromBackground; the earlier branches ask
        // MoEHelper directly.
        startSession(context,currentSource,initiatedFromBackground);

    }


    /**
     * A notification tap may carry a new traffic source; it restarts the session as an app open
     * does.
     */
    public void trackNotificationClicked(Context context, DialogContinueListener source, boolean isForeground) {
        // The foreground flag is inverted because refreshSession expects whether the session
        // starts from the background.
        refreshSession(context, source, !isForeground);
    }
}
