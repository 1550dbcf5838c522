package app.dispatch.listeners;

/** Registered in ListenerRegistry; told once a logout has completed. */
public interface LogoutCompleteListener {
    void onLogoutComplete();
}
