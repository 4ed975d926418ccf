package app.core2;

/**
 * Stand-in for the Google Mobile Ads SDK's debug-menu step that goes on once the player has
 * answered one of its dialogs.
 */
public interface Runner {

    void proceed();
}
