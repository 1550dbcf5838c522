/*
 * Class with no fields or behaviour, and its constructor does nothing.
 */
package app.lifecycle;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
