/*
 * Lists the two scopes, DEFAULT and APP, with no extra state.
 */
package app.mode;

public enum ScopeType
{
    DEFAULT,
    APP;
}
