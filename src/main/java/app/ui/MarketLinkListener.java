/*
 * Opens a store listing page for one of several related apps when a dialog button is pressed. The
 * mode fixed at construction chooses the listing, and the dialog and which arguments are ignored.
 * Because of this, one listener instance opens the same page whichever button it is attached to.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.obdefen.myojiFalconry.ResidentListActivity;

public final class MarketLinkListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ResidentListActivity activity;

    public MarketLinkListener(ResidentListActivity residentListActivity, int mode) {
        this.mode = mode;
        this.activity = residentListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The market scheme needs an app that handles it. Without one, startActivity throws an
        // exception that is caught here, and nothing opens.
        try {
            // Modes 0 to 3 each choose a fixed listing. Every other value, including negative ones
            // such as -1 or larger ones such as 7, falls through to the default listing.
            switch (mode) {
                case 0:
                    Uri jinjaUri = Uri.parse("market://details?id=net.jinja_bukkaku.jinja");
                    // ACTION_VIEW with a market: URI lets the system pick whichever installed app
                    // handles that scheme.
                    Intent jinjaIntent = new Intent(Intent.ACTION_VIEW, jinjaUri);
                    activity.startActivity(jinjaIntent);
                    break;
                case 1:
                    Uri oteraUri = Uri.parse("market://details?id=net.jinja_bukkaku.otera");
                    Intent oteraIntent = new Intent(Intent.ACTION_VIEW, oteraUri);
                    activity.startActivity(oteraIntent);
                    break;
                case 2:
                    Uri myojiUri = Uri.parse("market://details?id=net.obdefen.myojiAndroid");
                    Intent myojiIntent = new Intent(Intent.ACTION_VIEW, myojiUri);
                    activity.startActivity(myojiIntent);
                    break;
                case 3:
                    Uri chemistryUri = Uri.parse("market://details?id=net.obdefen.myojiChemistry");
                    Intent chemistryIntent = new Intent(Intent.ACTION_VIEW, chemistryUri);
                    activity.startActivity(chemistryIntent);
                    break;
                // Every mode outside 0 to 3 reaches this branch, so the last listing doubles as
                // the fallback.
                default:
                    Uri familyTreeUri = Uri.parse("market://details?id=net.obdefen.myojiFamilyTree");
                    Intent familyTreeIntent = new Intent(Intent.ACTION_VIEW, familyTreeUri);
                    activity.startActivity(familyTreeIntent);
                    break;
            }
        } catch (ActivityNotFoundException e) {
        }

    }
}
