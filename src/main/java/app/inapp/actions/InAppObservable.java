/*
 * An Observable whose notifyChanged calls setChanged first, because notifyObservers does nothing
 * unless the changed flag is set.
 */
package app.inapp.actions;

import java.util.Observable;

public class InAppObservable extends Observable {

    public InAppObservable() {
        super();
    }

    public void notifyChanged() {
        this.setChanged();
        this.notifyObservers();
    }
}
