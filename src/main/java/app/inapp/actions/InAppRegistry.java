package app.inapp.actions;

import app.inapp.actions.model.meta.Campaign;

import java.util.HashMap;
import java.util.List;

/**
 * Holds in-app campaign elements shared across screens. The instance is created lazily and
 * needs to be protected for concurrency.
 */
public class InAppRegistry {

    /**
     * These maps are static and shared by every instance, unlike campaignsAwaitingDismissal, which
     * is held per instance.
     */
    private static HashMap<String, List<Campaign>> nonEligibleCampaigns = new HashMap<>();

    private static HashMap<String, Campaign> triggeredCampaignsWaitingForDisplay = new HashMap<>();

    private HashMap<String, Campaign> campaignsAwaitingDismissal = new HashMap<>();


    public static InAppRegistry instance = null;

    public InAppRegistry() {
    }

    /**
     * The second check inside the lock stops two threads from each creating an instance.
     */
    public static InAppRegistry getInstance() {
        if (instance == null) {
            synchronized (InAppRegistry.class) {
                if (instance == null) {
                    instance = new InAppRegistry();
                }
            }
        }
        return instance;
    }
}
