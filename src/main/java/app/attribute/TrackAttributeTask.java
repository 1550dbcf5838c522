/*
 * Runs one queued attribute update. Custom attributes, and JSON that AttributeParser cannot
 * convert, go straight to trackAttribute. Parsed user attributes are compared with the copy
 * EventRouter has stored, so an unchanged value within the cache time is not sent again. The
 * unique-id attribute gets extra handling: a value matching a blocked pattern is dropped, and a
 * value that differs from the saved unique id forces a logout instead of being tracked.
 * trackAttribute turns the JSON into a user-attribute event and flushes data at once when the
 * event names the unique id.
 */
package app.attribute;

import android.content.Context;

import app.dispatch.AttributeParser;
import app.dispatch.CoreSettings;
import app.dispatch.Dispatcher;
import app.dispatch.EventRouter;
import app.dispatch.Logger;
import app.event.EventManager;
import app.sdk.dispatch.model.AttributeModel;
import app.task.BaseTask;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TrackAttributeTask extends BaseTask {
    /**
     * Set by AttributeManager: true from trackCustomAttribute, and then parsing and caching are
     * skipped.
     */
    public boolean isCustomAttribute;
    public JSONObject attributeJson;

    public TrackAttributeTask(Context context, JSONObject jsonObject, boolean isCustomAttribute) {
        super(context);
        this.attributeJson = jsonObject;
        this.isCustomAttribute = isCustomAttribute;
    }

    @Override
    public String getTag() {
        return "TRACK_ATTRIBUTE";
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("Core_TrackAttributeTask executing Task : ");
            if (isCustomAttribute) {
                Logger.debug("Core_TrackAttributeTask execute() : No need to cache custom attributes, will track attribute.");
                trackAttribute(attributeJson);
                result.j = true;
                return result;
            }
            // Only user attributes are parsed. A null model cannot be compared with a saved one,
            // so the attribute is sent rather than dropped.
            AttributeModel attributeModel = AttributeParser.jsonToAttribute(attributeJson);
            if (attributeModel == null) {
                Logger.debug("Core_TrackAttributeTask execute() : Conversion from Json to object failed cannot decide whether to track attribute or not, will track attribute.");
                trackAttribute(attributeJson);
                result.j = true;
                return result;
            }
            Logger.debug("Core_TrackAttributeTask execute() : Will try to send attribute to server. Attribute: " + attributeModel.toString());
            // Looked up before the unique-id branch so that both paths can pass it to
            // cacheAttribute; it is null when nothing was saved under this name.
            AttributeModel savedAttribute = EventRouter.getInstance(context).getUserAttribute(attributeModel.name);
            if (attributeModel.name.equals("USER_ATTRIBUTE_UNIQUE_ID")) {
                List<String> list = CoreSettings.getInstance().blockedUniqueIdRegex;
                String str = attributeModel.value;
                // the unique id is rejected when it matches any blacklisted pattern
                boolean isValidUniqueId = true;
                // A null list blocks nothing. Pattern.matches needs the whole value to match, so
                // pattern "abc" blocks "abc" but not "abcd". An invalid regex throws out of the
                // loop with isValidUniqueId still true, so the id is accepted.
                if (list != null) {
                    try {
                        for (String pattern : list) {
                            if (Pattern.matches(pattern, str)) {
                                isValidUniqueId = false;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.errorWithThrowable("Core_MoECoreEvaluator isValidUniqueId() : Exception: ", e);
                    }
                }
                if (!isValidUniqueId) {
                    Logger.error("Core_TrackAttributeTask execute() : Not a valid unique id. tracked value: " + attributeModel.value);
                    result.j = true;
                    return result;
                }
                String s = AttributeParser.getSavedUniqueId(context);
                // With no saved id (null), the new id is simply cached. A different value logs the
                // current user out and returns without caching or tracking it.
                if (s != null && !attributeModel.value.equals(s)) {
                    Logger.debug("Core_TrackAttributeTask execute(): User Attribute Unique Id has changed will trigger force logout.");
                    Dispatcher.getInstance(context).logout(true);
                    result.k = attributeJson;
                    result.j = false;
                    return result;
                }
                cacheAttribute(attributeModel, savedAttribute);
                result.j = true;
                return result;
            }
            // Only attributes other than the unique id are normalized; the unique id is compared
            // and stored exactly as given.
            attributeModel.value = AttributeParser.normalizeValue(attributeModel.value);
            if (savedAttribute != null) {
                Logger.debug("Core_TrackAttributeTask execute(): Saved user attribute: " + savedAttribute.toString());
            }
            cacheAttribute(attributeModel, savedAttribute);
            Logger.debug("Core_TrackAttributeTask execute() : completed execution");
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_TrackAttributeTask execute() : Exception ", e);
        }
        result.j = true;
        return result;
    }

    @Override
    public boolean isUnique() {
        return false;
    }

    public final void cacheAttribute(AttributeModel attributeModel, AttributeModel savedAttribute) {
        long cacheTime = CoreSettings.getInstance().userAttributeCachingTime;
        // an identical attribute saved within the cache time is not sent again
        boolean shouldCache = true;
        // Sending is skipped only when name, value and type all equal the saved copy and the new
        // time is no later than the saved time plus cacheTime. Example: saved at 1000 with
        // cacheTime 500, an identical value at 1500 is skipped, but one at 1501 is sent.
        if (savedAttribute != null && attributeModel.name.equals(savedAttribute.name) && attributeModel.value.equals(savedAttribute.value) && attributeModel.type.equals(savedAttribute.type) && savedAttribute.time + cacheTime >= attributeModel.time) {
            shouldCache = false;
        }
        if (shouldCache) {
            trackAttribute(attributeJson);
            Logger.debug("Core_TrackAttributeTask cacheAttribute(): Will cache attribute: " + attributeModel.toString());
            // The event is added before saving. The unique id is stored through its own
            // EventRouter method and every other attribute through saveUserAttribute.
            if (attributeModel.name.equals("USER_ATTRIBUTE_UNIQUE_ID")) {
                Logger.debug("Core_TrackAttributeTask cacheAttribute(): Attribute to cache is USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well");
                EventRouter.getInstance(context).saveUniqueIdAttribute(attributeModel);
                return;
            }
            EventRouter.getInstance(context).saveUserAttribute(attributeModel);
            return;
        }
        Logger.debug("Core_TrackAttributeTask trackUserAttributeIfRequired() : Attribute Already tracked. Will not be sent to server.");
    }

    public final void trackAttribute(JSONObject jsonObject) {
        Event event;
        event = new Event("EVENT_ACTION_USER_ATTRIBUTE", jsonObject);
        EventRouter.getInstance(EventManager.getInstance(context).context).addEvent(event);
        // details is searched as text, so any event whose details contain the unique-id name
        // triggers an immediate flush.
        if (event.details.contains("USER_ATTRIBUTE_UNIQUE_ID")) {
            Logger.debug("Core_TrackAttributeTasksyncIfRequired() Unique Id set, So will try to send data");
            Dispatcher.getInstance(context).flushData();
        }
    }
}
