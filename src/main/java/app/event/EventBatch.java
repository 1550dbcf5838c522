/*
 * An empty type with no state or behaviour, created once per EventManager.
 */
package app.event;

public class EventBatch {
}
