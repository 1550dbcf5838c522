/*
 * Static helpers for in-app display. They read the screen's pixel size and the status bar height
 * from the context's resources, check by class lookup whether Glide's GIF classes can be loaded,
 * and log the current activity and campaign timings. excludedManufacturers is filled once, with
 * two names, when the class loads.
 */
package app.inapp.actions;

import android.content.Context;
import android.util.DisplayMetrics;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.inapp.actions.model.CampaignTimings;
import app.inapp.actions.model.Dimensions;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.inapp.InAppController;

import java.util.ArrayList;

public class InAppUtils {/**
 * Class names which must be loadable for gif support.
 */
public static final String[] gifClassNames = new String[]{
        "com.bumptech.glide.load.resource.gif.GifDrawable",
        "com.bumptech.glide.Glide"
};

public static Dimensions getScreenSize(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // The sizes come from the context's current resources, so they follow that context's
    // configuration rather than any fixed device size.
    return new Dimensions(metrics.widthPixels, metrics.heightPixels);
}

public static int getStatusBarHeight(Context context) {
    // Looks up the platform dimen named status_bar_height at run time; getIdentifier returns 0
    // when no such resource exists, and the method then reports a height of 0.
    int resourceId = context.getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        return context.getResources().getDimensionPixelSize(resourceId);
    }
    return 0;
}

public static final ArrayList<String> excludedManufacturers = new ArrayList<>();

static {
    excludedManufacturers.add("HMD Global");
    excludedManufacturers.add("OnePlus");
}

public static boolean hasGifSupport2() {
    try {
        for (String className : gifClassNames) {
            ClassLoader classLoader = InAppUtils.class.getClassLoader();
            // Passing false loads the class without running its static initializers; a missing
            // class makes forName throw, which the catch blocks below turn into false.
            Class<?> loadedClass = Class.forName(className, false, classLoader);
            if (loadedClass == null) {
                return false;
            }
        }
        return true;
    } catch (Exception | NoClassDefFoundError exception) {
        Logger.error("InApp_4.2.01_InAppUtils hasGifSupport() Glide library not found");
    } catch (Throwable ex) {
        Logger.error("InApp_4.2.01_InAppUtils hasGifSupport() Glide library not found");
    }

    return false;
}

/**
 * Prints the current in-app state to logs.
 */
public static void logCurrentState(Context context) {
    Logger.debug("InApp_4.2.01_InAppUtils logCurrentInAppState() : Current Activity Name: " +
            InAppController.getInstance().f());
    MoEHelper.getInstance(context);
    Logger.debug("InApp_4.2.01_InAppUtils logCurrentInAppState() : No context set.");
    // May build the repository on this call, through getRepository, using this context.
    CampaignTimings timings = InAppRepositoryHolder.getInstance().getRepository(context).localDataSource.getCampaignTimings();
    Logger.debug("InApp_4.2.01_InAppUtils logCurrentInAppState() : Global Delay: " + timings.globalDelay +
            "\n Last campaign shown at: " + AttributeParser.formatDate(timings.lastShowTime) +
            "\n Current time: " + AttributeParser.formatDate(timings.currentDeviceTime));
}

}
