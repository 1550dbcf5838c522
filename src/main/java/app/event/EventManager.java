package app.event;

import android.content.Context;

import app.dispatch.CoreSettings;
import app.dispatch.EventRouter;
import app.dispatch.Logger;

import app.dispatch.Dispatcher;
import com.moe.pushlibrary.models.Event;

import java.util.Set;

/**
 * Hands events to EventRouter and requests a flush when an event's name is configured as a flush
 * trigger.
 */
public class EventManager {
    public Context context;
    public static EventManager instance;
    public int pendingEventCount;
    public EventBatch batch;

    /**
     * Constructor for {@link EventManager}.
     *
     * @param context the application context passed to this instance.
     */
    public EventManager(Context context) {
        pendingEventCount = 0;
        this.context = context;
        batch = new EventBatch();
    }

    /**
     * Retrieves the singleton instance of {@link EventManager}.
     *
     * @param context (required) The context of the caller.
     * @return an instance of {@link EventManager}.
     */
    public static EventManager getInstance(Context context) {
        // Double-checked creation: the first caller's context is kept for the process, and
        // contexts passed later are ignored.
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Flushes batch data if the event is one of the configured flush events.
     *
     * @param event the event to check.
     */
    public void flushIfRequired(final Event event) {
        String eventName = event.eventName;
        // Events without a name never trigger a flush.
        if (eventName != null) {
            Set<String> triggerEvents = CoreSettings.getInstance().flushEvents;
            // A null flush-event set means no event triggers a flush.
            if ((triggerEvents != null && triggerEvents.contains(eventName))) {
                Logger.debug("Core_MoEEventManager flushIfRequired() flush event : " + event.eventName);
                Dispatcher.getInstance(context).flushData();
            }
        }
    }

    /**
     * Passes the event on to the {@link EventRouter}.
     *
     * @param event the event containing the data to be added.
     */
    public void dispatchEvent(final Event event) {
        // Does not check flush events; callers that need a flush call flushIfRequired separately.
        EventRouter.getInstance(context).trackEvent(event);
    }
}
