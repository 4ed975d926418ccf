/*
 * Turns view clicks into app actions: each ClickHandler pairs a target object with an int action
 * code, and onClick switches on that code, casts target to the type that branch expects and acts
 * on it. Six branches raise a counter on an activity, float a scaling "+N" label over the battle
 * menu and play a tap sound when the "music" setting allows. Other branches start or finish
 * activities, swap fragments onto the back stack, or open confirmation dialogs quoting a price,
 * whose create button hands off to ActionClickListener. The rest edit ExoPlayer track overrides,
 * relay alert dialog button messages, act on ad activities, or delegate to a runner or toolbar. No
 * state lives here beyond the two final fields; each effect lands on the target or on objects
 * reached from it.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.gms.internal.ads.Xx;

import java.util.ArrayList;
import java.util.HashMap;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;

import net.obdefen.myojiFalconry.AsiaBattleActivity;
import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.BbsPostActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.EndingActivity;
import net.obdefen.myojiFalconry.EuropeBattleActivity;
import net.obdefen.myojiFalconry.FaqActivity;
import net.obdefen.myojiFalconry.HowToUseTopActivity;
import net.obdefen.myojiFalconry.JapanBattleActivity;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.RomaBattleActivity;

import action.ActionRunner;
import adview.FullscreenUiState;
import alert.AlertButtonHolder;
import collect.TrackIndexList;
import app.dialog.ListDialogFragment;
import app.media.TrackGroupId;
import result.ResultHolder;
import selection.TrackSelectionEntry;
import trackui.TrackTag;
import tracks.TrackGroupInfo;

// Shared click listener; "action" selects the behaviour applied to "target".
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Codes 0 to 26 each have a case, and any other value, negative
     * ones included, falls to the default branch, which treats target as a Toolbar.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on. Its runtime type must match the cast for the
     * action code, or the click throws ClassCastException; for example, action 7 needs a
     * FaqActivity and action 24 an AlertButtonHolder.
     */
    public final Object target;

    /**
     * Note the argument order: target first, then the action code. Both are final, so one instance
     * performs the same behaviour on every click.
     */
    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view v is read only by actions 21 and 24, which must tell apart several
        // views sharing this handler; every other branch ignores it and acts only on target.
        switch (this.action) {
            case 0: {
                // Pops up a growing "+N" label above the battle menu
                AsiaClickListener asiaClickListener = (AsiaClickListener) this.target;
                // The counter is raised before the label is built, so the label shows the new
                // value: a turnCount of 4 becomes 5 and the label reads "+5".
                asiaClickListener.activity.turnCount += 1;
                FrameLayout wrapper = (FrameLayout) asiaClickListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(asiaClickListener.activity);
                countView.setText("+" + asiaClickListener.activity.turnCount);
                countView.setTextColor(0xFFFF0000);
                // Width, height and bottom margin are unit values multiplied by the activity's
                // density field and truncated to int. With density 2.0 the label is 60 by 40
                // pixels with a 200 pixel bottom margin; with 1.5 it is 45 by 30 with 150.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * asiaClickListener.activity.density), (int) (20.0f * asiaClickListener.activity.density));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * asiaClickListener.activity.density));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                // The label grows from normal size to four times its size on both axes over the
                // 500 ms set below. A new TextView is added on each click, so rapid taps put
                // several labels on screen at once.
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                // AnimationEndListener receives this handler, the label and its own code 0, which
                // is not this action code; the other counter branches pass 1, 2, 3, 5 and 7.
                animation.setAnimationListener(new AnimationEndListener(this, countView, 0));
                // The tap sound follows the "music" entry in the preferences file named by
                // setting_id. A missing entry reads as "1", so the sound plays until some other
                // code stores a different value. A null player skips only the sound; the counter
                // and label still update.
                SharedPreferences sharedPreferences = asiaClickListener.activity.getSharedPreferences(asiaClickListener.activity.getText(R.string.setting_id).toString(), 0);
                if (asiaClickListener.activity.battleSoundTwo != null && sharedPreferences.getString("music", "1").equals("1")) {
                    asiaClickListener.activity.battleSoundTwo.start();
                }
                return;
            }
            case 1: {
                // Same flow as action 0 for a BattleMenuClickListener2 target: it raises counter,
                // passes listener code 1 and plays tapPlayer.
                BattleMenuClickListener2 battleMenuClickListener = (BattleMenuClickListener2) this.target;
                battleMenuClickListener.activity.counter += 1;
                FrameLayout wrapper = (FrameLayout) battleMenuClickListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(battleMenuClickListener.activity);
                countView.setText("+" + battleMenuClickListener.activity.counter);
                countView.setTextColor(0xFFFF0000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * battleMenuClickListener.activity.d), (int) (20.0f * battleMenuClickListener.activity.d));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * battleMenuClickListener.activity.d));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this, countView, 1));
                SharedPreferences sharedPreferences = battleMenuClickListener.activity.getSharedPreferences(battleMenuClickListener.activity.getText(R.string.setting_id).toString(), 0);
                if (battleMenuClickListener.activity.tapPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                    battleMenuClickListener.activity.tapPlayer.start();
                }
                return;
            }
            case 2:
                // Hands the work to a GameAsyncTask built with this handler and code 4 and returns
                // at once; whatever the task does happens outside this click.
                new GameAsyncTask(this, 4).execute(new Void[0]);
                return;
            case 3: {
                // Counter branch for a BattleActionListener target: it raises countPlus, scales by
                // display, passes listener code 2 and plays goUnderwater.
                BattleActionListener battleActionListener = (BattleActionListener) this.target;
                battleActionListener.activity.countPlus += 1;
                FrameLayout wrapper = (FrameLayout) battleActionListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(battleActionListener.activity);
                countView.setText("+" + battleActionListener.activity.countPlus);
                countView.setTextColor(0xFFFF0000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * battleActionListener.activity.display), (int) (20.0f * battleActionListener.activity.display));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * battleActionListener.activity.display));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this, countView, 2));
                SharedPreferences sharedPreferences = battleActionListener.activity.getSharedPreferences(battleActionListener.activity.getText(R.string.setting_id).toString(), 0);
                if (battleActionListener.activity.goUnderwater != null && sharedPreferences.getString("music", "1").equals("1")) {
                    battleActionListener.activity.goUnderwater.start();
                }
                return;
            }
            case 4: {
                BattleClickListener battleClickListener = (BattleClickListener) this.target;
                // Counter branch for a BattleClickListener target: it raises phase, scales by
                // density, passes listener code 3 and plays attackSound.
                battleClickListener.activity.phase += 1;
                FrameLayout wrapper = (FrameLayout) battleClickListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(battleClickListener.activity);
                countView.setText("+" + battleClickListener.activity.phase);
                countView.setTextColor(0xFFFF0000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * battleClickListener.activity.density), (int) (20.0f * battleClickListener.activity.density));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * battleClickListener.activity.density));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this, countView, 3));
                SharedPreferences sharedPreferences = battleClickListener.activity.getSharedPreferences(battleClickListener.activity.getText(R.string.setting_id).toString(), 0);
                if (battleClickListener.activity.attackSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                    battleClickListener.activity.attackSound.start();
                }
                return;
            }
            case 5: {
                BattleClickListener battleClickListener = (BattleClickListener) this.target;
                // Starts EndingActivity, then finishes the activity reached through the target, so
                // Back from the ending screen does not return to it.
                battleClickListener.activity.startActivity(new Intent(battleClickListener.activity, EndingActivity.class));
                battleClickListener.activity.finish();
                return;
            }
            case 6: {
                BattleClickListener battleClickListener = (BattleClickListener) this.target;
                // Does exactly what action 5 does, on a target of the same type.
                battleClickListener.activity.startActivity(new Intent(battleClickListener.activity, EndingActivity.class));
                battleClickListener.activity.finish();
                return;
            }
            case 7: {
                FaqActivity faqActivity = (FaqActivity) this.target;
                // Opens BbsPostActivity and finishes the FAQ screen, so the post screen takes its
                // place in the task instead of stacking above it.
                faqActivity.startActivity(new Intent(faqActivity, BbsPostActivity.class));
                faqActivity.finish();
                return;
            }
            // Only closes the screen; Android then shows whatever activity lies below it in the
            // task.
            case 8:
                ((HowToUseTopActivity) this.target).finish();
                return;
            case 9: {
                BagScreen japanClickListener = (BagScreen) this.target;
                // Counter branch for a BagScreen target: it raises moji, scales by scale, passes
                // listener code 5 and plays myBgmClick.
                japanClickListener.activity.moji += 1;
                FrameLayout wrapper = (FrameLayout) japanClickListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(japanClickListener.activity);
                countView.setText("+" + japanClickListener.activity.moji);
                countView.setTextColor(0xFFFF0000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * japanClickListener.activity.scale), (int) (20.0f * japanClickListener.activity.scale));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * japanClickListener.activity.scale));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this, countView, 5));
                SharedPreferences sharedPreferences = japanClickListener.activity.getSharedPreferences(japanClickListener.activity.getText(R.string.setting_id).toString(), 0);
                if (japanClickListener.activity.myBgmClick != null && sharedPreferences.getString("music", "1").equals("1")) {
                    japanClickListener.activity.myBgmClick.start();
                }
                return;
            }
            case 10: {
                KamonImageFragment kamonImageFragment = (KamonImageFragment) this.target;
                FragmentManager fragmentManager = kamonImageFragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                // kamonId travels in the arguments Bundle, which KamonFragment can read through
                // getArguments and which Android keeps when it recreates the fragment.
                bundle.putString("kamonId", kamonImageFragment.kamonId);
                Fragment fragment = new KamonFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.contents, fragment, null);
                // Putting the replace on the back stack means Back pops KamonFragment and brings
                // back the previous fragment in contents instead of leaving the screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 11: {
                FragmentActivity fragmentActivity = ((KamonOmamoriPreviewFragment) this.target).getActivity();
                // Asks for confirmation before creating the item. Only the create button acts,
                // through ActionClickListener with code 1; cancel has no listener, so it just
                // dismisses the dialog.
                new AlertDialog.Builder(fragmentActivity).setTitle("家紋御守を作成").setMessage("家紋御守を作成しますか？(300円)").setPositiveButton("作成する", new ActionClickListener(this, 1)).setNegativeButton("キャンセル", null).show();
                return;
            }
            case 12: {
                OmamoriCreateFragment omamoriCreateFragment = (OmamoriCreateFragment) this.target;
                FragmentManager fragmentManager = omamoriCreateFragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                // Same navigation pattern as action 10: myojiKanji travels in the arguments to a
                // new MyojiCreateFragment, which is placed in contents and added to the back
                // stack.
                bundle.putString("myojiKanji", omamoriCreateFragment.myojiKanji);
                Fragment fragment = new MyojiCreateFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.contents, fragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 13: {
                FragmentActivity fragmentActivity = ((OmamoriPreviewFragment) this.target).getActivity();
                // Same confirmation dialog as action 11, but the create button uses
                // ActionClickListener code 5.
                new AlertDialog.Builder(fragmentActivity).setTitle("名字御守を作成").setMessage("名字御守を作成しますか？(300円)").setPositiveButton("作成する", new ActionClickListener(this, 5)).setNegativeButton("キャンセル", null).show();
                return;
            }
            case 14: {
                FragmentManager fragmentManager = ((MyojiCreateFragment) this.target).getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The tag lets other code find this ImageFragment with findFragmentByTag. The
                // fragment gets no arguments.
                fragmentTransaction.replace(R.id.contents, new ImageFragment(), "OmamoriHistoryFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 15: {
                RomaActionClickListener romaActionClickListener = (RomaActionClickListener) this.target;
                romaActionClickListener.activity.selectedIndex += 1;
                // Counter branch for a RomaActionClickListener target: it raises selectedIndex,
                // scales by density, passes listener code 7 and plays clickPlayer.
                FrameLayout wrapper = (FrameLayout) romaActionClickListener.activity.findViewById(R.id.battle_menu_wrapper);
                TextView countView = new TextView(romaActionClickListener.activity);
                countView.setText("+" + romaActionClickListener.activity.selectedIndex);
                countView.setTextColor(0xFFFF0000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30.0f * romaActionClickListener.activity.density), (int) (20.0f * romaActionClickListener.activity.density));
                params.gravity = 81;
                params.setMargins(0, 0, 0, (int) (100.0f * romaActionClickListener.activity.density));
                countView.setLayoutParams(params);
                wrapper.addView(countView);
                Animation animation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, 2, (-0.1f), 2, 0.1f);
                animation.setDuration(500L);
                countView.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this, countView, 7));
                SharedPreferences sharedPreferences = romaActionClickListener.activity.getSharedPreferences(romaActionClickListener.activity.getText(R.string.setting_id).toString(), 0);
                if (romaActionClickListener.activity.clickPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                    romaActionClickListener.activity.clickPlayer.start();
                }
                return;
            }
            case 16: {
                BushoFragment bushoFragment = (BushoFragment) this.target;
                FragmentManager fragmentManager = bushoFragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("myojiKanji", bushoFragment.myojiKanji);
                Fragment fragment = new WarlordSelectFragment();
                fragment.setArguments(bundle);
                // Unlike actions 10 and 12, this replaces the fragment in the main container
                // rather than contents.
                fragmentTransaction.replace(R.id.main, fragment, null);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 17: {
                FragmentActivity fragmentActivity = ((BushiCreateFragment) this.target).getActivity();
                // Same confirmation dialog as action 11, with the create button using
                // ActionClickListener code 10.
                new AlertDialog.Builder(fragmentActivity).setTitle("武将御守を作成").setMessage("武将御守を作成しますか？(300円)").setPositiveButton("作成する", new ActionClickListener(this, 10)).setNegativeButton("キャンセル", null).show();
                return;
            }
            case 18: {
                FragmentManager fragmentManager = ((WarlordSelectFragment) this.target).getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Same as action 14 but in the main container, where action 16 placed
                // WarlordSelectFragment.
                fragmentTransaction.replace(R.id.main, new ImageFragment(), "OmamoriHistoryFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 19: {
                MainTask mainTask = (MainTask) this.target;
                // A null or empty popup link (label) opens nothing. Otherwise it is handed to
                // ACTION_VIEW, so any app that handles it may open it.
                if (mainTask.activity.label != null && mainTask.activity.label.length() != 0) {
                    // If no installed app can handle the parsed URI, startActivity throws
                    // ActivityNotFoundException.
                    mainTask.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mainTask.activity.label)));
                }
                return;
            }
            case 20: {
                ListDialogFragment listDialogFragment = (ListDialogFragment) this.target;
                // Dismisses the dialog, then reports result -2 to the listener along with the
                // request code and the "params" Bundle from the fragment's arguments. Both the
                // arguments and the listener are read without null checks, so they must be set
                // before the click.
                listDialogFragment.dismiss();
                listDialogFragment.listener.onDialogResult(listDialogFragment.getRequestCode(), -2, listDialogFragment.getArguments().getBundle("params"));
                return;
            }
            case 21: {
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                // Edits the override map of the TrackSelectionView passed as target, keyed by
                // track group id. The views held in c and d are compared with v by identity. Any
                // other clicked view must carry a TrackTag and be a CheckedTextView.
                CheckedTextView disableView = trackSelectionView.c;
                HashMap overrides = trackSelectionView.g;
                // Clicking c sets l to true and clicking d sets it to false; both drop every
                // override in the map.
                if (v == disableView) {
                    trackSelectionView.l = true;
                    overrides.clear();
                } else if (v == trackSelectionView.d) {
                    trackSelectionView.l = false;
                    overrides.clear();
                } else {
                    trackSelectionView.l = false;
                    TrackTag trackTag = (TrackTag) v.getTag();
                    TrackGroupInfo trackGroupInfo = trackTag.group;
                    TrackGroupId trackGroupId = trackGroupInfo.id;
                    // A null entry means the clicked track's group has no override yet.
                    TrackSelectionEntry trackSelectionEntry = (TrackSelectionEntry) overrides.get(trackGroupId);
                    int trackIndex = trackTag.index;
                    if (trackSelectionEntry == null) {
                        // Unless i is set, only one group may hold an override, so an override in
                        // another group is dropped before the new single-track one is stored. For
                        // example, if group A holds [1], a click on track 0 of group B leaves only
                        // B with [0].
                        if (!trackSelectionView.i && overrides.size() > 0) {
                            overrides.clear();
                        }
                        overrides.put(trackGroupId, new TrackSelectionEntry(trackGroupId, TrackIndexList.of(trackIndex)));
                    } else {
                        // The indices are copied so the stored entry's list is never edited in
                        // place; each change stores a new TrackSelectionEntry.
                        ArrayList indices = new ArrayList<>(trackSelectionEntry.indices);
                        boolean checked = ((CheckedTextView) v).isChecked();
                        boolean adaptive = trackSelectionView.h && trackGroupInfo.adaptive;
                        // More than one track per group may be chosen when adaptive holds (h set
                        // and the group adaptive), or when i is set and f has more than one item.
                        // If a checked track is clicked while that is false, neither branch below
                        // runs and the track stays selected.
                        boolean multiSelect = adaptive || (trackSelectionView.i && trackSelectionView.f.size() > 1);
                        if (checked && multiSelect) {
                            // The index is boxed so that remove(Object) runs; passing the int
                            // would call remove(int) and delete by position, not by value. For [0,
                            // 2], a click on track 2 leaves [0]; a later click on 0 empties the
                            // list and drops the group's override.
                            indices.remove(Integer.valueOf(trackIndex));
                            if (indices.isEmpty()) {
                                overrides.remove(trackGroupId);
                            } else {
                                overrides.put(trackGroupId, new TrackSelectionEntry(trackGroupId, indices));
                            }
                        } else if (!checked) {
                            // An unchecked track joins the list only for adaptive groups, so [0]
                            // becomes [0, 3]. Otherwise it replaces the selection, so [0] becomes
                            // [3].
                            if (adaptive) {
                                indices.add(Integer.valueOf(trackIndex));
                                overrides.put(trackGroupId, new TrackSelectionEntry(trackGroupId, indices));
                            } else {
                                overrides.put(trackGroupId, new TrackSelectionEntry(trackGroupId, TrackIndexList.of(trackIndex)));
                            }
                        }
                    }
                }
                // Every path, including clicks on c and d, ends here, after the map and l have
                // been updated.
                trackSelectionView.a();
                return;
            }
            // Casts the c field of the Xx target to HtmlBasedAdActivity and calls
            // evaluateJavascript on its g field with the closeAd script. The callback is null, so
            // the script's result is discarded.
            case 22:
                ((HtmlBasedAdActivity) ((Xx) this.target).c).g.evaluateJavascript("javascript:setTimeout(Maio.closeAd(true), 0);", null);
                return;
            case 23: {
                FullscreenUiState fullscreenUiState = ((AdFullscreenActivity) this.target).a;
                // Reapplies the system UI visibility flags stored in the activity's
                // FullscreenUiState to the view stored beside them.
                fullscreenUiState.view.setSystemUiVisibility(fullscreenUiState.visibility);
                return;
            }
            case 24: {
                AlertButtonHolder alertButtonHolder = (AlertButtonHolder) this.target;
                Message message = null;
                // A message is sent only when the clicked button has a stored Message. The
                // template is copied with Message.obtain because a Message is recycled after it is
                // dispatched, which would leave the stored template unusable on the next click.
                if (v == alertButtonHolder.positiveButton && alertButtonHolder.positiveMessage != null) {
                    message = Message.obtain(alertButtonHolder.positiveMessage);
                } else if (v == alertButtonHolder.negativeButton && alertButtonHolder.negativeMessage != null) {
                    message = Message.obtain(alertButtonHolder.negativeMessage);
                } else if (v == alertButtonHolder.neutralButton && alertButtonHolder.neutralMessage != null) {
                    message = Message.obtain(alertButtonHolder.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent on every click, even when no button matched or no message was stored,
                // handing the dialog to the handler with what set to 1.
                alertButtonHolder.handler.obtainMessage(1, alertButtonHolder.dialog).sendToTarget();
                return;
            }
            case 25: {
                ResultHolder resultHolder = (ResultHolder) this.target;
                // Status is stored before finish, so anything that reads this holder after the
                // activity ends sees 2.
                resultHolder.status = 2;
                resultHolder.activity.finish();
                return;
            }
            // Delegates entirely to the runner; nothing else happens on this click.
            case 26:
                ((ActionRunner) this.target).run();
                return;
            // Reached for every code outside 0 to 26. Target must then be a Toolbar, whose
            // expanded action view is collapsed.
            default: {
                ((Toolbar) this.target).collapseActionView();
                return;
            }
        }
    }
}
