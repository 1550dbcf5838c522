package app.inapp.actions.model.style;

import app.inapp.actions.model.AnimationConfig;

/** Style of an in-app's container: its animations. */
public class ViewConfig {
    public final AnimationConfig animation;

    public ViewConfig(AnimationConfig animation) {
        this.animation = animation;
    }
}
