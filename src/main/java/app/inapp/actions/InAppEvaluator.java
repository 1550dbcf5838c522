/*
 * Decides which in-app campaign to show. findEligibleCampaign walks the list in order and passes
 * each campaign, together with InAppController's current activity name, to evaluateForDisplay. It
 * stops at the first campaign that returns SUCCESS. evaluateForDisplay runs a fixed chain of
 * checks and returns the result of the first one that fails, so the order of the checks decides
 * which reason is reported when several apply. The checks read SdkConfig's opt-out list, the
 * passed CampaignTimings and each campaign's meta and state, and they assign no fields of the
 * campaigns or the timings.
 */
package app.inapp.actions;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.dispatch.SdkConfig;
import app.inapp.actions.model.CampaignTimings;
import app.inapp.actions.model.enums.EvaluationResult;
import app.inapp.actions.model.meta.Campaign;
import app.inapp.actions.model.meta.CampaignMeta;
import app.inapp.actions.model.meta.CampaignState;

import com.moengage.inapp.InAppController;

import java.util.List;
import java.util.Set;

/**
 * This class is responsible for evaluating the show conditions of a campaign and deciding which campaign is eligible to be shown.
 */
public class InAppEvaluator {

    /**
     * Returns the first campaign which is eligible for display on the current screen, or null if none is eligible.
     */
    public Campaign findEligibleCampaign(List<Campaign> inApps, CampaignTimings timings, List<String> currentContextList) {

        // Ensures the registry instance exists.
        InAppRegistry.getInstance();
        Campaign evalCampaign = null;

        // i is declared outside the loop so that it still holds the index of the chosen campaign
        // after the break, where the second loop starts from it.
        int i = 0;
        // An empty list skips the loop, and the method returns null.
        for (; i < inApps.size(); i++) {

            Campaign campaign = inApps.get(i);
            // Any result other than SUCCESS moves on to the next campaign. For example, results
            // GLOBAL_DELAY, SUCCESS, SUCCESS return the campaign at index 1, and the campaign at
            // index 2 is never evaluated.
            if (evaluateForDisplay(
                    campaign, currentContextList, InAppController.getInstance().currentActivityName, timings)
                    == EvaluationResult.SUCCESS) {
                evalCampaign = campaign;
                break;
            }
            InAppRegistry.getInstance();
        }

        if (evalCampaign != null) {

            AttributeParser.currentTime();
            // Campaigns after the eligible one are not evaluated.
            for (i = i + 1; i < inApps.size(); i++) {

                Campaign campaign = inApps.get(i);
                InAppRegistry.getInstance();
                String campaignId = campaign.meta.campaignId;
            }
        }
        return evalCampaign;
    }

    /**
     * Evaluates whether the campaign is eligible to be shown or not.
     * Following evaluations are considered:
     * <p>
     *
     * <ul>
     * <li>1. if InApps blocked on current activity.</li>
     * <li>2. evaluation of global delay for a campaign.</li>
     * <li>3. evaluation of expiry for a campaign.</li>
     * <li>4. Screen and context evaluation.</li>
     * <li>5. Evaluation of persistence, max repetition and delay between shows of the same campaign.</li>
     * </ul>
     */
    public EvaluationResult evaluateForDisplay(Campaign campaign, List<String> currentContextList, String currentActivity, CampaignTimings timings) {

        CampaignMeta meta = campaign.meta;
        CampaignState state = campaign.state;

        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Evaluating campaign: " +
                meta.campaignId + "\n Campaign meta: " + meta +
                "\n Campaign state: " + state);

        boolean result = true;
        List<String> optedOutList = SdkConfig.getInstance().inAppOptOutList;
        // A null opt-out list blocks nothing. contains compares with equals, so a null activity
        // name matches only a list that holds null.
        if ((optedOutList != null && optedOutList.contains(currentActivity))) {
            Logger.debug("InApp_4.2.01_InAppEvaluator canShowInAppOnActivity() : reason: in-app blocked on screen. Screen Name: " + currentActivity);
            result = false;
        }
        if (!result) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: in-app blocked on screen.");
            return EvaluationResult.BLOCKED_ON_SCREEN;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : InApp Blocked on screen check passed.");



        // Blocks while lastShowTime plus globalDelay is still after the current time, unless
        // frequency capping sets ignoreGlobalDelay. For example, 1000 + 500 = 1500 > 1400 gives
        // GLOBAL_DELAY, while a current time of exactly 1500 passes. All three values must use one
        // time unit.
        if (timings.lastShowTime + timings.globalDelay > timings.currentDeviceTime && !meta.deliveryControl.frequencyCapping.ignoreGlobalDelay) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: global delay failure");
            return EvaluationResult.GLOBAL_DELAY;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Global minimum delay check passed.");


        // An expiryTime equal to the current time still passes; only an expiry strictly before now
        // fails.
        if (meta.expiryTime < timings.currentDeviceTime) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: campaign expired");
            return EvaluationResult.EXPIRY;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Campaign expiry check passed.");


        String showOnlyInScreen = meta.displayControl.rules.screenName;
        // A null screenName allows every screen; otherwise the names must match exactly, so a null
        // current activity fails here.
        if (showOnlyInScreen != null && !showOnlyInScreen.equals(currentActivity)) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: cannot show in-app on this screen");
            return EvaluationResult.INVALID_SCREEN;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay(): Show only in screen check has passed ");




        Set<String> contextSet = meta.displayControl.rules.contexts;
        // A null or empty context set turns this check off. When the campaign lists contexts, a
        // null caller list fails, and the check passes when any one caller context is in the set:
        // set {a, b} with list [c, b] passes.
        if (contextSet != null && !contextSet.isEmpty()) {
            if (currentContextList == null) {
                return EvaluationResult.INVALID_CONTEXT;
            }
            boolean containsContext = false;
            for (String context : currentContextList) {
                if (contextSet.contains(context)) {
                    containsContext = true;
                }
            }
            if (!containsContext) {
                Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                        + "reason: current contextList not as");
                return EvaluationResult.INVALID_CONTEXT;
            }
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay(): Context check has passed.");




        // A non-persistent campaign stops showing once it has been clicked; a persistent campaign
        // ignores isClicked.
        if (!meta.deliveryControl.persistent && state.isClicked) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: already clicked and campaign is not persistent");
            return EvaluationResult.PERSISTENT;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay(): Persistent check passed.");

        long inappMaxCount = meta.deliveryControl.frequencyCapping.maxCount;
        // A maxCount of 0 or less means no cap. With maxCount 3, a showCount of 3 already fails
        // because the test is >=.
        if (inappMaxCount > 0 && state.showCount >= inappMaxCount) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: already shown max times");
            return EvaluationResult.MAX_COUNT;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay(): Max count check passed.");

        // Works like the global delay, but with this campaign's own lastShowTime and no ignore
        // flag. For example, 2000 + 100 = 2100 is not greater than a current time of 2100, so the
        // campaign passes.
        if (state.lastShowTime + meta.deliveryControl.frequencyCapping.minimumDelay > timings.currentDeviceTime) {
            Logger.error("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + meta.campaignId
                    + "reason: minimum delay between same campaign");
            return EvaluationResult.CAMPAIGN_DELAY;
        }
        Logger.debug("InApp_4.2.01_InAppEvaluator isCampaignEligibleForDisplay(): Minimum delay between same campaign check passed.");
        return EvaluationResult.SUCCESS;
    }


}
