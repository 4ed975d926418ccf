package app.ui;

/**
 * Has no members.
 */
public final class EmptyHolder implements com.google.android.gms.ads.OnInitializationCompleteListener
{

}
