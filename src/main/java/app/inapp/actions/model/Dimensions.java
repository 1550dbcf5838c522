/*
 * Holds a final pixel width and height pair; toString renders it as {width: w, height: h}.
 */
package app.inapp.actions.model;

/** A width and height in pixels. */
public class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "{width: " + width + ", height: " + height + "}";
    }
}
