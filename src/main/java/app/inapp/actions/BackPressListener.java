/*
 * Handles the back key for a displayed in-app view. On the back key-down it starts the configured
 * exit animation if there is one, removes the view from its parent and passes the payload to
 * InAppController.getInstance().h. It reads the payload, context and style from the ViewEngine
 * given at construction, so that engine must already hold a payload whose container style is a
 * ViewConfig.
 */
package app.inapp.actions;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dispatch.Logger;
import app.inapp.actions.model.AnimationConfig;
import app.inapp.actions.model.style.ViewConfig;

import com.moengage.inapp.InAppController;

public class BackPressListener implements View.OnKeyListener {

    public final ViewEngine engine;

    public BackPressListener(ViewEngine viewEngine) {
        engine = viewEngine;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            // Only ACTION_DOWN is acted on, so one press removes the view once instead of again on
            // its ACTION_UP.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.debug("InApp_4.2.01_ViewEngine handleBackPress() "
                        + ": on back button pressed");

                // In both cases the view is removed and InAppController.getInstance().h told, but only
                // the cancellable path animates out and consumes the key.
                if (engine.payload.isCancellable) {

                    ViewConfig viewConfig = (ViewConfig) engine.payload.container.style;
                    AnimationConfig animationConfig = viewConfig.animation;
                    // A null animation config or an exitAnimation of -1 skips animating, and the
                    // view is removed with no transition.
                    if (animationConfig != null && animationConfig.exitAnimation
                            != -1) {
                        Animation backAnimation = AnimationUtils
                                .loadAnimation(engine.context,
                                        animationConfig.exitAnimation);
                        // setFillAfter keeps the animation's final frame applied once the
                        // animation ends.
                        backAnimation.setFillAfter(true);
                        v.setAnimation(backAnimation);
                    }

                    ((ViewGroup) (v.getParent())).removeView(v);
                    InAppController.getInstance().h(engine.payload);
                    return true;
                }

                ((ViewGroup) (v.getParent())).removeView(v);
                InAppController.getInstance().h(engine.payload);
            }

        } catch (Exception e) {
            // A failed ViewConfig cast, a view with no parent, or an error from the controller
            // ends up here; the error is logged and the method returns false.
            Logger.errorWithThrowable("InApp_4.2.01_ViewEngine onKey() : ", e);
        }

        // Returning false leaves the event unconsumed for other handlers: other keys, key-up
        // events and the non-cancellable back path all return here.
        return false;
    }

}
