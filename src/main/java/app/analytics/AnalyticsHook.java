/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.analytics;

public interface AnalyticsHook {
}
