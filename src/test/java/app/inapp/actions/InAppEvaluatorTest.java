/*
 * Unit-tests the in-app campaign evaluator with a fixed clock. A builder makes campaigns that pass
 * every check by default: they expire 100 after NOW and have no count or delay limits. Each case
 * then breaks one condition and expects the matching EvaluationResult. A second test checks that
 * the first campaign for the current screen is picked from a list.
 */
package app.inapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.inapp.actions.model.CampaignTimings;
import app.inapp.actions.model.enums.EvaluationResult;
import app.inapp.actions.model.meta.Campaign;
import app.inapp.actions.model.meta.CampaignMeta;
import app.inapp.actions.model.meta.CampaignState;

@RunWith(RobolectricTestRunner.class)
public class InAppEvaluatorTest {
    /**
     * NOW is passed as the current time in every CampaignTimings, so expiry and delays are
     * measured against it.
     */
    private static final long NOW = 1_000_000;
    private final InAppEvaluator evaluator = new InAppEvaluator();

    private static Campaign campaign(String id, String screen, long maxCount, long minDelay, CampaignState state) {
        CampaignMeta meta = new CampaignMeta();
        meta.campaignId = id;
        // NOW + 100 keeps new campaigns from expiring unless a test moves expiryTime back.
        meta.expiryTime = NOW + 100;
        meta.displayControl.rules.screenName = screen;
        meta.deliveryControl.frequencyCapping.maxCount = maxCount;
        meta.deliveryControl.frequencyCapping.minimumDelay = minDelay;
        return new Campaign(meta, state);
    }

    /**
     * Evaluates on screen "Launcher" with the single context "home"; lastAnyShow is the only
     * timing that changes between cases.
     */
    private EvaluationResult eval(Campaign c, long lastAnyShow) {
        return evaluator.evaluateForDisplay(c, Collections.singletonList("home"), "Launcher", new CampaignTimings(lastAnyShow, 900, NOW));
    }

    @Test
    public void checksRunInOrderGlobalDelayExpiryScreenCountDelay() {
        assertEquals(EvaluationResult.SUCCESS, eval(campaign("a", "Launcher", 1, 60, new CampaignState(0, 0, false)), 0));
        // This is the same campaign as the SUCCESS case; only a show of some campaign 10 before
        // NOW differs, so GLOBAL_DELAY comes from that alone.
        assertEquals(EvaluationResult.GLOBAL_DELAY, eval(campaign("a", "Launcher", 1, 60, new CampaignState(0, 0, false)), NOW - 10));
        // A null screen name passes the screen check; the later cases also use null, so only the
        // condition they set can fail.
        Campaign expired = campaign("a", null, 0, 0, new CampaignState(0, 0, false));
        expired.meta.expiryTime = NOW - 1;
        assertEquals(EvaluationResult.EXPIRY, eval(expired, 0));
        assertEquals(EvaluationResult.INVALID_SCREEN, eval(campaign("a", "Cart", 0, 0, new CampaignState(0, 0, false)), 0));
        assertEquals(EvaluationResult.PERSISTENT, eval(campaign("a", null, 0, 0, new CampaignState(0, 0, true)), 0));
        // Shown once with maxCount 1, so the cap is reached.
        assertEquals(EvaluationResult.MAX_COUNT, eval(campaign("a", null, 1, 0, new CampaignState(1, 0, false)), 0));
        // Last shown 30 before NOW with a minimum delay of 60, so 30 more must pass.
        assertEquals(EvaluationResult.CAMPAIGN_DELAY, eval(campaign("a", null, 0, 60, new CampaignState(1, NOW - 30, false)), 0));
        Campaign withContext = campaign("a", null, 0, 0, new CampaignState(0, 0, false));
        // The campaign wants context "cart", but the evaluation passes only "home".
        withContext.meta.displayControl.rules.contexts = new HashSet<>(Arrays.asList("cart"));
        assertEquals(EvaluationResult.INVALID_CONTEXT, eval(withContext, 0));
    }

    @Test
    public void firstEligibleCampaignOnTheCurrentScreenIsChosen() {
        // findEligibleCampaign takes no screen name, so the controller singleton's current
        // activity is set first; here it matches campaign "b".
        com.moengage.inapp.InAppController.getInstance().currentActivityName = "Launcher";
        Campaign other = campaign("a", "Cart", 0, 0, new CampaignState(0, 0, false));
        Campaign here = campaign("b", "Launcher", 0, 0, new CampaignState(0, 0, false));
        assertSame(here, evaluator.findEligibleCampaign(Arrays.asList(other, here), new CampaignTimings(0, 900, NOW), null));
    }
}
