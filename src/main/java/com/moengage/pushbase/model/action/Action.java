package com.moengage.pushbase.model.action;

/**
 * An action of a push message. j is the action type ("navigate", "coupon", ...).
 */
public class Action {
    public final String j;

    public Action(String actionType) {
        this.j = actionType;
    }

    @Override
    public String toString() {
        return "{\n\"actionType\": \"" + j + "\" ,\n}";
    }
}
