package app.inapp.actions.model;

/** The outer view of an in-app and its style (a ViewConfig for the container). */
public class InAppContainer {
    public final Object style;

    public InAppContainer(Object style) {
        this.style = style;
    }
}
