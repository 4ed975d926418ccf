/*
 * Receives the ads initialization callback and ignores its status entirely.
 */
package app.ui;

/**
 * Has no state.
 */
public final class EmptyHolder implements com.google.android.gms.ads.OnInitializationCompleteListener
{
    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status)
    {
    }
}
