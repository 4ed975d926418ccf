/*
 * Handles taps on promoted apps: the index fixed at construction picks one of ten hard-coded
 * package names, and a tap either opens that app or sends the user to a page for it. The listener
 * keeps only that index and a MultiClickListener, and reaches a host object through owner.owner,
 * cast to MenuClickListener3, whose getPackageManager and startActivity do the work. Each branch
 * first checks for the package with getApplicationInfo. Only when that throws
 * NameNotFoundException does it start a view intent for a market details URI or, in one case, a
 * web page.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

/**
 * Holds no mutable state, so one instance can be attached to several views and every tap on any of
 * them acts on the same index.
 */
public final class PromoAppClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor. Values 0 to 8 select their own package, and every other value,
     * negative ones included, goes to the default branch.
     */
    public final int appIndex;
    /**
     * Only its owner field is ever read, and that is cast to MenuClickListener3 on each click, so
     * a wrong type shows up only when a view is tapped, not at construction.
     */
    public final MultiClickListener owner;

    /**
     * Stores both arguments without checks; a null listener is accepted here and fails with a
     * NullPointerException on the first click, when owner.owner is read.
     */
    public PromoAppClickListener(MultiClickListener closeClickListener, int i) {
        this.appIndex = i;
        this.owner = closeClickListener;
    }

    // Launches the selected app if it is installed, otherwise opens its store or landing page.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every case returns from inside its try or its catch, so no branch falls into the next
        // even though none has a break.
        switch (this.appIndex) {
            case 0:
                // Each case reads owner.owner again at each use instead of caching it, so all
                // calls in one click go to whatever that field holds at the moment of each call.
                MultiClickListener closeClickListener = this.owner;
                // The owner's owner must be a MenuClickListener3, or this cast throws
                // ClassCastException. Its host is used both to look up packages and to start
                // activities.
                PackageManager packageManager = ((MenuClickListener3) closeClickListener.owner).host.getPackageManager();
                try {
                    // Serves purely as an installation check: the returned info is discarded, and
                    // the NameNotFoundException it throws for an unknown package is what moves
                    // control to the catch block. Flags 0 asks for no extra data.
                    packageManager.getApplicationInfo("net.oshiro_iine.oshiro", 0);
                    // Only NameNotFoundException is caught, so if this call yields no intent, or
                    // either startActivity throws, the exception leaves onClick uncaught.
                    Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("net.oshiro_iine.oshiro");
                    // setFlags replaces whatever flags the launch intent already carries with this
                    // one value rather than adding to them.
                    launchIntentForPackage.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener.owner).host.startActivity(launchIntentForPackage);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.oshiro_iine.oshiro")));
                    // The fallback intent gets no flags set, unlike the launch intent, and its URI
                    // repeats the package probed above, so the three strings in each case must be
                    // kept in step when one is changed.
                    return;
                }
            // Cases 1 to 6, case 8 and the default repeat the case 0 steps exactly, differing only
            // in the package name used in all three places.
            case 1:
                MultiClickListener closeClickListener2 = this.owner;
                PackageManager packageManager2 = ((MenuClickListener3) closeClickListener2.owner).host.getPackageManager();
                try {
                    packageManager2.getApplicationInfo("net.myojiyurai.myojiYayoi", 0);
                    Intent launchIntentForPackage2 = packageManager2.getLaunchIntentForPackage("net.myojiyurai.myojiYayoi");
                    launchIntentForPackage2.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener2.owner).host.startActivity(launchIntentForPackage2);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener2.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.myojiyurai.myojiYayoi")));
                    return;
                }
            case 2:
                MultiClickListener closeClickListener3 = this.owner;
                PackageManager packageManager3 = ((MenuClickListener3) closeClickListener3.owner).host.getPackageManager();
                try {
                    packageManager3.getApplicationInfo("net.obdefen.myojiBakumatsu", 0);
                    Intent launchIntentForPackage3 = packageManager3.getLaunchIntentForPackage("net.obdefen.myojiBakumatsu");
                    launchIntentForPackage3.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener3.owner).host.startActivity(launchIntentForPackage3);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener3.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiBakumatsu")));
                    return;
                }
            case 3:
                MultiClickListener closeClickListener4 = this.owner;
                PackageManager packageManager4 = ((MenuClickListener3) closeClickListener4.owner).host.getPackageManager();
                try {
                    packageManager4.getApplicationInfo("net.obdefen.myojiWorld", 0);
                    Intent launchIntentForPackage4 = packageManager4.getLaunchIntentForPackage("net.obdefen.myojiWorld");
                    launchIntentForPackage4.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener4.owner).host.startActivity(launchIntentForPackage4);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener4.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiWorld")));
                    return;
                }
            case 4:
                MultiClickListener closeClickListener5 = this.owner;
                PackageManager packageManager5 = ((MenuClickListener3) closeClickListener5.owner).host.getPackageManager();
                try {
                    packageManager5.getApplicationInfo("net.obdefen.myojiSamuraiDiagnostic", 0);
                    Intent launchIntentForPackage5 = packageManager5.getLaunchIntentForPackage("net.obdefen.myojiSamuraiDiagnostic");
                    launchIntentForPackage5.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener5.owner).host.startActivity(launchIntentForPackage5);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener5.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiSamuraiDiagnostic")));
                    return;
                }
            case 5:
                MultiClickListener closeClickListener6 = this.owner;
                PackageManager packageManager6 = ((MenuClickListener3) closeClickListener6.owner).host.getPackageManager();
                try {
                    packageManager6.getApplicationInfo("net.obdefen.myojiSengoku3", 0);
                    Intent launchIntentForPackage6 = packageManager6.getLaunchIntentForPackage("net.obdefen.myojiSengoku3");
                    launchIntentForPackage6.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener6.owner).host.startActivity(launchIntentForPackage6);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener6.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiSengoku3")));
                    return;
                }
            case 6:
                MultiClickListener closeClickListener7 = this.owner;
                PackageManager packageManager7 = ((MenuClickListener3) closeClickListener7.owner).host.getPackageManager();
                try {
                    packageManager7.getApplicationInfo("net.obdefen.myojiSengoku2", 0);
                    Intent launchIntentForPackage7 = packageManager7.getLaunchIntentForPackage("net.obdefen.myojiSengoku2");
                    launchIntentForPackage7.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener7.owner).host.startActivity(launchIntentForPackage7);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener7.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiSengoku2")));
                    return;
                }
            // Unlike every other branch, this one falls back to an https landing page instead of a
            // market details URI, so a missing install opens a web address rather than a store
            // listing.
            case 7:
                MultiClickListener closeClickListener8 = this.owner;
                PackageManager packageManager8 = ((MenuClickListener3) closeClickListener8.owner).host.getPackageManager();
                try {
                    packageManager8.getApplicationInfo("net.obdefen.myojiSengoku", 0);
                    Intent launchIntentForPackage8 = packageManager8.getLaunchIntentForPackage("net.obdefen.myojiSengoku");
                    launchIntentForPackage8.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener8.owner).host.startActivity(launchIntentForPackage8);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener8.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.promo-site.example/landingpage/Sengoku1/")));
                    return;
                }
            case 8:
                MultiClickListener closeClickListener9 = this.owner;
                PackageManager packageManager9 = ((MenuClickListener3) closeClickListener9.owner).host.getPackageManager();
                try {
                    packageManager9.getApplicationInfo("net.obdefen.myojiGempei", 0);
                    Intent launchIntentForPackage9 = packageManager9.getLaunchIntentForPackage("net.obdefen.myojiGempei");
                    launchIntentForPackage9.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener9.owner).host.startActivity(launchIntentForPackage9);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener9.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiGempei")));
                    return;
                }
            // Reached for any appIndex outside 0 to 8, such as 9 or -1, so an out-of-range index
            // still opens this package or its store page rather than doing nothing.
            default:
                MultiClickListener closeClickListener10 = this.owner;
                // As in every branch, the cast happens before the try, so a ClassCastException or
                // NullPointerException here escapes onClick instead of leading to the store
                // fallback.
                PackageManager packageManager10 = ((MenuClickListener3) closeClickListener10.owner).host.getPackageManager();
                try {
                    packageManager10.getApplicationInfo("net.obdefen.myojiHeian", 0);
                    Intent launchIntentForPackage10 = packageManager10.getLaunchIntentForPackage("net.obdefen.myojiHeian");
                    // The same single flag value is applied here as in the other branches, so all
                    // ten launches start the target app the same way.
                    launchIntentForPackage10.setFlags(402653184);
                    ((MenuClickListener3) closeClickListener10.owner).host.startActivity(launchIntentForPackage10);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    ((MenuClickListener3) closeClickListener10.owner).host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=net.obdefen.myojiHeian")));
                    return;
                }
        }
    }
}
