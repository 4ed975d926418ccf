package app.core;

import app.core2.ShareLauncher;

/**
 * Stand-in for the Google Mobile Ads SDK's internal service holder (one instance per process) as
 * its debug-menu dialogs reach it: only the launcher they read is here.
 */
public final class AppContext {

    public static final AppContext instance = new AppContext();

    public final ShareLauncher shareLauncher = new ShareLauncher();
}
