/*
 * Holds the eligibility checks that DTController runs on each stored campaign before any JSON
 * condition, plus a test for an empty message payload.
 */
package app.dt.trigger;

import app.dispatch.Logger;

import com.moengage.addon.trigger.TriggerMessage;

public class DTConditionEvaluator {

    /**
     * Checks run in order, and the first failure logs and returns false: q must equal "general",
     * p.d must be true and o.f must not be earlier than currentTime, the staleness check must
     * pass, o.c + p.a must not exceed currentTime, and p.b must be below o.a unless o.a is the
     * no-limit value.
     */
    public boolean canShowTriggerMessage2(TriggerMessage triggerMessage, long
            udpateInterval, long currentTime) {
        if (triggerMessage.q.equals("general")) {
            TriggerMessage.c_2 stats = triggerMessage.p;
            if (!stats.d || triggerMessage.o.f < currentTime) {
                Logger.error("RTT_3.2.01_DTConditionEvaluator " + "canShowTriggerMessage() : " +
                        triggerMessage
                                .k + " is no longer active cannot show");
                return false;
            }
            TriggerMessage.b_2 rules = triggerMessage.o;
            // A zero udpateInterval turns the staleness check off; otherwise e=1,000, interval=500
            // and currentTime=1,600 fails, because 1,500 < 1,600.
            if (rules.e + udpateInterval < currentTime && udpateInterval != 0) {
                Logger.error("RTT_3.2.01_DTConditionEvaluator " + "canShowTriggerMessage() : " +
                        triggerMessage
                                .k + " has not been updated in a while. Cannot show without update");
                return false;
            } else if (rules.c + stats.a <= currentTime) {
                // -9090909 means there is no maximum show count
                if (rules.a != -9090909L && rules.a <= stats.b) {
                    Logger.error("RTT_3.2.01_DTConditionEvaluator" + "canShowTriggerMessage() : " +
                            triggerMessage
                                    .k + " has been shown maximum number of times. Cannot be shown again");
                    return false;
                }
                return true;
            } else {
                Logger.error("RTT_3.2.01_DTConditionEvaluator " + "canShowTriggerMessage() : " +
                        triggerMessage
                                .k + " was shown recently. Cannot show now");
                return false;
            }
        }
        Logger.error("RTT_3.2.01_DTConditionEvaluator " + "canShowTriggerMessage() : " +
                triggerMessage.k + " is not of type general. Cannot show");
        return false;
    }

    /**
     * A null m and an m with no keys are treated alike, so callers skip both.
     */
    public boolean hasNoCustomData(TriggerMessage triggerMessage) {
        if (triggerMessage.m == null || triggerMessage.m.length() == 0) {
            return true;
        }
        return false;
    }
}
