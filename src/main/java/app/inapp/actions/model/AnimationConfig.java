package app.inapp.actions.model;

/** Entry and exit animation resources of an in-app; -1 means none. */
public class AnimationConfig {
    public final int entryAnimation;
    public final int exitAnimation;

    public AnimationConfig(int entryAnimation, int exitAnimation) {
        this.entryAnimation = entryAnimation;
        this.exitAnimation = exitAnimation;
    }
}
