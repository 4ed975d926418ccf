/*
 * Runs one of many unrelated deferred jobs, chosen by an integer kind and working on a single
 * untyped payload that each case casts to the type it expects. Most kinds drive the game screens:
 * battle ticks that shrink two health bars until one empties, the falconry round timer with prey
 * spawning and catch detection, the falconry-chance refill, and the main screen's event scheduler,
 * which shows at most one dialog per pass. The other kinds serve library plumbing: delegated
 * background work, a billing timeout, app set ID expiry, analytics start-up and backgrounding, ad
 * overlay loading, list auto-scroll and a job-runner loop. A caller builds an instance with a kind
 * and a payload and hands it to a handler, timer or executor, and run then switches on kind. The
 * game kinds change views and fields of the activity reached through the payload, so under
 * Android's view rules they belong on that activity's UI thread.
 */
package app.game.tasks;

import net.obdefen.myojiFalconry.R;

import media.SessionTimer;
import media.SourceEntry;
import media.SourceManager;

import anim.SlideTapAnimatorListener;
import compat.ViewRegistry;

import app.ui.AnimationEndListener;
import app.ui.GameDatabase;
import app.ui.PostTask;
import app.ui.BattleTimerTask;
import app.ui.RefreshTimerTask;
import app.ui.SessionManager;
import app.ui.SlideGestureListener;
import app.ui.TimerCleanupAnimatorListener;

import analytics.AnalyticsDatabase;
import analytics.AnalyticsRuntime;
import analytics.AnalyticsService;
import analytics.AppState;
import analytics.BackgroundEvent;
import analytics.ConfigComponent;
import analytics.DelayedTask;
import analytics.EligibilityChecker;
import analytics.EventProcessor;
import analytics.Flag;
import analytics.Flags;
import analytics.LifecycleTracker;
import analytics.LongPreference;
import analytics.NetworkMonitor;
import analytics.ServiceLog;
import analytics.ServicePreferences;
import analytics.ServiceSettings;
import analytics.SessionTracker;
import analytics.TriggerRegistrar;
import analytics.TriggerTask;

import ads.AdImageLoader;
import ads.AdLoadException;
import loading.AdOverlay;
import ads.AdRequestState;
import ads.AdSettings;
import ads.FragmentTransactionHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import work.FailureResult;
import work.RetryResult;
import work.WorkLog;

import workmanager.WorkRuntime;

import constraints.ConstraintsWatcher;

import data.ValueHolder;
import data.WorkEntry;

import task.PendingResult;
import app.task.TaskRunner;

import common.BillingConnection;
import common.BillingEvents;
import common.BillingResults;
import common.PlayLogger;
import common.ResultCode;
import common.ServiceRunner;

import support.SharedTask;

import owners.TaskOwner;

import jobs.QueuedJob;
import jobs.ReleaseJob;

import app.util.GoldUtil;

import app.dialog.MessageDialog;

import app.util.MapUtils;

import playback.Releasable;

import events.EventDispatcher;

import resource.NativeResource;

import loading.LoadWatchTask;

import logging.AdLogger;
import logging.JobLog;

import concurrent.Job;
import concurrent.JobQueue;
import concurrent.JobRunner;

import backend.ExecutorBackend;

import nullness.NullChecks;

import scroll.ListAutoScroller;
import scroll.ScrollAnimationState;

import review.ReviewException;
import review.ReviewRequest;
import review.ReviewService;

import service.ServiceConnector;

import errors.ReviewErrors;

import checks.ArgumentChecks;

import core.ReviewCallback;
import app.core.VariantHolder;

import web.WebViewHolder;

import config.ServiceOptions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Pj;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.android.gms.internal.play_billing.B_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import net.obdefen.myojiFalconry.AsiaBattleActivity;
import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.EuropeBattleActivity;
import net.obdefen.myojiFalconry.HawkActivity;
import net.obdefen.myojiFalconry.JapanBattleActivity;
import net.obdefen.myojiFalconry.MainActivity;
import net.obdefen.myojiFalconry.RomaBattleActivity;
import net.obdefen.myojiFalconry.SplashActivity;
import net.obdefen.myojiFalconry.TopActivity;

/**
 * Every case in run trusts payload to have the type it casts to, so the pairing of kind and
 * payload is the whole contract. Kinds 4, 5, 8, 9, 11, 13 and 16 need a BattleTimerTask whose
 * target is the matching battle or falconry activity. Kinds 14 and 15 need a PostTask. Kind 6
 * needs another DelayedRunnable whose own payload is a SessionManager. A mismatch shows up only at
 * run time, as a ClassCastException inside run.
 */
public final class DelayedRunnable implements Runnable {
    /**
     * Fixed at construction. Values 0 through 28 each select their own case in run. Any other
     * value falls into the default branch, which treats payload as a JobRunner, so an unexpected
     * kind does not fail fast.
     */
    public final int kind;
    /**
     * Public and mutable, so a caller can construct with a kind first and attach the payload
     * afterwards. Case 6 also reaches through this field of another instance. It must hold the
     * type that kind expects before run is called.
     */
    public Object payload;

    /**
     * Leaves payload null, so the caller must assign payload before run for any kind whose case
     * reads it.
     */
    public DelayedRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * The int argument is ignored; this constructor always produces kind 0 with the holder as
     * payload.
     */
    public DelayedRunnable(VariantHolder holder, int ignoredKind) {
        this.kind = 0;
        this.payload = holder;
    }

    /**
     * The boolean is ignored; kind 22 makes run call processQueue on the service this runner
     * wraps.
     */
    public DelayedRunnable(ServiceRunner runner, boolean unused) {
        this.kind = 22;
        this.payload = runner;
    }

    /**
     * Reads holder.webView now, at construction, so case 18 destroys the view that was current at
     * this moment, even if the holder later points to another one.
     */
    public DelayedRunnable(WebViewHolder holder) {
        this.kind = 18;
        this.payload = holder.webView;
    }

    /**
     * Kind 24 runs initializeService on the given service. The options argument is not stored and
     * has no effect on what run does.
     */
    public DelayedRunnable(AnalyticsService service, ServiceOptions options) {
        this.kind = 24;
        this.payload = service;
    }

    /**
     * General form for every other kind. The caller must match the payload type to what that
     * kind's case casts it to.
     */
    public DelayedRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Settles the outcome of a ConstraintTrackingWorker. It builds the worker class named in the
     * input data through the worker factory, loads this worker's stored spec and checks that all
     * of that spec's constraints hold. It then either starts the built worker and hands its future
     * to a TaskRunner, or writes a failure or retry result through worker.i.setValue. Every path
     * ends in one of those two ways.
     */
    private void runConstraintTrackingWorker() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) payload;
        // Class name stored under the library's fixed input-data key. A missing key yields null,
        // which TextUtils.isEmpty treats the same as an empty string.
        String className = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        FailureResult failure;
        // With no class name nothing can be built, so the result is a failure without consulting
        // the factory or the database.
        if (TextUtils.isEmpty(className)) {
            WorkLog.get().error(ConstraintTrackingWorker.k, "No worker to delegate to.");
            failure = new FailureResult();
        } else {
            // The factory's result is stored in worker.j before the null test, so the startWork
            // call and the TaskRunner listener below read it from there. A null result skips this
            // block and reaches the failure at the end of the else branch.
            if ((worker.j = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.f)) != null) {
                // Looks up the stored spec by this worker's own ID. The constraint check below
                // needs the spec, and a spec that no longer exists ends in failure at once.
                WorkEntry entry = WorkRuntime.getInstance(worker.getApplicationContext()).database.specDao()
                        .findById(worker.getId().toString());
                if (entry == null) {
                    FailureResult missing = new FailureResult();
                    worker.i.setValue(missing);
                    return;
                }
                // The watcher is given a one-element list holding only this spec, and allMet is
                // then asked about the same ID string.
                ConstraintsWatcher watcher = new ConstraintsWatcher(worker.getApplicationContext(),
                        worker.getTaskExecutor(), worker);
                watcher.track(Collections.singletonList(entry));
                // The built worker is started only when every tracked constraint holds. Otherwise
                // control falls through to the retry request below.
                if (watcher.allMet(worker.getId().toString())) {
                    WorkLog.get().debug(ConstraintTrackingWorker.k, x0_2.s("Constraints met for delegate ", className));
                    try {
                        // startWork is called on the current thread. A throw from it is caught
                        // just below instead of escaping run.
                        PendingResult future = worker.j.startWork();
                        // The listener runs on the background executor once the future completes
                        // and carries the result over. Returning here leaves worker.i unset until
                        // that happens.
                        future.addListener(new TaskRunner(worker, future, 4, false), worker.getBackgroundExecutor());
                        return;
                    } catch (Throwable e1) {
                        WorkLog log = WorkLog.get();
                        String tag = ConstraintTrackingWorker.k;
                        log.debugFailure(tag,
                                FragmentTransactionHelper.concat("Delegated worker ", className, " threw exception in startWork."),
                                e1);
                        // worker.h is read while holding the worker.g monitor, so the read is
                        // ordered against any other code that changes it under the same lock. When
                        // worker.h is set the outcome is a retry, otherwise a failure, and either
                        // way the method returns inside the lock.
                        Object lock = worker.g;
                        synchronized (lock) {
                            if (worker.h) {
                                WorkLog.get().debug(tag, "Constraints were unmet, Retrying.");
                                RetryResult retry = new RetryResult();
                                worker.i.setValue(retry);
                            } else {
                                FailureResult failed = new FailureResult();
                                worker.i.setValue(failed);
                            }
                            return;
                        }
                    }
                }
                // Not every constraint holds, so the result is a retry rather than a failure.
                WorkLog.get().debug(ConstraintTrackingWorker.k,
                        FragmentTransactionHelper.concat("Constraints not met for delegate ", className, ". Requesting retry."));
                RetryResult retry = new RetryResult();
                worker.i.setValue(retry);
                return;
            }
            // Reached when the factory returned null for a non-empty class name. This path logs at
            // debug level rather than error, then falls through to the shared failure write.
            WorkLog.get().debug(ConstraintTrackingWorker.k, "No worker to delegate to.");
            failure = new FailureResult();
        }
        // Shared exit for the two failure paths that assign failure above.
        worker.i.setValue(failure);
    }

    /**
     * One tick of the turn-based battle on the China screen. Even ticks are the player's attack
     * and shrink viewLeft; odd ticks are the enemy's and shrink viewRight. After the damage step
     * it checks, in this order, for a battle already decided, a win when viewLeft is narrower than
     * one display unit, and a loss when viewRight is narrower than one pixel. A win shows a result
     * panel built in code and records village history; a loss takes residents from one random
     * family and shows a dialog.
     */
    private void chinaBattleTick() {
        ChinaBattleActivity activity = (ChinaBattleActivity) ((BattleTimerTask) payload).target;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
        sharedPreferences.edit();
        long currentTimeMillis = System.currentTimeMillis();
        // The tick time is stored through saveDefault as a decimal string under battleTime, the
        // same key checkMainEvents reads with getDefaultValue and parses as a long to schedule the
        // next battle event.
        activity.db_game.saveDefault("battleTime", Long.toString(currentTimeMillis));
        // Bar widths before this tick. Only the bar shrunk below is updated, so the end checks
        // compare one fresh width against one width left from before the tick.
        int width = activity.viewLeft.getWidth();
        int width1 = activity.viewRight.getWidth();
        double stars = activity.starAttack;
        // damage scale grows with the player's strength
        double scale;
        // Damage divisor tiers on starAttack, all tested with strict greater-than. For example
        // starAttack 2,500 is above 1,000, so scale is 5,000. Exactly 1,000 is not above 1,000 and
        // gets 500.
        if (stars > 100000.0) {
            scale = 500000.0;
        } else if (stars > 10000.0) {
            scale = 50000.0;
        } else if (stars > 1000.0) {
            scale = 5000.0;
        } else if (stars > 100.0) {
            scale = 500.0;
        } else {
            scale = 100.0;
        }
        // Parity of timerCount alternates turns: 0, 2 and 4 are the player's attacks, 1, 3 and 5
        // the enemy's. The counter moves once per tick, after both branches.
        if (activity.timerCount % 2 == 0) {
            activity.nameTextView.setText("\u3000" + sharedPreferences.getString("myoji", "")
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
            // Each roll is uniform in [0, 55), multiplied by display and truncated to an int. With
            // display 2.0 and rolls of 30 and 20, attack is 60 and defense 40.
            double attackRoll = Math.random() * 55.0;
            int attack = (int) (activity.display * attackRoll);
            double defenseRoll = Math.random() * 55.0;
            int defense = (int) (activity.display * defenseRoll);
            double attackValue = attack;
            // Damage = starAttack·attack/scale + attack − defense·fitFive/scale, truncated, plus
            // the pending countPlus bonus. With starAttack 2,500, scale 5,000, attack 60, defense
            // 40 and fitFive 1,000 this is 30 + 60 − 8 = 82, and then countPlus is added.
            int damage = (int) (activity.starAttack * attackValue / scale + attackValue - defense * activity.fitFive / scale + 0)
                    + activity.countPlus;
            // Clamps damage to [1, current width], so the bar never goes negative and every hit
            // removes at least one pixel. A large fitFive can push the raw value to zero or below,
            // and that becomes 1.
            if (damage > activity.viewLeft.getWidth()) {
                damage = activity.viewLeft.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            // Fresh width read by the win check below.
            width = activity.viewLeft.getWidth() - damage;
            // Replacing the layout params is how the bar is resized. Height stays at 20 display
            // units, and gravity 51 is Gravity.TOP | Gravity.LEFT, so the bar keeps its left edge
            // and shrinks from the right.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.viewLeft.getWidth() - damage,
                    (int) (activity.display * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.viewLeft.setLayoutParams(params);
            activity.viewLeft.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            // The sound plays only when the music preference is "1", which is also the default
            // when the key is absent. A null player is skipped.
            if (activity.soundPool_battle != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.soundPool_battle.start();
            }
            // countPlus is used by one player attack and then cleared, so a bonus gathered between
            // turns applies once.
            activity.countPlus = 0;
        } else {
            // Enemy turn. It uses the same roll and clamp pattern, but the formula uses starGain
            // for the attacker and starGive for the defender, and no bonus is added.
            activity.nameTextView.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int attack = (int) (Math.random() * 55.0 * activity.display);
            int defense = (int) (Math.random() * 55.0 * activity.display);
            double attackValue = attack;
            int damage = (int) (activity.starGain * attackValue / scale + attackValue - defense * activity.starGive / scale + 0);
            if (damage > activity.viewRight.getWidth()) {
                damage = activity.viewRight.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width1 = activity.viewRight.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.viewRight.getWidth() - damage,
                    (int) (activity.display * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.viewRight.setLayoutParams(params);
            activity.viewRight.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.soundPool_battle != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.soundPool_battle.start();
            }
        }
        // Advanced after the damage step and before the end checks, so it moves on even on the
        // tick that ends the battle.
        activity.timerCount++;
        // Battle already decided on an earlier tick: the timer is cancelled and purged so that no
        // further ticks are queued. The damage step above has still run on this tick.
        if (activity.battleEnd) {
            Timer timer = activity.mTimer;
            if (timer != null) {
                timer.cancel();
                activity.mTimer.purge();
                activity.mTimer = null;
            }
        } else if (width < activity.display * 1.0F) {
            activity.viewLeft.setVisibility(4);
            // Clearing the tap listener stops input to the finished battle. Cancelling the timer
            // and setting battleEnd keeps later ticks out of this branch.
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.mTimer;
            if (timer != null) {
                timer.cancel();
                activity.mTimer = null;
            }
            activity.battleEnd = true;
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.getHitSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.getHitSound.start();
            }
            // The result panel is built in code: a 240 by 160 unit frame holding a text view, a
            // share button and an OK button whose listeners are the activity's own. Every size and
            // margin is scaled by display.
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.display * 240.0F),
                    (int) (activity.display * 160.0F));
            params.gravity = 51;
            params.setMargins((int) (activity.display * 40.0F), (int) (activity.display * 10.0F), 0, 0);
            layout.setLayoutParams(params);
            layout.setBackgroundResource(R.drawable.frame_message);
            TextView view = new TextView(activity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.display),
                    (int) (activity.display * 220.0F));
            params1.gravity = 51;
            params1.setMargins((int) (activity.display * 20.0F), (int) (activity.display * 10.0F), 0, 0);
            view.setLayoutParams(params1);
            view.setText("\u6226\u3044\u306b\u52dd\u5229!!");
            layout.addView(view);
            Button button = new Button(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.display * 200.0F),
                    (int) (activity.display * 40.0F));
            params2.gravity = 51;
            params2.setMargins((int) (activity.display * 20.0F), (int) (activity.display * 100.0F), 0, 0);
            button.setLayoutParams(params2);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            button.setOnClickListener(activity.attackListener);
            button.setBackgroundResource(R.drawable.btn_share);
            layout.addView(button);
            Button button1 = new Button(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (200.0F * activity.display),
                    (int) (activity.display * 40.0F));
            params3.gravity = 51;
            params3.setMargins((int) (activity.display * 20.0F), (int) (activity.display * 50.0F), 0, 0);
            button1.setLayoutParams(params3);
            button1.setText("OK");
            button1.setTextColor(-1);
            button1.setOnClickListener(activity.defenceListener);
            button1.setBackgroundResource(R.drawable.btn_ok);
            layout.addView(button1);
            ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
            // Added to the activity's root frame, then raised so it covers the battle views.
            layout.bringToFront();
            // Records the win in village history with "10" as the second argument. No ine points
            // are credited on this screen, unlike the Europe, Japan and Asia wins.
            activity.db_game.insertVillageHistory("\u660e\u304b\u3089\u306e\u6575\u306b\u52dd\u5229\u3057\u307e\u3057\u305f", "10");
        } else if (width1 < 1) {
            activity.viewRight.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.mTimer;
            if (timer != null) {
                timer.cancel();
                activity.mTimer = null;
            }
            activity.battleEnd = true;
            activity.db_game.getTotalPopulation();
            // A random resident family pays for the loss. If its population is above 20, it loses
            // 10 to 14 members through a negative saveResident delta; otherwise the whole family
            // is deleted and the message reports its full population. For example, 35 members lose
            // 10 to 14, leaving 21 to 25, while 12 members are deleted and 12 is reported.
            HashMap map = activity.db_game.getRandomMyojiResident();
            int taken = MapUtils.readInt(map, "population");
            if (MapUtils.readInt(map, "population") > 20) {
                taken = (int) (Math.random() * 5.0) + 10;
                activity.db_game.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
            } else {
                activity.db_game.deleteResident(map.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + map.get("myoji").toString() + "\u5bb6" + taken
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            // Request code 101 is shared by every battle-loss dialog in this file.
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * Same turn structure as chinaBattleTick, for the Europe screen: attackBar shrinks on player
     * turns and defenseBar on enemy turns. The differences are that the tick time goes to
     * SharedPreferences as a long, rolls run from 30 to 55 units instead of 0 to 55, the enemy's
     * name comes from countryMap, and a win conquers the country and credits 510,000 ine points.
     */
    private void europeBattleTick() {
        EuropeBattleActivity activity = (EuropeBattleActivity) ((BattleTimerTask) payload).target;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a long in the preferences file with a synchronous commit. The China and Roma
        // screens and case 5 store battleTime through the game database instead.
        editor.putLong("battleTime", System.currentTimeMillis());
        editor.commit();
        int width = activity.attackBar.getWidth();
        int width1 = activity.defenseBar.getWidth();
        double stars = activity.ownedStars;
        double scale;
        if (stars > 100000.0) {
            scale = 500000.0;
        } else if (stars > 10000.0) {
            scale = 50000.0;
        } else if (stars > 1000.0) {
            scale = 5000.0;
        } else if (stars > 100.0) {
            scale = 500.0;
        } else {
            scale = 100.0;
        }
        if (activity.tick % 2 == 0) {
            activity.infoView.setText("\u3000" + sharedPreferences.getString("myoji", "")
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
            // Rolls are uniform in [30, 55) units times density, so neither attack nor defense
            // drops below 30 units. At density 2.0 a roll of 42.5 gives 85.
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            double attackValue = attack;
            // Damage = ownedStars·attack/scale + attack − defense·defenseReward/scale, truncated,
            // plus the pending phase bonus, which is cleared after the hit.
            int damage = (int) (activity.ownedStars * attackValue / scale + attackValue - defense * activity.defenseReward / scale + 0)
                    + activity.phase;
            if (damage > activity.attackBar.getWidth()) {
                damage = activity.attackBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width = activity.attackBar.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.attackBar.getWidth() - damage,
                    (int) (activity.density * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.attackBar.setLayoutParams(params);
            activity.attackBar.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.battleBgm != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.battleBgm.start();
            }
            activity.phase = 0;
        } else {
            // The enemy-turn text is built from countryMap's head_name, so the map must hold that
            // key or the toString call throws.
            activity.infoView.setText("\u3000" + activity.countryMap.get("head_name").toString()
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            double attackValue = attack;
            int damage = (int) (activity.attackReward * attackValue / scale + attackValue - defense * activity.ownedMedals / scale + 0);
            if (damage > activity.defenseBar.getWidth()) {
                damage = activity.defenseBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width1 = activity.defenseBar.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.defenseBar.getWidth() - damage,
                    (int) (activity.density * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.defenseBar.setLayoutParams(params);
            activity.defenseBar.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.battleBgm != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.battleBgm.start();
            }
        }
        activity.tick++;
        // battleEnded was set on an earlier tick: the timer is stopped and its queue purged.
        if (activity.battleEnded) {
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer.purge();
                activity.refreshTimer = null;
            }
        } else if (width < activity.density * 1.0F) {
            activity.attackBar.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer = null;
            }
            activity.battleEnded = true;
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.attackSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.attackSound.start();
            }
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.density * 240.0F),
                    (int) (activity.density * 220.0F));
            params.gravity = 51;
            params.setMargins((int) (activity.density * 40.0F), (int) (activity.density * 10.0F), 0, 0);
            layout.setLayoutParams(params);
            layout.setBackgroundResource(R.drawable.frame_message);
            TextView view = new TextView(activity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.density),
                    (int) (activity.density * 160.0F));
            params1.gravity = 51;
            params1.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 10.0F), 0, 0);
            view.setLayoutParams(params1);
            view.setText("\u6226\u3044\u306b\u52dd\u5229!!510,000\u7a32\u7372\u5f97");
            layout.addView(view);
            Button button = new Button(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.density * 200.0F),
                    (int) (activity.density * 40.0F));
            params2.gravity = 51;
            params2.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 100.0F), 0, 0);
            button.setLayoutParams(params2);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            button.setOnClickListener(activity.castleListener);
            button.setBackgroundResource(R.drawable.btn_share);
            layout.addView(button);
            Button button1 = new Button(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (200.0F * activity.density),
                    (int) (activity.density * 40.0F));
            params3.gravity = 51;
            params3.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 50.0F), 0, 0);
            button1.setLayoutParams(params3);
            button1.setText("OK");
            button1.setTextColor(-1);
            button1.setOnClickListener(activity.dismissListener);
            button1.setBackgroundResource(R.drawable.btn_ok);
            layout.addView(button1);
            ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
            layout.bringToFront();
            // Marks the country through saveCountry with "2" and 3, then logs village history with
            // "21". The Japan and Asia screens pass 1 and 2 in that last slot.
            GameDatabase userDatabase = activity.userDatabase;
            int countryId = MapUtils.getInt("country_id", activity.countryMap);
            userDatabase.saveCountry(activity.countryMap.get("head_name").toString(), countryId, "2", 3);
            activity.userDatabase.insertVillageHistory(activity.countryMap.get("head_name").toString()
                    + "\u3092\u5236\u5727\u3057\u307e\u3057\u305f!!", "21");
            // The balance is read before the credit, so the history row's running total is balance
            // + reward. A balance of 40,000 records 550,000.
            long balance = GoldUtil.getBalance(activity);
            GameDatabase rewardDatabase = activity.userDatabase;
            long reward = 510000;
            rewardDatabase.saveEncryptedInePoints(false, reward);
            activity.userDatabase.insertIneUseHistory("6", "\u5236\u5727\u7279\u5178", "", "ine1.png", reward, balance + reward);
            // Advances mission 8, the same mission the Japan and Asia wins advance.
            activity.userDatabase.advanceMissionProgress(8);
        } else if (width1 < 1) {
            activity.defenseBar.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer = null;
            }
            activity.battleEnded = true;
            HashMap map = activity.userDatabase.getRandomMyojiResident();
            int taken = MapUtils.readInt(map, "population");
            if (MapUtils.readInt(map, "population") > 20) {
                taken = (int) (Math.random() * 5.0) + 10;
                activity.userDatabase.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
            } else {
                activity.userDatabase.deleteResident(map.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + map.get("myoji").toString() + "\u5bb6" + taken
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * One tick of the falconry round. It counts a 60-second round down from lastFalconryTime. At
     * zero it stops the round timer, banks the caught points and per-prey catch counts, and
     * reports the result. On every tick, whether or not the round ended, it updates the
     * remaining-time text and may spawn one new prey that crosses the screen with its own 100 ms
     * collision timer.
     */
    private void hawkTick() {
        HawkActivity activity = (HawkActivity) ((BattleTimerTask) payload).target;
        // lastFalconryTime is compared in whole seconds. If now is 1,000,045 s and the start was
        // 1,000,000 s, remaining is 60 − 45 = 15. A start 75 s ago gives −15, which enters the end
        // branch.
        int remaining = 60 - (int) (System.currentTimeMillis() / 1000L - activity.lastFalconryTime);
        // Round over. Cancelling falconryTimer and setting it to null also ends scoring in case
        // 12, which only adds points while that field is non-null.
        if (remaining <= 0) {
            Timer falconryTimer = activity.falconryTimer;
            if (falconryTimer != null) {
                falconryTimer.cancel();
                activity.falconryTimer = null;
            }
            // When no points were earned, nothing is banked or counted, but the result dialog
            // below still shows.
            if (activity.points != 0L) {
                long balance = GoldUtil.getBalance(activity);
                // Credits the round's points and writes a history row whose total is the balance
                // before the credit plus the points, then advances mission 1.
                activity.historyDb.saveEncryptedInePoints(false, activity.points);
                GameDatabase nameDb = activity.historyDb;
                long points = activity.points;
                nameDb.insertIneUseHistory("12", "\u9df9\u72e9", "", "ine1.png", points, balance + points);
                activity.historyDb.advanceMissionProgress(1);
                // Each captured map adds one catch to falconryHistory under its target name, so
                // three captures of the same prey add three to that row.
                Iterator iterator = activity.captured.iterator();
                while (iterator.hasNext()) {
                    Map map = (Map) iterator.next();
                    SQLiteOpenHelper helper = activity.historyDb;
                    String target = map.get("target").toString();
                    String[] selectionArgs = {target};
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        // Reads the current count. A row that exists is incremented by one;
                        // otherwise a new row starts at 1.
                        cursor = writableDatabase.rawQuery("SELECT total_count FROM falconryHistory WHERE prey_filename = ? ",
                                selectionArgs);
                        if (cursor.moveToNext()) {
                            // Each update or insert runs in its own short transaction on the
                            // writable database.
                            writableDatabase.beginTransaction();
                            ContentValues values = new ContentValues();
                            values.put("total_count", Integer.valueOf(cursor.getInt(0) + 1));
                            writableDatabase.update("falconryHistory", values, "prey_filename=?", new String[]{target});
                            writableDatabase.setTransactionSuccessful();
                        } else {
                            writableDatabase.beginTransaction();
                            ContentValues values = new ContentValues();
                            values.put("prey_filename", target);
                            values.put("total_count", Integer.valueOf(1));
                            writableDatabase.insert("falconryHistory", null, values);
                            writableDatabase.setTransactionSuccessful();
                        }
                        writableDatabase.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                if (activity.failSound != null && activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).getString("music", "1").equals("1")) {
                    activity.failSound.start();
                }
            }
            // Dialog 102 reports catchCount and points. points is reset right after, so the banked
            // amount is not credited again.
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = "\u9df9\u72e9\u306e\u7d50\u679c";
            messageDialog.message = "\u7372\u7269\u3092" + activity.catchCount + "\u6355\u307e\u3048\u3001" + activity.points
                    + "\u7a32\u3092\u7372\u5f97\u3057\u307e\u3057\u305f\uff01";
            messageDialog.requestCode = 102;
            messageDialog.positiveText = "OK";
            messageDialog.show();
            activity.points = 0L;
            // Clamped so the time text never shows a negative number.
            remaining = 0;
        }
        ((TextView) activity.findViewById(R.id.timeText)).setText("\u6b8b\u308a\u6642\u9593 " + remaining + "\u79d2");
        // Spawn limit from the settings table, 2 when the setting is unset. The same key is read
        // once for the null test and again for the parse.
        int maxTarget = activity.nameDb.getSettingValue("maxTarget") != null
                ? Integer.parseInt(activity.nameDb.getSettingValue("maxTarget")) : 2;
        ArrayList targets = activity.targets;
        // At most one prey is added per tick, and only while the list holds maxTarget entries or
        // fewer. With the default of 2, up to three prey can be listed at once.
        if (targets.size() < maxTarget + 1) {
            HashMap map = new HashMap<>();
            FrameLayout layout = (FrameLayout) activity.findViewById(R.id.frameLayout);
            int width = layout.getWidth();
            String direction;
            int startX;
            // Coin flip for direction. "right" starts off-screen at x = −100 and moves right;
            // "left" starts at the layout's right edge and moves left. The −100 start also decides
            // the sign of the travel distance below.
            if (Math.random() * 2.0 < 1.0) {
                direction = "right";
                startX = -100;
            } else {
                startX = width;
                direction = "left";
            }
            map.put("direction", direction);
            ImageView view = new ImageView(activity);
            // Default size of 79 units, kept by ground animals. The bird groups and the rabbit
            // replace it with 99, 44 or 46 units.
            int defaultSize = (int) (activity.density * 79.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultSize, defaultSize);
            // preyKind is 0 to 12 and preyCount is 1 to 4. The count goes into the drawable name
            // and multiplies the points.
            int preyKind = (int) (Math.random() * 13.0);
            int preyCount = (int) (Math.random() * 4.0) + 1;
            float durationScale = 1.0F;
            int pointUnit = 20;
            String prey;
            int topOffset;
            // large birds fly high, ground animals run low and slow, small birds in between
            if (preyKind >= 0 && preyKind <= 4) {
                String name;
                if (preyKind == 0) {
                    name = "pheasant";
                } else if (preyKind == 1) {
                    name = "japanesecrane";
                } else if (preyKind == 2) {
                    name = "egret";
                } else if (preyKind == 3) {
                    name = "hoodedcrane";
                } else {
                    name = "swan";
                }
                // Large birds use a 99-unit image placed 20 units below the ground view's top and
                // are worth 100 points per animal.
                prey = FragmentTransactionHelper.numbered(preyCount, name);
                int size = (int) (activity.density * 99.0F);
                params = new FrameLayout.LayoutParams(size, size);
                topOffset = 20;
                pointUnit = 100;
            } else if (preyKind == 5) {
                // Ground animals keep the 79-unit size and 20 points each, sit 150 units down and
                // take 2.2 times the base one-second crossing.
                prey = FragmentTransactionHelper.numbered(preyCount, "raccoon");
                topOffset = 150;
                durationScale = 2.2F;
            } else if (preyKind == 6) {
                prey = FragmentTransactionHelper.numbered(preyCount, "fox");
                topOffset = 150;
                durationScale = 2.2F;
            } else if (preyKind == 7) {
                prey = FragmentTransactionHelper.numbered(preyCount, "deer");
                topOffset = 150;
                durationScale = 2.2F;
            } else if (preyKind >= 8 && preyKind <= 11) {
                String name;
                if (preyKind == 8) {
                    name = "moorhen";
                } else if (preyKind == 9) {
                    name = "duck";
                } else if (preyKind == 10) {
                    name = "quail";
                } else {
                    name = "skylark";
                }
                // Small birds use a 44-unit image placed 80 units down, are worth 50 points each
                // and take 1.5 seconds to cross.
                prey = FragmentTransactionHelper.numbered(preyCount, name);
                int size = (int) (activity.density * 44.0F);
                params = new FrameLayout.LayoutParams(size, size);
                pointUnit = 50;
                topOffset = 80;
                durationScale = 1.5F;
            } else if (preyKind == 12) {
                // Rabbits use a 46-unit image, sit lowest at 250 units, take 2 seconds and are
                // worth only 10 points each.
                prey = FragmentTransactionHelper.numbered(preyCount, "rabbit");
                int size = (int) (activity.density * 46.0F);
                params = new FrameLayout.LayoutParams(size, size);
                durationScale = 2.0F;
                topOffset = 250;
                pointUnit = 10;
            } else {
                prey = "deer";
                topOffset = 0;
                pointUnit = 0;
            }
            // Points per spawn are unit times count. Three birds of kinds 0 to 4 are worth 300;
            // two rabbits are worth 20.
            int point = pointUnit * preyCount;
            map.put("target", prey);
            map.put("point", point);
            View groundView = (ImageView) activity.findViewById(R.id.background);
            params.gravity = 51;
            float groundTop = groundView.getTop();
            // The vertical position is the kind's offset in units added to the ground view's top
            // in pixels, so prey line up with the background wherever it is laid out.
            params.setMargins(startX, (int) (topOffset * activity.density + groundTop), 0, 0);
            view.setLayoutParams(params);
            // The drawable is looked up by name as hawk_<prey>_<direction>. It must be an
            // AnimationDrawable, because the next line casts the background to start its frames.
            view.setBackgroundResource(activity.getResources()
                    .getIdentifier("hawk_" + prey + "_" + direction, "drawable", activity.getPackageName()));
            layout.addView(view);
            ((AnimationDrawable) view.getBackground()).start();
            // Raised so the falcon draws above the newly added prey view.
            activity.falconView.bringToFront();
            map.put("imageView", view);
            int layoutWidth = layout.getWidth();
            // Travel is the full layout width, negative for prey that start at the right edge. On
            // a 1,080 px layout a left-bound prey moves −1,080 px.
            float distance = startX != -100 ? -layoutWidth : layoutWidth;
            Animator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{distance});
            // Accelerating interpolation with a factor of 0.5: prey start slowly and speed up
            // across the screen.
            animator.setInterpolator(new AccelerateInterpolator(0.5F));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator);
            // Duration is 1,000 ms times the kind's scale, so ground animals take 2,200 ms,
            // rabbits 2,000 ms and small birds 1,500 ms.
            set.setDuration((int) (1000.0F * durationScale));
            set.addListener(new TimerCleanupAnimatorListener(activity, layout, view, map));
            set.start();
            // Each prey gets its own daemon Timer that fires a RefreshTimerTask carrying this
            // prey's map every 100 ms, starting at once. A daemon timer does not keep the process
            // alive.
            RefreshTimerTask refreshTimerTask = new RefreshTimerTask(activity);
            refreshTimerTask.data = map;
            Timer timer = new Timer(true);
            timer.schedule(refreshTimerTask, 0L, 100L);
            // Stored in the map so that the catch check in case 12 can cancel this prey's timer
            // after a hit.
            map.put("timer", timer);
            // This list entry is what the spawn limit above counts.
            targets.add(map);
        }
    }

    /**
     * Japan-screen version of the battle tick. red shrinks on player turns and blue on enemy
     * turns, the tick time goes to SharedPreferences, and myStart marks the battle as decided. A
     * win conquers the country and credits 10,000 ine points; a loss costs a random family, as on
     * the other screens.
     */
    private void japanBattleTick() {
        JapanBattleActivity activity = (JapanBattleActivity) ((BattleTimerTask) payload).target;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("battleTime", System.currentTimeMillis());
        editor.commit();
        int width = activity.red.getWidth();
        int width1 = activity.blue.getWidth();
        // The scale tier follows ItoA, the same value used as the player's attack multiplier
        // below.
        double stars = activity.ItoA;
        double scale;
        if (stars > 100000.0) {
            scale = 500000.0;
        } else if (stars > 10000.0) {
            scale = 50000.0;
        } else if (stars > 1000.0) {
            scale = 5000.0;
        } else if (stars > 100.0) {
            scale = 500.0;
        } else {
            scale = 100.0;
        }
        if (activity.counter % 2 == 0) {
            activity.messageView.setText("\u3000" + sharedPreferences.getString("myoji", "")
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.scale);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.scale);
            double attackValue = attack;
            // Player damage uses ItoA and passiveSkillUpDefence, plus the pending moji bonus,
            // which is cleared after the hit.
            int damage = (int) (activity.ItoA * attackValue / scale + attackValue - defense * activity.passiveSkillUpDefence / scale + 0)
                    + activity.moji;
            if (damage > activity.red.getWidth()) {
                damage = activity.red.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width = activity.red.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.red.getWidth() - damage,
                    (int) (activity.scale * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.red.setLayoutParams(params);
            activity.red.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.myBgm != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.myBgm.start();
            }
            activity.moji = 0;
        } else {
            activity.messageView.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.scale);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.scale);
            double attackValue = attack;
            // Enemy damage uses passiveSkillUpAttack for the attacker and Ha for the defender.
            int damage = (int) (activity.passiveSkillUpAttack * attackValue / scale + attackValue - defense * activity.Ha / scale + 0);
            if (damage > activity.blue.getWidth()) {
                damage = activity.blue.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width1 = activity.blue.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.blue.getWidth() - damage,
                    (int) (activity.scale * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.blue.setLayoutParams(params);
            activity.blue.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.myBgm != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.myBgm.start();
            }
        }
        activity.counter++;
        // myStart was set on an earlier tick: the timer is stopped and purged.
        if (activity.myStart) {
            Timer timer = activity.timer;
            if (timer != null) {
                timer.cancel();
                activity.timer.purge();
                activity.timer = null;
            }
        } else if (width < activity.scale * 1.0F) {
            activity.red.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.timer;
            if (timer != null) {
                timer.cancel();
                activity.timer = null;
            }
            activity.myStart = true;
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.myBgmWinner != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.myBgmWinner.start();
            }
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.scale * 240.0F),
                    (int) (activity.scale * 160.0F));
            params.gravity = 51;
            params.setMargins((int) (activity.scale * 40.0F), (int) (activity.scale * 10.0F), 0, 0);
            layout.setLayoutParams(params);
            layout.setBackgroundResource(R.drawable.frame_message);
            TextView view = new TextView(activity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.scale),
                    (int) (activity.scale * 160.0F));
            params1.gravity = 51;
            params1.setMargins((int) (activity.scale * 20.0F), (int) (activity.scale * 10.0F), 0, 0);
            view.setLayoutParams(params1);
            view.setText("\u6226\u3044\u306b\u52dd\u5229!!10,000\u7a32\u7372\u5f97");
            layout.addView(view);
            Button button = new Button(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.scale * 200.0F),
                    (int) (activity.scale * 40.0F));
            params2.gravity = 51;
            params2.setMargins((int) (activity.scale * 20.0F), (int) (activity.scale * 100.0F), 0, 0);
            button.setLayoutParams(params2);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            button.setOnClickListener(activity.myItemAreaClick);
            button.setBackgroundResource(R.drawable.btn_share);
            layout.addView(button);
            Button button1 = new Button(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (200.0F * activity.scale),
                    (int) (activity.scale * 40.0F));
            params3.gravity = 51;
            params3.setMargins((int) (activity.scale * 20.0F), (int) (activity.scale * 50.0F), 0, 0);
            button1.setLayoutParams(params3);
            button1.setText("OK");
            button1.setTextColor(-1);
            button1.setOnClickListener(activity.myRankingAreaClick);
            button1.setBackgroundResource(R.drawable.btn_ok);
            layout.addView(button1);
            ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
            layout.bringToFront();
            GameDatabase gameDatabase = activity.gameDatabase;
            int countryId = MapUtils.getInt("country_id", activity.countryMap);
            // The last saveCountry argument is 1 here, against 2 on the Asia screen and 3 on the
            // Europe screen.
            gameDatabase.saveCountry(activity.countryMap.get("head_name").toString(), countryId, "2", 1);
            activity.gameDatabase.insertVillageHistory(activity.countryMap.get("head_name").toString()
                    + "\u5bb6\u3092\u5236\u5727\u3057\u307e\u3057\u305f!!", "21");
            // The balance is read before the 10,000 credit, so the history row's total is balance
            // + 10,000.
            long balance = GoldUtil.getBalance(activity);
            GameDatabase rewardDatabase = activity.gameDatabase;
            long reward = 10000;
            rewardDatabase.saveEncryptedInePoints(false, reward);
            activity.gameDatabase.insertIneUseHistory("6", "\u5236\u5727\u7279\u5178", "", "ine1.png", reward, balance + reward);
            activity.gameDatabase.advanceMissionProgress(8);
        } else if (width1 < 1) {
            activity.blue.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.timer;
            if (timer != null) {
                timer.cancel();
                activity.timer = null;
            }
            activity.myStart = true;
            HashMap map = activity.gameDatabase.getRandomMyojiResident();
            int taken = MapUtils.readInt(map, "population");
            if (MapUtils.readInt(map, "population") > 20) {
                taken = (int) (Math.random() * 5.0) + 10;
                activity.gameDatabase.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
            } else {
                activity.gameDatabase.deleteResident(map.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + map.get("myoji").toString() + "\u5bb6" + taken
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * Main-screen event scheduler, run from a PostTask. It returns at once if a dialog is already
     * up or the tutorial is running. Otherwise it may switch on the item seller, and, once
     * lastEventTime is at least a minute old, it computes item-based cooldown cuts, reads every
     * event timestamp and shows at most one dialog, picked by a fixed priority order.
     * exitDialogShown is set before a dialog is shown, which keeps later passes from stacking
     * dialogs until other code clears it. Once 30 days have passed since evalDialogTime, the pass
     * makes an in-app review request instead and restarts that clock.
     */
    private void checkMainEvents() {
        try {
            MainActivity activity = ((PostTask) payload).activity;
            SharedPreferences preferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
            SharedPreferences.Editor editor = preferences.edit();
            // Both guards come first, so no database work runs while a dialog is open or during
            // the tutorial.
            if (!activity.exitDialogShown && !preferences.getBoolean("isTutorial", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                // The delay is redrawn on every pass as a whole number of minutes from 2 to 9
                // (random·8 + 2, truncated) and then converted to ms. Once bootTime plus that
                // delay has passed, the seller button art is switched and the seller flag
                // committed, so this happens only once.
                if (!preferences.getBoolean("seller", false) && preferences.getLong("bootTime", 0L)
                        + (int) (Math.random() * 8.0 + 2.0) * 60000 < System.currentTimeMillis()) {
                    ((Button) activity.findViewById(R.id.itemButton)).setBackgroundResource(R.drawable.btn_item_seller);
                    editor.putBoolean("seller", true);
                    editor.commit();
                }
                // The minute gate reads lastEventTime, which this method does not write. When the
                // value is absent it defaults to 0, and the gate is open.
                if (preferences.getLong("lastEventTime", 0L) + 60000L <= currentTimeMillis) {
                    GameDatabase visitDatabase = activity.database2;
                    SQLiteDatabase readableDatabase = visitDatabase.getReadableDatabase();
                    // The item definitions live in a second database file, attached under the
                    // alias sengoku2_db for the join and detached right after the query. Each of
                    // the three sums repeats this attach, query and detach cycle on the readable
                    // database.
                    readableDatabase.execSQL("attach database ? as sengoku2_db",
                            new String[]{((Context) visitDatabase.owner).getDatabasePath("myojiFalconry.db").getPath()});
                    String[] visitArgs = {Integer.toString(8)};
                    Cursor visitCursor = null;
                    double visitValue;
                    try {
                        // Sums item_effect_percent times item_count over owned items whose effect
                        // type is 8. COALESCE turns an empty match into 0, and any failure also
                        // yields 0.
                        visitCursor = readableDatabase.rawQuery("SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS visit FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_effect=? ",
                                visitArgs);
                        visitValue = visitCursor.moveToNext() ? visitCursor.getDouble(0) : 0.0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        visitValue = 0.0;
                    } finally {
                        if (visitCursor != null) {
                            visitCursor.close();
                        }
                    }
                    // The detach runs even after a failed query, because the exception is caught
                    // above and not rethrown.
                    readableDatabase.execSQL("detach database sengoku2_db");
                    int visitRate = (int) visitValue;
                    GameDatabase imperialDatabase = activity.database2;
                    SQLiteDatabase readableDatabase1 = imperialDatabase.getReadableDatabase();
                    readableDatabase1.execSQL("attach database ? as sengoku2_db",
                            new String[]{((Context) imperialDatabase.owner).getDatabasePath("myojiFalconry.db").getPath()});
                    String[] imperialArgs = {Integer.toString(15)};
                    Cursor imperialCursor = null;
                    double imperialValue;
                    try {
                        imperialCursor = readableDatabase1.rawQuery("SELECT COALESCE(SUM(i.item_effect_percent*item_count),0) AS imperial FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND i.item_effect=? ",
                                imperialArgs);
                        imperialValue = imperialCursor.moveToNext() ? imperialCursor.getDouble(0) : 0.0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        imperialValue = 0.0;
                    } finally {
                        if (imperialCursor != null) {
                            imperialCursor.close();
                        }
                    }
                    readableDatabase1.execSQL("detach database sengoku2_db");
                    // Items with effect type 15 count one and a half times: a sum of 40 gives an
                    // imperial rate of 60.
                    int imperialRate = (int) (imperialValue * 1.5);
                    int godRate = (int) activity.database2.getGodEffectTotal();
                    GameDatabase battleDatabase = activity.database2;
                    SQLiteDatabase readableDatabase2 = battleDatabase.getReadableDatabase();
                    readableDatabase2.execSQL("attach database ? as sengoku2_db",
                            new String[]{((Context) battleDatabase.owner).getDatabasePath("myojiFalconry.db").getPath()});
                    // Unlike the two sums above, this one matches the single item ID 669 rather
                    // than an effect type.
                    String[] battleArgs = {Integer.toString(669)};
                    Cursor battleCursor = null;
                    double battleValue;
                    try {
                        battleCursor = readableDatabase2.rawQuery("SELECT COALESCE(SUM(item_effect_percent*item_count),0) AS battle FROM item b INNER JOIN sengoku2_db.item i ON b.item_id=i.item_id AND b.item_id =? ",
                                battleArgs);
                        battleValue = battleCursor.moveToNext() ? battleCursor.getDouble(0) : 0.0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        battleValue = 0.0;
                    } finally {
                        if (battleCursor != null) {
                            battleCursor.close();
                        }
                    }
                    readableDatabase2.execSQL("detach database sengoku2_db");
                    int battleRate = (int) battleValue;
                    // Each rate is capped at 90, so a cooldown is cut by at most 90 percent and
                    // never reaches zero.
                    if (visitRate >= 90) {
                        visitRate = 90;
                    }
                    if (imperialRate >= 90) {
                        imperialRate = 90;
                    }
                    if (godRate >= 90) {
                        godRate = 90;
                    }
                    if (battleRate >= 90) {
                        battleRate = 90;
                    }
                    int population = activity.database2.getTotalPopulation();
                    // Missing timestamps default to 0, so their cooldown counts as already
                    // expired.
                    long lastCountAddTime = activity.database2.getDefaultValue("lastFalconryCountAddTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("lastFalconryCountAddTime")) : 0L;
                    // Today as an eight-digit yyyyMMdd integer, so a later day always compares as
                    // a larger number.
                    DateFormat format = new SimpleDateFormat("yyyyMMdd");
                    int today = Integer.parseInt(format.format(new Date()));
                    // On the first run the stored bonus date is set to today − 1, which makes the
                    // login bonus due on this first pass.
                    if (preferences.getInt("loginBonusDate", 0) == 0) {
                        editor.putInt("loginBonusDate", today - 1);
                        editor.commit();
                    }
                    int officeRank;
                    // officeRank is 0 when the preference is unset.
                    if (preferences.getInt("officeRank", 0) != 0) {
                        officeRank = preferences.getInt("officeRank", 0);
                    } else {
                        officeRank = 0;
                    }
                    activity.database2.changeBuildingKind();
                    // The first run starts the 30-day review clock now, so the first review
                    // request comes 30 days later.
                    if (preferences.getLong("evalDialogTime", 0L) == 0L) {
                        editor.putLong("evalDialogTime", currentTimeMillis);
                        editor.commit();
                    }
                    long evalDialogTime = preferences.getLong("evalDialogTime", 0L);
                    long battleTime = activity.database2.getDefaultValue("battleTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("battleTime")) : 0L;
                    long visitTime = activity.database2.getDefaultValue("visitTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("visitTime")) : 0L;
                    long imperialTime;
                    // The imperial, south sea, famous-visitor and sumo timestamps are seeded with
                    // now on first read. Those events therefore wait a full cooldown after the
                    // first pass, unlike the keys that default to 0 and are due at once.
                    if (activity.database2.getDefaultValue("imperialTime") != null) {
                        imperialTime = Long.parseLong(activity.database2.getDefaultValue("imperialTime"));
                    } else {
                        activity.database2.saveDefault("imperialTime", Long.toString(System.currentTimeMillis()));
                        imperialTime = System.currentTimeMillis();
                    }
                    long godTime = activity.database2.getDefaultValue("godTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("godTime")) : 0L;
                    long southSeaTime;
                    if (activity.database2.getDefaultValue("southSeaTime") != null) {
                        southSeaTime = Long.parseLong(activity.database2.getDefaultValue("southSeaTime"));
                    } else {
                        activity.database2.saveDefault("southSeaTime", Long.toString(System.currentTimeMillis()));
                        southSeaTime = System.currentTimeMillis();
                    }
                    long noTime = activity.database2.getDefaultValue("noTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("noTime")) : 0L;
                    long comeFamousTime;
                    if (activity.database2.getDefaultValue("comeFamousTime") != null) {
                        comeFamousTime = Long.parseLong(activity.database2.getDefaultValue("comeFamousTime"));
                    } else {
                        activity.database2.saveDefault("comeFamousTime", Long.toString(System.currentTimeMillis()));
                        comeFamousTime = System.currentTimeMillis();
                    }
                    long teaTime = activity.database2.getDefaultValue("teaTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("teaTime")) : 0L;
                    long yabusameTime = activity.database2.getDefaultValue("yabusameTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("yabusameTime")) : 0L;
                    long sumoTime;
                    if (activity.database2.getDefaultValue("sumoTime") != null) {
                        sumoTime = Long.parseLong(activity.database2.getDefaultValue("sumoTime"));
                    } else {
                        activity.database2.saveDefault("sumoTime", Long.toString(System.currentTimeMillis()));
                        sumoTime = System.currentTimeMillis();
                    }
                    long utaTime = activity.database2.getDefaultValue("utaTime") != null
                            ? Long.parseLong(activity.database2.getDefaultValue("utaTime")) : 0L;
                    // Checked again here together with isResumed, so no dialog is shown while the
                    // activity is not resumed.
                    if (!activity.exitDialogShown && activity.isResumed) {
                        // Breaking out of this labeled block, as the login bonus does, jumps
                        // straight to the editor commit. A return inside the block skips that
                        // commit.
                        commitBlock: {
                            // within 30 days of the last review prompt, show game events instead
                            if (evalDialogTime + 2592000000L >= currentTimeMillis) {
                                MessageDialog messageDialog;
                                // A battle is due once population exceeds 3 and battleTime plus 15
                                // minutes, less battleRate percent of those 15 minutes, has
                                // passed. With battleRate 40: 900,000 − 360,000 = 540,000 ms, so a
                                // battle can come 9 minutes after the last one.
                                if (population > 3 && battleTime + 900000L - battleRate * 900000 / 100 < currentTimeMillis) {
                                    activity.exitDialogShown = true;
                                    // Scans owned items for IDs 26 and 27. Owning one of them
                                    // rules out the matching special enemy.
                                    ArrayList items = activity.database2.queryItems("0", false);
                                    int hasItem27 = 0;
                                    int hasItem26 = 0;
                                    for (int index = 0; index < items.size(); index++) {
                                        Map map = (Map) items.get(index);
                                        if (MapUtils.getInt("item_id", map) == 26) {
                                            hasItem26 = 1;
                                        } else if (MapUtils.getInt("item_id", map) == 27) {
                                            hasItem27 = 1;
                                        }
                                    }
                                    // Each special case is a one-in-ten draw. Office rank 297
                                    // without item 26 can give code 111, rank 300 without item 27
                                    // can give code 132, and every other outcome gives the
                                    // ordinary code 110.
                                    if (officeRank == 297 && hasItem26 == 0 && Math.random() * 10.0 < 1.0) {
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u660e\u304b\u3089\u6575\u304c\u653b\u3081\u3066\u304d\u307e\u3057\u305f";
                                        messageDialog.requestCode = 111;
                                    } else if (officeRank == 300 && hasItem27 == 0 && Math.random() * 10.0 < 1.0) {
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u5357\u86ee\u304b\u3089\u6575\u304c\u653b\u3081\u3066\u304d\u307e\u3057\u305f";
                                        messageDialog.requestCode = 132;
                                    } else {
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u6575\u304c\u73fe\u308c\u307e\u3057\u305f";
                                        messageDialog.requestCode = 110;
                                    }
                                } else {
                                    // The visitor is due after 20 minutes less visitRate percent.
                                    // With visitRate 50 that is 600,000 ms, 10 minutes.
                                    if (visitTime + 1200000L - visitRate * 1200000 / 100 < currentTimeMillis) {
                                        activity.exitDialogShown = true;
                                        activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).edit();
                                        // Random visitor ID from 1 to 92,930, looked up for its
                                        // kanji name.
                                        int myojiId = (int) (Math.random() * 92930.0) + 1;
                                        String visitorMyoji = activity.gameData.getMyojiKanji(myojiId);
                                        // IDs under 1,000 and IDs over 50,000 each get their own
                                        // prefix in the message; IDs in between get none.
                                        String rarity = myojiId < 1000 ? "\u5927\u5bb6\u306e"
                                                : myojiId > 50000 ? "\u5e0c\u5c11\u306a" : "";
                                        if (activity.database2.getDefaultValue("visitTime") != null) {
                                            Long.parseLong(activity.database2.getDefaultValue("visitTime"));
                                        }
                                        // The name and a count of 1 travel in the dialog's
                                        // arguments to whatever code handles request 102.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("myoji", visitorMyoji);
                                        bundle.putInt("num", 1);
                                        MessageDialog visitorDialog = new MessageDialog(activity);
                                        visitorDialog.title = "";
                                        visitorDialog.message = x0_2.i(rarity, visitorMyoji,
                                                "\u5bb61\u4eba\u304c\u5bb6\u81e3\u306b\u3057\u3066\u307b\u3057\u3044\u3068\u3084\u3063\u3066\u304d\u307e\u3057\u305f\u3002\u3069\u3046\u3057\u307e\u3059\u304b\uff1f");
                                        visitorDialog.requestCode = 102;
                                        visitorDialog.setArguments(bundle);
                                        visitorDialog.positiveText = "\u5bb6\u81e3\u306b\u3059\u308b";
                                        visitorDialog.negativeText = "\u65ad\u308b";
                                        visitorDialog.show();
                                        // visitTime is stored at the moment the dialog is shown,
                                        // not when it is answered.
                                        activity.database2.saveDefault("visitTime", Long.toString(currentTimeMillis));
                                        // Returns before the commit at the end of the block. The
                                        // editor holds no pending change here, because the earlier
                                        // puts were each committed right away.
                                        return;
                                    }
                                    // A rebellion is due when population is at least 5 and
                                    // lastFalconryCountAddTime is more than 48 hours (172,800,000
                                    // ms) old.
                                    if (population >= 5 && lastCountAddTime + 172800000L < currentTimeMillis) {
                                        activity.exitDialogShown = true;
                                        activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0).edit();
                                        SQLiteDatabase residentDatabase = activity.database2.getReadableDatabase();
                                        String[] residentArgs = new String[0];
                                        Cursor residentCursor = null;
                                        String rebelMyoji;
                                        try {
                                            // Picks one random family with a non-zero
                                            // resident_kind and more than 5 members summed over
                                            // its grouped rows. No match, or an error, gives an
                                            // empty name and no dialog.
                                            residentCursor = residentDatabase.rawQuery("SELECT myoji, population, resident_kind, own_flg FROM (SELECT myoji, SUM(population) as population, resident_kind, own_flg FROM resident GROUP BY myoji, resident_kind, own_flg) WHERE resident_kind<>0 AND population>5 AND myoji IS NOT NULL ORDER BY RANDOM() LIMIT 1",
                                                    residentArgs);
                                            if (residentCursor.moveToNext()) {
                                                rebelMyoji = residentCursor.getString(0);
                                            } else {
                                                rebelMyoji = "";
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            rebelMyoji = "";
                                        } finally {
                                            if (residentCursor != null) {
                                                residentCursor.close();
                                            }
                                        }
                                        if (rebelMyoji != null && rebelMyoji.length() != 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("myoji", rebelMyoji);
                                            MessageDialog rebellionDialog = new MessageDialog(activity);
                                            rebellionDialog.title = "";
                                            rebellionDialog.message = rebelMyoji.concat("\u5bb6\u304c\u53cd\u4e71\u3092\u8d77\u3053\u3057\u307e\u3057\u305f");
                                            rebellionDialog.requestCode = 105;
                                            rebellionDialog.setArguments(bundle);
                                            rebellionDialog.positiveText = "OK";
                                            rebellionDialog.show();
                                            // Sets lastFalconryCountAddTime to now minus 43.2
                                            // hours (155,520,000 ms), so the 48-hour rebellion
                                            // test passes again 4.8 hours later. Case 14 counts
                                            // refills from the same key, so the earlier value also
                                            // lets that loop credit the intervals it now spans, up
                                            // to its cap of 10.
                                            activity.database2.saveDefault("lastFalconryCountAddTime",
                                                    Long.toString(System.currentTimeMillis() - 155520000L));
                                        }
                                        return;
                                    }
                                    // The imperial event (code 112) needs office rank below 296
                                    // and 14 days (1,209,600,000 ms) less imperialRate percent; at
                                    // the cap of 90 that is 1.4 days. This test uses long
                                    // arithmetic because 1,209,600,000 × 90 does not fit in an
                                    // int.
                                    if (officeRank < 296
                                            && imperialTime + 1209600000L - imperialRate * 1209600000L / 100L < currentTimeMillis) {
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u671d\u5ef7\u304b\u3089\u4f7f\u8005\u304c\u6765\u307e\u3057\u305f";
                                        messageDialog.requestCode = 112;
                                    } else if (godTime + 7200000L - godRate * 7200000 / 100 < currentTimeMillis) {
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u4ed9\u4eba\u304c\u73fe\u308c\u307e\u3057\u305f";
                                        messageDialog.requestCode = 113;
                                    } else if (population > 600 && southSeaTime + 2592000000L < currentTimeMillis) {
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u5357\u86ee\u4eba\u304c\u3084\u3063\u3066\u304d\u307e\u3057\u305f";
                                        messageDialog.requestCode = 115;
                                    } else if (noTime + 1296000000L < currentTimeMillis && activity.database2.hasItemRecord(806)
                                            && activity.database2.hasItem(675)) {
                                        // The noTime event (code 117) needs 15 days (1,296,000,000
                                        // ms), an item record for 806 and possession of item 675.
                                        // The time test is evaluated first, so the item lookups
                                        // run only when it passes.
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u80fd\u4f1a\u304c\u958b\u304b\u308c\u308b\u3053\u3068\u306b\u306a\u308a\u307e\u3057\u305f";
                                        messageDialog.requestCode = 117;
                                    } else if (teaTime + 1728000000L < currentTimeMillis && (activity.database2.hasItem(647)
                                            || activity.database2.hasItem(648) || activity.database2.hasItem(649)
                                            || activity.database2.hasItem(650) || activity.database2.hasItem(699)
                                            || activity.database2.hasItem(700) || activity.database2.hasItem(701)
                                            || activity.database2.hasItem(702))) {
                                        // The teaTime event (code 118) needs 20 days
                                        // (1,728,000,000 ms) and any one of items 647 to 650 or
                                        // 699 to 702.
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u8336\u4f1a\u304c\u958b\u304b\u308c\u308b\u3053\u3068\u306b\u306a\u308a\u307e\u3057\u305f";
                                        messageDialog.requestCode = 118;
                                    } else if (yabusameTime + 518400000L < currentTimeMillis && today % 7 == 4
                                            && activity.database2.hasItem(660)) {
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u6d41\u93d1\u99ac\u304c\u958b\u304b\u308c\u308b\u3053\u3068\u306b\u306a\u308a\u307e\u3057\u305f";
                                        messageDialog.requestCode = 127;
                                    } else if (sumoTime + 518400000L < currentTimeMillis && today % 7 == 3) {
                                        activity.exitDialogShown = true;
                                        messageDialog = new MessageDialog(activity);
                                        messageDialog.title = "";
                                        messageDialog.message = "\u76f8\u64b2\u304c\u958b\u304b\u308c\u308b\u3053\u3068\u306b\u306a\u308a\u307e\u3057\u305f";
                                        messageDialog.requestCode = 128;
                                    } else {
                                        // The login bonus is paid once per day, whenever today's
                                        // number is greater than the stored loginBonusDate.
                                        if (today > preferences.getInt("loginBonusDate", 0)) {
                                            activity.exitDialogShown = true;
                                            String bonusTitle = "\u30ed\u30b0\u30a4\u30f3\u7279\u5178";
                                            Calendar instance = Calendar.getInstance();
                                            int bonus;
                                            // the 1st and 15th of the month give a special bonus
                                            if (instance.get(5) != 1 && instance.get(5) != 15) {
                                                // Calendar field 5 is DAY_OF_MONTH: the 1st and the
                                                // 15th pay 3,000 under the special title, and every
                                                // other day pays 500.
                                                bonus = 500;
                                            } else {
                                                bonusTitle = "\u30b9\u30da\u30b7\u30e3\u30eb\u30ed\u30b0\u30a4\u30f3\u7279\u5178";
                                                bonus = 3000;
                                            }
                                            // The balance is read before the credit, so the
                                            // history total and the on-screen amount both show
                                            // balance + bonus. With 12,000 on a normal day that is
                                            // 12,500.
                                            long balance = GoldUtil.getBalance(activity);
                                            GameDatabase bonusDatabase = activity.database2;
                                            long amount = bonus;
                                            bonusDatabase.saveEncryptedInePoints(false, amount);
                                            // This commit has nothing new to write yet. The new
                                            // loginBonusDate is put below and committed when the
                                            // break reaches the commit after the labeled block.
                                            editor.commit();
                                            GameDatabase historyDatabase = activity.database2;
                                            long total = balance + amount;
                                            historyDatabase.insertIneUseHistory("2", bonusTitle, "", "ine1.png", amount, total);
                                            ((TextView) activity.findViewById(R.id.ineTextView)).setText(total + "\u7a32");
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("population", population);
                                            bundle.putInt("today", today);
                                            MessageDialog bonusDialog = new MessageDialog(activity);
                                            bonusDialog.title = bonusTitle;
                                            bonusDialog.message = "\u672c\u65e5\u306e" + bonusTitle + bonus
                                                    + "\u7a32\u3092\u30d7\u30ec\u30bc\u30f3\u30c8\u3044\u305f\u3057\u307e\u3057\u305f\uff01";
                                            bonusDialog.requestCode = 123;
                                            bonusDialog.setArguments(bundle);
                                            bonusDialog.positiveText = "OK";
                                            bonusDialog.show();
                                            // Formats the current date again instead of reusing
                                            // today, so a pass that crosses midnight records the
                                            // later day.
                                            editor.putInt("loginBonusDate", Integer.parseInt(format.format(new Date())));
                                            break commitBlock;
                                        }
                                        // The famous-visitor event (code 125) comes every 14 days,
                                        // with a random ID from 1 to 80.
                                        if (comeFamousTime + 1209600000L < currentTimeMillis) {
                                            activity.exitDialogShown = true;
                                            int famousId = (int) (Math.random() * 80.0) + 1;
                                            HashMap famous = activity.gameData.getFamousById(famousId);
                                            // If the lookup returned nothing, or a name part is
                                            // missing or is the text "null", the flag is cleared
                                            // and the pass ends, so a later pass can try another
                                            // random ID.
                                            if (famous.size() == 0 || famous.get("myoji") == null || famous.get("namae") == null
                                                    || MapUtils.valueEquals(famous, "myoji", "null")
                                                    || MapUtils.valueEquals(famous, "namae", "null")) {
                                                activity.exitDialogShown = false;
                                                return;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("comeFamousId", famousId);
                                            bundle.putString("myoji", famous.get("myoji").toString());
                                            bundle.putString("namae", famous.get("namae").toString());
                                            // item_id is parsed from the map as an int, so the map
                                            // must carry it.
                                            bundle.putInt("item_id", Integer.parseInt(famous.get("item_id").toString()));
                                            messageDialog = new MessageDialog(activity);
                                            messageDialog.title = "";
                                            messageDialog.message = famous.get("myoji").toString() + famous.get("namae").toString()
                                                    + "\u304c\u3084\u3063\u3066\u304d\u307e\u3057\u305f";
                                            messageDialog.requestCode = 125;
                                            messageDialog.setArguments(bundle);
                                        } else {
                                            // The last candidate, the utaTime event (code 130),
                                            // needs office rank 288 or higher and 14 days since
                                            // utaTime. If it is not due, the pass ends with
                                            // nothing shown and nothing committed.
                                            if (officeRank < 288 || utaTime + 1209600000L >= currentTimeMillis) {
                                                return;
                                            }
                                            activity.exitDialogShown = true;
                                            messageDialog = new MessageDialog(activity);
                                            messageDialog.title = "";
                                            messageDialog.message = "\u6b4c\u4f1a\u304c\u958b\u304b\u308c\u308b\u3053\u3068\u306b\u306a\u308a\u307e\u3057\u305f";
                                            messageDialog.requestCode = 130;
                                        }
                                    }
                                }
                                // Every branch that leaves messageDialog set arrives here and gets
                                // the same OK button.
                                messageDialog.positiveText = "OK";
                                messageDialog.show();
                                return;
                            }
                            // ask for an in-app review
                            activity.exitDialogShown = true;
                            // The application context is preferred; the activity is used only when
                            // that returns null.
                            Context applicationContext = activity.getApplicationContext();
                            Context context = applicationContext == null ? activity : applicationContext;
                            ReviewService reviewService = new ReviewService(context);
                            Pj pj = new Pj(reviewService);
                            ReviewService service = (ReviewService) pj.b;
                            PlayLogger logger = ReviewService.LOGGER;
                            logger.info("requestInAppReview (%s)", service.packageName);
                            Task pendingTask;
                            // Without a connector the request cannot be sent. An error is logged
                            // when ERROR priority (6) is loggable, and a Status with code −1 and a
                            // formatted message is wrapped in a ReviewException and passed to
                            // B_2.m to obtain the task.
                            if (service.connector == null) {
                                Object[] args = new Object[0];
                                if (Log.isLoggable("PlayCore", 6)) {
                                    Log.e("PlayCore",
                                            PlayLogger.format(logger.tag,
                                            "Play Store app is either not installed or not the official version", args));
                                }
                                Locale locale = Locale.getDefault();
                                Integer errorCode = -1;
                                HashMap messages = ReviewErrors.messages;
                                Integer errorKey = -1;
                                // The detail text comes from ReviewErrors.messages for key −1 when
                                // present, followed by the code's name from codeNames; otherwise
                                // the detail is empty.
                                String errorMessage = String.format(locale, "Review Error(%d): %s", errorCode,
                                        !messages.containsKey(errorKey) ? ""
                                        : (String) messages.get(errorKey)
                                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                                        + (String) ReviewErrors.codeNames.get(errorKey) + ")");
                                Status status = new Status(-1, errorMessage, null, null);
                                pendingTask = B_2.m(new ReviewException(status));
                            } else {
                                // A fresh completion source carries the request's result. It is
                                // added to pendingSources under the connector lock, together with
                                // a completion listener, so the connector tracks it until it
                                // completes.
                                TaskCompletionSource source = new TaskCompletionSource();
                                ServiceConnector connector = service.connector;
                                ReviewRequest request = new ReviewRequest(service, source, source, 0);
                                synchronized (connector.lock) {
                                    connector.pendingSources.add(source);
                                    source.getTask().addOnCompleteListener(new SharedTask(connector, 12, source));
                                }
                                synchronized (connector.lock) {
                                    // The connection count goes up for every request. A previous
                                    // value above 0 only triggers a DEBUG (3) log line.
                                    if (connector.connectionCount.getAndIncrement() > 0) {
                                        PlayLogger connectorLogger = connector.logger;
                                        Object[] args = new Object[0];
                                        if (Log.isLoggable("PlayCore", 3)) {
                                            Log.d("PlayCore", PlayLogger.format(connectorLogger.tag, "Already connected to the service.", args));
                                        }
                                    }
                                }
                                // The connect step is posted to the connector's handler rather
                                // than run here, and the source's task is taken at once.
                                ReviewRequest connect = new ReviewRequest(connector, source, request, 1);
                                connector.handler().post(connect);
                                pendingTask = source.getTask();
                            }
                            // However the task was obtained, its completion is handled by
                            // ReviewCallback with the activity and pj.
                            pendingTask.addOnCompleteListener(new ReviewCallback(activity, 2, pj));
                            // The review clock restarts now, so the next request comes 30 days
                            // later, however this one ends.
                            editor.putLong("evalDialogTime", currentTimeMillis);
                        }
                        // Single commit for the review time and the login bonus date.
                        editor.commit();
                    }
                }
            }
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves run unchanged. The throw keyword here only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Roma-screen battle tick, with the same shape as chinaBattleTick. redBar shrinks on the
     * player's attacks and blueBar on the enemy's, baseReward picks the scale, selectedIndex is
     * the one-time bonus, and a win only records village history.
     */
    private void romaBattleTick() {
        RomaBattleActivity activity = (RomaBattleActivity) ((BattleTimerTask) payload).target;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
        sharedPreferences.edit();
        long currentTimeMillis = System.currentTimeMillis();
        // battleTime goes through saveDefault as a decimal string, as on the China screen and in
        // case 5.
        activity.userDbHelper.saveDefault("battleTime", Long.toString(currentTimeMillis));
        int width = activity.redBar.getWidth();
        int width1 = activity.blueBar.getWidth();
        double stars = activity.baseReward;
        double scale;
        if (stars > 100000.0) {
            scale = 500000.0;
        } else if (stars > 10000.0) {
            scale = 50000.0;
        } else if (stars > 1000.0) {
            scale = 5000.0;
        } else if (stars > 100.0) {
            scale = 500.0;
        } else {
            scale = 100.0;
        }
        if (activity.currentIndex % 2 == 0) {
            activity.titleTextView.setText("\u3000" + sharedPreferences.getString("myoji", "")
                    + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            double attackValue = attack;
            // Player damage uses baseReward and rewardRight, plus selectedIndex, which is reset to
            // 0 after the hit.
            int damage = (int) (activity.baseReward * attackValue / scale + attackValue - defense * activity.rewardRight / scale + 0)
                    + activity.selectedIndex;
            if (damage > activity.redBar.getWidth()) {
                damage = activity.redBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width = activity.redBar.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.redBar.getWidth() - damage,
                    (int) (activity.density * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.redBar.setLayoutParams(params);
            activity.redBar.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.bgmPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.bgmPlayer.start();
            }
            activity.selectedIndex = 0;
        } else {
            activity.titleTextView.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
            int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
            double attackValue = attack;
            // Enemy damage uses rewardLeft for the attacker and totalReward for the defender.
            int damage = (int) (activity.rewardLeft * attackValue / scale + attackValue - defense * activity.totalReward / scale + 0);
            if (damage > activity.blueBar.getWidth()) {
                damage = activity.blueBar.getWidth();
            } else if (damage < 1) {
                damage = 1;
            }
            width1 = activity.blueBar.getWidth() - damage;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.blueBar.getWidth() - damage,
                    (int) (activity.density * 20.0F));
            params.gravity = 51;
            params.setMargins(0, 0, 0, 0);
            activity.blueBar.setLayoutParams(params);
            activity.blueBar.invalidate();
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.bgmPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.bgmPlayer.start();
            }
        }
        activity.currentIndex++;
        // battleFinished was set on an earlier tick: the timer is stopped and purged.
        if (activity.battleFinished) {
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer.purge();
                activity.refreshTimer = null;
            }
        } else if (width < activity.density * 1.0F) {
            activity.redBar.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer = null;
            }
            activity.battleFinished = true;
            ((AudioManager) activity.getSystemService("audio")).getRingerMode();
            if (activity.alertPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                activity.alertPlayer.start();
            }
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.density * 240.0F),
                    (int) (activity.density * 160.0F));
            params.gravity = 51;
            params.setMargins((int) (activity.density * 40.0F), (int) (activity.density * 10.0F), 0, 0);
            layout.setLayoutParams(params);
            layout.setBackgroundResource(R.drawable.frame_message);
            TextView view = new TextView(activity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.density),
                    (int) (activity.density * 220.0F));
            params1.gravity = 51;
            params1.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 10.0F), 0, 0);
            view.setLayoutParams(params1);
            view.setText("\u6226\u3044\u306b\u52dd\u5229!!");
            layout.addView(view);
            Button button = new Button(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.density * 200.0F),
                    (int) (activity.density * 40.0F));
            params2.gravity = 51;
            params2.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 100.0F), 0, 0);
            button.setLayoutParams(params2);
            button.setText("\u5171\u6709");
            button.setTextColor(-1);
            button.setOnClickListener(activity.firstTapListener);
            button.setBackgroundResource(R.drawable.btn_share);
            layout.addView(button);
            Button button1 = new Button(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (200.0F * activity.density),
                    (int) (activity.density * 40.0F));
            params3.gravity = 51;
            params3.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 50.0F), 0, 0);
            button1.setLayoutParams(params3);
            button1.setText("OK");
            button1.setTextColor(-1);
            button1.setOnClickListener(activity.secondTapListener);
            button1.setBackgroundResource(R.drawable.btn_ok);
            layout.addView(button1);
            ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
            layout.bringToFront();
            // The win records village history with "10"; no ine points are credited on this
            // screen.
            activity.userDbHelper.insertVillageHistory("\u5357\u86ee\u304b\u3089\u306e\u6575\u306b\u52dd\u5229\u3057\u307e\u3057\u305f", "10");
        } else if (width1 < 1) {
            activity.blueBar.setVisibility(4);
            activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
            Timer timer = activity.refreshTimer;
            if (timer != null) {
                timer.cancel();
                activity.refreshTimer = null;
            }
            activity.battleFinished = true;
            activity.userDbHelper.getTotalPopulation();
            HashMap map = activity.userDbHelper.getRandomMyojiResident();
            int taken = MapUtils.readInt(map, "population");
            if (MapUtils.readInt(map, "population") > 20) {
                taken = (int) (Math.random() * 5.0) + 10;
                activity.userDbHelper.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
            } else {
                activity.userDbHelper.deleteResident(map.get("myoji").toString());
            }
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                    + map.get("myoji").toString() + "\u5bb6" + taken
                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
            messageDialog.requestCode = 101;
            messageDialog.positiveText = "OK";
            messageDialog.show();
        }
    }

    /**
     * Queues a ReleaseJob for the owner's sharedTask on the ValueHolder that task targets. The job
     * is appended to holder.primary, which must be an ArrayDeque. startNext is called only when
     * holder.secondary is null, so a job added while that slot is filled waits in the deque.
     */
    private void enqueueReleaseJob() {
        SharedTask sharedTask = ((TaskOwner) payload).sharedTask;
        QueuedJob job = new ReleaseJob(sharedTask);
        ValueHolder holder = (ValueHolder) sharedTask.target;
        job.queue = holder;
        ((ArrayDeque) holder.primary).add(job);
        if ((QueuedJob) holder.secondary == null) {
            holder.startNext();
        }
    }

    /**
     * Hands off to the service wrapped by the ServiceRunner; kind 22 reaches here.
     */
    private void processServiceQueue() {
        ((AnalyticsService) ((ServiceRunner) payload).service).processQueue();
    }

    /**
     * Handles the app moving to the background on the analytics worker thread. It sets the
     * backgrounded preference and the tracker's inBackground flag. Unless the analytics config is
     * disabled, it then records the session end at the event's elapsed time and cancels the
     * pending session task.
     */
    private void onAppBackgrounded() {
        BackgroundEvent event = (BackgroundEvent) payload;
        SharedTask owner = event.owner;
        ((LifecycleTracker) owner.target).checkOnWorkerThread();
        LifecycleTracker tracker = (LifecycleTracker) owner.target;
        tracker.log().debug.log("Application going to the background");
        // Persisted before the session is closed, so the flag is stored even when the config check
        // below skips the rest.
        tracker.preferences().backgrounded.set(true);
        tracker.checkOnWorkerThread();
        tracker.inBackground = true;
        AnalyticsRuntime runtime = (AnalyticsRuntime) tracker.runtime;
        if (!runtime.config.isDisabled()) {
            // With Flags.backgroundOrder enabled, the session end is recorded before the pending
            // task is cancelled; otherwise the cancel comes first.
            boolean endSessionFirst = runtime.config.isEnabled(null, Flags.backgroundOrder);
            long elapsedTime = event.elapsedTime;
            SessionTimer sessionTimer = tracker.sessionTimer;
            if (endSessionFirst) {
                sessionTimer.recordSessionEnd(elapsedTime, false, false);
                ((DelayedTask) sessionTimer.pendingTask).cancel();
            } else {
                ((DelayedTask) sessionTimer.pendingTask).cancel();
                sessionTimer.recordSessionEnd(elapsedTime, false, false);
            }
        }
        ServiceLog log = tracker.log();
        Long timestamp = event.timestamp;
        // The event's timestamp is logged at verbose level whether or not the config was disabled.
        log.verbose.logValue(timestamp, "Application backgrounded at: timestamp_millis");
    }

    /**
     * Builds the analytics service's parts on its worker thread in a fixed order: network monitor,
     * database, the settings' app state, preferences, session tracker, config, event processor and
     * runner. Each part is assigned to the service after its initialize call. The service is then
     * marked initialized, stale database data is pruned, old trigger URIs are deleted, a
     * first-open time is recorded if none exists, and the queue is processed.
     */
    private void initializeService() {
        AnalyticsService service = (AnalyticsService) payload;
        service.worker().checkOnWorkerThread();
        service.networkMonitor = new NetworkMonitor(service);
        AnalyticsDatabase database = new AnalyticsDatabase(service);
        database.initialize();
        service.database = database;
        ServiceSettings settings = service.settings();
        AppState appState = service.appState;
        // The app state must be non-null before it is handed to settings; a null state fails here.
        ArgumentChecks.requireNonNull(appState);
        settings.appState = appState;
        ServicePreferences preferences = new ServicePreferences(service);
        preferences.initialize();
        service.preferences = preferences;
        SessionTracker sessionTracker = new SessionTracker(service);
        sessionTracker.initialize();
        service.sessionTracker = sessionTracker;
        ConfigComponent configComponent = new ConfigComponent(service, 1);
        configComponent.initialize();
        service.configComponent = configComponent;
        EventProcessor eventProcessor = new EventProcessor(service);
        eventProcessor.initialize();
        service.eventProcessor = eventProcessor;
        service.runner = new ServiceRunner(service);
        // A count mismatch is logged as an error with both numbers, but start-up carries on.
        if (service.componentsInitialized != service.componentsExpected) {
            ServiceLog log = service.log();
            Integer initialized = service.componentsInitialized;
            Integer expected = service.componentsExpected;
            log.error.logValues("Not all upload components initialized", initialized, expected);
        }
        service.initialized = true;
        service.worker().checkOnWorkerThread();
        AnalyticsDatabase currentDatabase = service.database;
        // purgeStale runs first on the current database; the trigger URI clean-up then runs on the
        // same field, read again.
        AnalyticsService.ensureRegistered(currentDatabase);
        currentDatabase.purgeStale();
        AnalyticsDatabase triggerDatabase = service.database;
        AnalyticsService.ensureRegistered(triggerDatabase);
        triggerDatabase.checkOnWorkerThread();
        triggerDatabase.checkInitialized();
        // The clean-up runs only when a database exists and the max-age flag is non-zero, so a
        // flag of 0 turns it off.
        if (triggerDatabase.hasDatabase()) {
            Flag maxAge = Flags.triggerUriMaxAge;
            if (((Long) maxAge.get(null)).longValue() != 0L) {
                SQLiteDatabase sqliteDatabase = triggerDatabase.getDatabase();
                // Deletes rows whose timestamp is more than the max age away from now in either
                // direction. With a max age of 1,000 ms, a row 1,500 ms old and a row 1,500 ms in
                // the future are both deleted.
                int delete = sqliteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)",
                        new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                if (delete > 0) {
                    ServiceLog log = triggerDatabase.log();
                    Integer rowsDeleted = delete;
                    log.info.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                }
            }
        }
        // firstOpenTime is written only while it is still 0, so it keeps the time of the first
        // start.
        if (service.preferences.firstOpenTime.get() == 0L) {
            LongPreference firstOpenTime = service.preferences.firstOpenTime;
            service.clock();
            firstOpenTime.set(System.currentTimeMillis());
        }
        // Queue processing runs last, after every part above exists.
        service.processQueue();
    }

    /**
     * Starts trigger registration on a new thread when eligibilityState is 1; any other state only
     * logs a warning. The eligibility checker and the registrar are both checked as ready before
     * they are used.
     */
    private void registerTrigger() {
        AnalyticsRuntime runtime = (AnalyticsRuntime) payload;
        EligibilityChecker eligibility = runtime.eligibility;
        AnalyticsRuntime.requireInitialized(eligibility);
        eligibility.checkOnWorkerThread();
        if (eligibility.eligibilityState() == 1L) {
            TriggerRegistrar registrar = runtime.registrar;
            AnalyticsRuntime.requireStarted(registrar);
            TriggerTask triggerTask = new TriggerTask(3);
            triggerTask.registrar = registrar;
            new Thread(triggerTask).start();
            return;
        }
        ServiceLog log = runtime.log;
        AnalyticsRuntime.requireLog(log);
        log.warning.log("registerTrigger called but app not eligible");
    }

    /**
     * Tears down a SourceManager. Every source is stopped and unhooked from its dispatcher, then
     * the native resource held in resourceHolder is released and both holder slots are cleared.
     */
    private void releaseSources() {
        SourceManager manager = (SourceManager) (Releasable) payload;
        for (SourceEntry entry : manager.sources) {
            // Each entry is stopped before its listener is removed. Its dispatcher and callback
            // fields are then set to null, so a second pass finds nothing to detach.
            entry.stop(true);
            EventDispatcher dispatcher = entry.dispatcher;
            if (dispatcher != null) {
                dispatcher.removeListener(entry.listener);
                entry.dispatcher = null;
                entry.callback = null;
            }
        }
        ValueHolder holder = manager.resourceHolder;
        NativeResource resource = (NativeResource) holder.primary;
        // Because of the null check and the reset, a repeat call skips the release.
        if (resource != null) {
            resource.release();
            holder.primary = null;
        }
        holder.secondary = null;
    }

    /**
     * Creates one ad overlay per pending request, attaches each to the request and adds it to the
     * state's overlays. A load exception reports its error code to the listener, and the loop
     * continues. Afterwards the state is set to 3 while holding this runnable's monitor.
     */
    private void loadAdOverlays() {
        if (((AdRequestState) ((LoadWatchTask) payload).state).pendingCount > 0) {
            int index = 0;
            while (true) {
                AdRequestState state = (AdRequestState) ((LoadWatchTask) payload).state;
                // pendingCount is read again from the payload on every pass, so a count that
                // changes during the loop changes how many overlays are made.
                if (state.pendingCount <= index) {
                    break;
                }
                try {
                    if (false) {
                        throw (AdLoadException) null;
                    }
                    String adUnitId = state.adUnitId;
                    AdLogger.log(null);
                    LoadWatchTask loadTask = (LoadWatchTask) payload;
                    // Every overlay uses the request, the default ad mode from AdSettings and the
                    // state's listener, with the final flag set to true.
                    AdOverlay overlay = new AdOverlay((AdRequestState) loadTask.request, AdSettings.defaults.mode,
                            ((AdRequestState) loadTask.state).listener, true);
                    overlay.attach((AdRequestState) ((LoadWatchTask) payload).request);
                    ((AdRequestState) ((LoadWatchTask) payload).state).overlays.add(overlay);
                } catch (AdLoadException exception) {
                    ((AdRequestState) ((LoadWatchTask) payload).state).listener.onError(exception.errorCode);
                }
                index++;
            }
        }
        synchronized (this) {
            ((AdRequestState) ((LoadWatchTask) payload).state).setState(3);
        }
    }

    /**
     * Copies the loaded bitmap to the target only when loading produced one; a null bitmap leaves
     * the target as it was.
     */
    private void applyAdBitmap() {
        AdImageLoader loader = (AdImageLoader) payload;
        Bitmap bitmap = loader.source.bitmap;
        if (bitmap != null) {
            loader.target.setBitmap(bitmap);
        }
    }

    /**
     * Each case returns on its own, so one call runs exactly one case. The default case loops
     * until no job is left.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                VariantHolder holder = (VariantHolder) payload;
                Object value = holder.value;
                return;
            }
            case 1:
                runConstraintTrackingWorker();
                return;
            // Billing connection timeout: the client is reset to state 0 with no service, a
            // timeout event is logged, and the timeout result is delivered through onResult.
            case 2: {
                BillingConnection connection = (BillingConnection) payload;
                connection.client.state = 0;
                connection.client.service = null;
                ResultCode result = BillingResults.timeout;
                connection.client.logEvent(BillingEvents.create(24, 6, result));
                connection.onResult(result);
                return;
            }
            // App set ID expiry. When a last-used time is recorded and is more than 390 days
            // (33,696,000,000 ms) old, the stored ID and its last-used time are removed.
            case 3: {
                SharedTask sharedTask = (SharedTask) payload;
                long lastUsedTime = SharedTask.appSetPreferences((Context) sharedTask.source)
                        .getLong("app_set_id_last_used_time", -1L);
                long expiryTime;
                // −1 means no recorded use. It passes through as an expiry of −1, so nothing is
                // cleared.
                if (lastUsedTime != -1L) {
                    expiryTime = lastUsedTime + 33696000000L;
                } else {
                    expiryTime = -1L;
                }
                // With a last use at time T, the ID is cleared on the first run after T +
                // 33,696,000,000 ms.
                if (expiryTime != -1L && System.currentTimeMillis() > expiryTime) {
                    Context context = (Context) sharedTask.source;
                    // commit is synchronous and returns false on failure. A failure is only logged
                    // with the package name, and the second removal is tried regardless.
                    if (!SharedTask.appSetPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet",
                                packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName)
                                : new String("Failed to clear app set ID generated for App "));
                    }
                    // The last-used time is removed from the app_set_id_storage file directly, not
                    // through appSetPreferences.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time")
                            .commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet",
                                packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName)
                                : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            // Asia-screen battle tick. redBar shrinks on player turns and blueBar on enemy turns,
            // the tick time goes to SharedPreferences, and a win conquers the country for 55,000
            // ine points.
            case 4: {
                AsiaBattleActivity activity = (AsiaBattleActivity) ((BattleTimerTask) payload).target;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("battleTime", System.currentTimeMillis());
                editor.commit();
                int width = activity.redBar.getWidth();
                int width1 = activity.blueBar.getWidth();
                double stars = activity.starCountA;
                double scale;
                if (stars > 100000.0) {
                    scale = 500000.0;
                } else if (stars > 10000.0) {
                    scale = 50000.0;
                } else if (stars > 1000.0) {
                    scale = 5000.0;
                } else if (stars > 100.0) {
                    scale = 500.0;
                } else {
                    scale = 100.0;
                }
                if (activity.tickCount % 2 == 0) {
                    activity.titleText.setText("\u3000" + sharedPreferences.getString("myoji", "")
                            + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
                    int attack = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
                    int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
                    double attackValue = attack;
                    int damage = (int) (activity.starCountA * attackValue / scale + attackValue - defense * activity.defenseReward / scale + 0);
                    // Here the turnCount bonus is added to the truncated damage, and the sum is
                    // what gets clamped to [1, width].
                    int total = activity.turnCount + damage;
                    if (total > activity.redBar.getWidth()) {
                        total = activity.redBar.getWidth();
                    } else if (total < 1) {
                        total = 1;
                    }
                    width = activity.redBar.getWidth() - total;
                    int barWidth = activity.redBar.getWidth() - total;
                    int barHeight = (int) (activity.density * 20.0F);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(barWidth, barHeight);
                    params.gravity = 51;
                    params.setMargins(0, 0, 0, 0);
                    activity.redBar.setLayoutParams(params);
                    activity.redBar.invalidate();
                    ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                    if (activity.battleSoundOne != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.battleSoundOne.start();
                    }
                    activity.turnCount = 0;
                } else {
                    activity.titleText.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
                    // The enemy's attack roll is drawn before the defense roll and scaled
                    // afterwards, over the same 30 to 55 unit range.
                    double attackRoll = Math.random() * 25.0 + 30.0;
                    float density = activity.density;
                    int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.density);
                    double attackValue = (int) (density * attackRoll);
                    int damage = (int) (activity.attackReward * attackValue / scale + attackValue - defense * activity.starCountB / scale + 0);
                    if (damage > activity.blueBar.getWidth()) {
                        damage = activity.blueBar.getWidth();
                    } else if (damage < 1) {
                        damage = 1;
                    }
                    width1 = activity.blueBar.getWidth() - damage;
                    int barWidth = activity.blueBar.getWidth() - damage;
                    int barHeight = (int) (activity.density * 20.0F);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(barWidth, barHeight);
                    params.gravity = 51;
                    params.setMargins(0, 0, 0, 0);
                    activity.blueBar.setLayoutParams(params);
                    activity.blueBar.invalidate();
                    ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                    if (activity.battleSoundOne != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.battleSoundOne.start();
                    }
                }
                activity.tickCount++;
                if (activity.battleEnded) {
                    Timer timer = activity.battleTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.battleTimer.purge();
                        activity.battleTimer = null;
                    }
                } else if (width < activity.density * 1.0F) {
                    activity.redBar.setVisibility(4);
                    activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
                    Timer timer = activity.battleTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.battleTimer = null;
                    }
                    activity.battleEnded = true;
                    ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                    if (activity.battleSoundThree != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.battleSoundThree.start();
                    }
                    FrameLayout layout = new FrameLayout(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.density * 240.0F),
                            (int) (activity.density * 220.0F));
                    params.gravity = 51;
                    // This result panel sits 100 units from the top instead of 10, and its frame
                    // is 220 units tall.
                    params.setMargins((int) (activity.density * 40.0F), (int) (activity.density * 100.0F), 0, 0);
                    layout.setLayoutParams(params);
                    layout.setBackgroundResource(R.drawable.frame_message);
                    TextView view = new TextView(activity);
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.density),
                            (int) (activity.density * 160.0F));
                    params1.gravity = 51;
                    params1.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 10.0F), 0, 0);
                    view.setLayoutParams(params1);
                    view.setText("\u6226\u3044\u306b\u52dd\u5229!!55,000\u7a32\u7372\u5f97");
                    layout.addView(view);
                    Button button = new Button(activity);
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.density * 200.0F),
                            (int) (activity.density * 40.0F));
                    params2.gravity = 51;
                    params2.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 100.0F), 0, 0);
                    button.setLayoutParams(params2);
                    button.setText("\u5171\u6709");
                    button.setTextColor(-1);
                    button.setOnClickListener(activity.reportListener);
                    button.setBackgroundResource(R.drawable.btn_share);
                    layout.addView(button);
                    Button button1 = new Button(activity);
                    FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (activity.density * 200.0F),
                            (int) (activity.density * 40.0F));
                    params3.gravity = 51;
                    params3.setMargins((int) (activity.density * 20.0F), (int) (activity.density * 50.0F), 0, 0);
                    button1.setLayoutParams(params3);
                    button1.setText("OK");
                    button1.setTextColor(-1);
                    button1.setOnClickListener(activity.dismissListener);
                    button1.setBackgroundResource(R.drawable.btn_ok);
                    layout.addView(button1);
                    ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
                    layout.bringToFront();
                    GameDatabase playerDatabase = activity.playerDatabase;
                    int countryId = MapUtils.getInt("country_id", activity.countryInfo);
                    // The country is marked with 2 in the last saveCountry slot.
                    playerDatabase.saveCountry(activity.countryInfo.get("head_name").toString(), countryId, "2", 2);
                    activity.playerDatabase.insertVillageHistory(activity.countryInfo.get("head_name").toString()
                            + "\u3092\u5236\u5727\u3057\u307e\u3057\u305f!!", "21");
                    long balance = GoldUtil.getBalance(activity);
                    GameDatabase rewardDatabase = activity.playerDatabase;
                    long reward = 55000;
                    rewardDatabase.saveEncryptedInePoints(false, reward);
                    activity.playerDatabase.insertIneUseHistory("6", "\u5236\u5727\u7279\u5178", "", "ine1.png", reward, balance + reward);
                    activity.playerDatabase.advanceMissionProgress(8);
                } else if (width1 < 1) {
                    activity.blueBar.setVisibility(4);
                    activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
                    Timer timer = activity.battleTimer;
                    if (timer != null) {
                        timer.cancel();
                        activity.battleTimer = null;
                    }
                    activity.battleEnded = true;
                    HashMap map = activity.playerDatabase.getRandomMyojiResident();
                    int taken = MapUtils.readInt(map, "population");
                    if (MapUtils.readInt(map, "population") > 20) {
                        taken = 10 + (int) (Math.random() * 5.0);
                        activity.playerDatabase.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
                    } else {
                        activity.playerDatabase.deleteResident(map.get("myoji").toString());
                    }
                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
                    messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                            + map.get("myoji").toString() + "\u5bb6" + taken
                            + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
                    messageDialog.requestCode = 101;
                    messageDialog.positiveText = "OK";
                    messageDialog.show();
                }
                return;
            }
            // Case 5, the general BattleActivity tick. Player attacks roll 30 to 60 units instead
            // of 30 to 55, both turns clamp against the width captured at the start of the tick,
            // and both end checks use one d unit as the threshold. A loss may cost ine points or
            // residents.
            case 5: {
                BattleActivity activity = (BattleActivity) ((BattleTimerTask) payload).target;
                SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(), 0);
                sharedPreferences.edit();
                long currentTimeMillis = System.currentTimeMillis();
                // battleTime is stored through saveDefault as a decimal string.
                activity.gamedatabase.saveDefault("battleTime", Long.toString(currentTimeMillis));
                int width = activity.leftrect.getWidth();
                int width1 = activity.rightrect.getWidth();
                double stars = activity.bonus;
                double scale;
                if (stars > 100000.0) {
                    scale = 500000.0;
                } else if (stars > 10000.0) {
                    scale = 50000.0;
                } else if (stars > 1000.0) {
                    scale = 5000.0;
                } else if (stars > 100.0) {
                    scale = 500.0;
                } else {
                    scale = 100.0;
                }
                if (activity.attackCount % 2 == 0) {
                    activity.text.setText("\u3000" + sharedPreferences.getString("myoji", "")
                            + "\u5bb6\u306e\u653b\u6483\n\u3000\u6575\u306b\u30c0\u30e1\u30fc\u30b8\u3092\u4e0e\u3048\u305f");
                    double attackRoll = Math.random() * 30.0 + 30.0;
                    int attack = (int) (activity.d * attackRoll);
                    int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.d);
                    double attackValue = attack;
                    // Damage = bonus·attack/scale + attack − defense·f_count/scale. counter is
                    // then added, the sum is clamped, and counter is cleared after the hit.
                    int damage = (int) (activity.bonus * attackValue / scale + attackValue - defense * activity.f_count / scale + 0);
                    int total = activity.counter + damage;
                    if (total > width) {
                        total = width;
                    } else if (total < 1) {
                        total = 1;
                    }
                    // width becomes both the bar's new size and the value the win check reads.
                    width -= total;
                    int barHeight = (int) (activity.d * 20.0F);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, barHeight);
                    params.gravity = 51;
                    params.setMargins(0, 0, 0, 0);
                    activity.leftrect.setLayoutParams(params);
                    activity.leftrect.invalidate();
                    ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                    if (activity.battlePlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.battlePlayer.start();
                    }
                    activity.counter = 0;
                } else {
                    activity.text.setText("\u3000\u6575\u306e\u653b\u6483\n\u3000\u6575\u304b\u3089\u30c0\u30e1\u30fc\u30b8\u3092\u53d7\u3051\u305f");
                    int defense = (int) ((Math.random() * 25.0 + 30.0) * activity.d);
                    double attackValue = (int) ((Math.random() * 30.0 + 30.0) * activity.d);
                    // The enemy formula is arranged differently: defense·s_count/scale + attack −
                    // attack·bonus2/scale, so here the defense roll feeds the term scaled by
                    // s_count.
                    int damage = (int) (defense * activity.s_count / scale + attackValue - attackValue * activity.bonus2 / scale + 0);
                    if (damage > width1) {
                        damage = width1;
                    } else if (damage < 1) {
                        damage = 1;
                    }
                    width1 -= damage;
                    int barHeight = (int) (activity.d * 20.0F);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, barHeight);
                    params.gravity = 51;
                    params.setMargins(0, 0, 0, 0);
                    activity.rightrect.setLayoutParams(params);
                    activity.rightrect.invalidate();
                    ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                    if (activity.battlePlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.battlePlayer.start();
                    }
                }
                activity.attackCount++;
                if (activity.f2) {
                    Timer timer = activity.timer;
                    if (timer != null) {
                        timer.cancel();
                        activity.timer.purge();
                        activity.timer = null;
                    }
                } else {
                    // Both bars end against one d unit, for example 3 px at d 3.0, where the other
                    // screens use a plain pixel for the enemy bar.
                    float minWidth = activity.d * 1.0F;
                    if (width < minWidth) {
                        activity.leftrect.setVisibility(4);
                        activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
                        Timer timer = activity.timer;
                        if (timer != null) {
                            timer.cancel();
                            activity.timer.purge();
                            activity.timer = null;
                        }
                        activity.f2 = true;
                        ((AudioManager) activity.getSystemService("audio")).getRingerMode();
                        if (activity.victoryPlayer != null && sharedPreferences.getString("music", "1").equals("1")) {
                            activity.victoryPlayer.start();
                        }
                        FrameLayout layout = new FrameLayout(activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (activity.d * 240.0F),
                                (int) (activity.d * 160.0F));
                        params.gravity = 51;
                        params.setMargins((int) (activity.d * 40.0F), (int) (activity.d * 10.0F), 0, 0);
                        layout.setLayoutParams(params);
                        layout.setBackgroundResource(R.drawable.frame_message);
                        TextView view = new TextView(activity);
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (240.0F * activity.d),
                                (int) (activity.d * 220.0F));
                        params1.gravity = 51;
                        params1.setMargins((int) (activity.d * 20.0F), (int) (activity.d * 10.0F), 0, 0);
                        view.setLayoutParams(params1);
                        view.setText("\u6226\u3044\u306b\u52dd\u5229!!");
                        layout.addView(view);
                        Button button = new Button(activity);
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int) (activity.d * 200.0F),
                                (int) (activity.d * 40.0F));
                        params2.gravity = 51;
                        params2.setMargins((int) (activity.d * 20.0F), (int) (activity.d * 100.0F), 0, 0);
                        button.setLayoutParams(params2);
                        button.setText("\u5171\u6709");
                        button.setTextColor(-1);
                        button.setOnClickListener(activity.handler3);
                        button.setBackgroundResource(R.drawable.btn_share);
                        layout.addView(button);
                        Button button1 = new Button(activity);
                        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (activity.d * 200.0F),
                                (int) (activity.d * 40.0F));
                        params3.gravity = 51;
                        params3.setMargins((int) (activity.d * 20.0F), (int) (activity.d * 50.0F), 0, 0);
                        button1.setLayoutParams(params3);
                        button1.setText("OK");
                        button1.setTextColor(-1);
                        button1.setOnClickListener(activity.handler5);
                        button1.setBackgroundResource(R.drawable.btn_ok);
                        layout.addView(button1);
                        ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(layout);
                        layout.bringToFront();
                        activity.gamedatabase.insertVillageHistory(activity.enemyMyoji + "\u5bb6\u306b\u52dd\u5229\u3057\u307e\u3057\u305f", "10");
                    } else if (width1 < minWidth) {
                        activity.rightrect.setVisibility(4);
                        activity.findViewById(R.id.battle_tap_area).setOnClickListener(null);
                        Timer timer = activity.timer;
                        if (timer != null) {
                            timer.cancel();
                            activity.timer.purge();
                            activity.timer = null;
                        }
                        activity.f2 = true;
                        int population = activity.gamedatabase.getTotalPopulation();
                        HashMap map;
                        int lossKind;
                        // large houses may lose residents instead of rice
                        if (population >= 1000 && (int) (Math.random() * 100.0) >= 60) {
                            // With population of at least 1,000, a roll of 60 to 99 on a 0 to 99
                            // draw (40 percent) takes residents; every other case takes ine
                            // points.
                            map = activity.gamedatabase.getRandomMyojiResident();
                            lossKind = 1;
                        } else {
                            map = null;
                            lossKind = 0;
                        }
                        // The balance is read before the loss so the deduction can be capped at
                        // it.
                        long balance = GoldUtil.getBalance(activity);
                        if (lossKind == 0) {
                            // Points lost are 10 to 100 when population is 1,000 or less; above
                            // 1,000 the range widens by population/100. For population 5,000 this
                            // is (int)(random·141) + 10, which gives 10 to 150.
                            long lost = (population > 1000 ? (int) (Math.random() * (population / 100 + 91))
                                    : (int) (Math.random() * 91.0)) + 10;
                            // Capped at the balance, so the balance never goes below zero: a
                            // balance of 40 with a roll of 75 loses 40.
                            if (lost > balance) {
                                lost = balance;
                            }
                            GameDatabase gameDatabase = activity.gamedatabase;
                            long change = -lost;
                            gameDatabase.saveEncryptedInePoints(false, change);
                            MessageDialog messageDialog = new MessageDialog(activity);
                            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
                            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                                    + activity.enemyMyoji + "\u5bb6\u306b" + lost + "\u7a32\u3092\u596a\u308f\u308c\u307e\u3057\u305f";
                            messageDialog.requestCode = 101;
                            messageDialog.positiveText = "OK";
                            messageDialog.show();
                            // The history row records the negative change and the new total,
                            // balance − lost.
                            activity.gamedatabase.insertIneUseHistory("6", "\u6226\u3044\u306b\u6557\u5317", "", "ine1.png", change, balance - lost);
                        } else if (lossKind == 1) {
                            // Resident loss works as on the other screens, read here through
                            // MapUtils.intValue.
                            int taken = MapUtils.intValue(map, "population");
                            if (MapUtils.intValue(map, "population") > 20) {
                                taken = 10 + (int) (Math.random() * 5.0);
                                activity.gamedatabase.saveResident(map.get("myoji").toString(), -taken, "7", "0", "0");
                            } else {
                                activity.gamedatabase.deleteResident(map.get("myoji").toString());
                            }
                            MessageDialog messageDialog = new MessageDialog(activity);
                            messageDialog.title = "\u6226\u3044\u306b\u6557\u5317\u30fb\u30fb\u30fb";
                            messageDialog.message = "\u6b21\u56de\u306e\u6226\u3044\u306b\u5411\u3051\u3001\u88c5\u5099\u3092\u5f37\u5316\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n"
                                    + map.get("myoji").toString() + "\u5bb6" + taken
                                    + "\u4eba\u304c\u9023\u308c\u53bb\u3089\u308c\u307e\u3057\u305f";
                            messageDialog.requestCode = 101;
                            messageDialog.positiveText = "OK";
                            messageDialog.show();
                        }
                    }
                }
                return;
            }
            // Second half of the delayed replay. The payload is the case-7 runnable that posted
            // this one, and its own payload is the SessionManager. play(−1) runs only if the
            // manager is still in state 2 after the wait.
            case 6: {
                SessionManager manager = (SessionManager) ((DelayedRunnable) payload).payload;
                if (manager.state == 2) {
                    manager.play(-1);
                }
                return;
            }
            // Blocks the calling thread for 5 seconds, so it belongs off the thread the handler
            // serves. It then posts a case-6 runnable wrapping this one to the manager's handler,
            // so that the state check and play happen on that thread. An interrupt cuts the wait
            // short, and the post still happens.
            case 7: {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((Handler) ((SessionManager) payload).handler).post(new DelayedRunnable(this, 6));
                return;
            }
            case 8:
                chinaBattleTick();
                return;
            case 9:
                europeBattleTick();
                return;
            // Falconry button animation end: countText is reset to "0", the falcon view is made
            // visible (0 is View.VISIBLE) and the button switches to its on art.
            case 10: {
                SlideTapAnimatorListener binding = (SlideTapAnimatorListener) payload;
                HawkActivity activity = ((SlideGestureListener) binding.listener).activity;
                activity.countText = "0";
                activity.falconView.setVisibility(0);
                ((Button) binding.button).setBackgroundResource(R.drawable.circle_btn_on);
                return;
            }
            case 11:
                hawkTick();
                return;
            // Collision check for one prey, run by that prey's timer. The prey's box comes from
            // its layout position plus translationX, the falcon's from its layout position plus
            // translationY. On overlap it scores the catch, shows a floating +points label, stops
            // the prey's timer and plays the capture sound.
            case 12: {
                RefreshTimerTask timerTask = (RefreshTimerTask) payload;
                HawkActivity activity = timerTask.activity;
                Map data = timerTask.data;
                ImageView view = (ImageView) data.get("imageView");
                // Prey move only horizontally, so translationX is added to left and right, while
                // top and bottom come straight from layout.
                int preyLeft = view.getLeft() + (int) view.getTranslationX();
                int preyTop = view.getTop();
                int preyStart = view.getLeft() + (int) view.getTranslationX();
                int preyRight = view.getWidth() + preyStart;
                int preyBottom = view.getBottom();
                Rect rect = new Rect(preyLeft, preyTop, preyRight, preyBottom);
                int falconLeft = activity.falconView.getLeft();
                // The falcon moves only vertically, so translationY is added to top and bottom,
                // while left and right come from layout.
                int falconTop = activity.falconView.getTop() + (int) activity.falconView.getTranslationY();
                int falconRight = activity.falconView.getRight();
                int falconStart = activity.falconView.getTop() + (int) activity.falconView.getTranslationY();
                int falconBottom = activity.falconView.getHeight() + falconStart;
                // the falcon caught the prey
                if (Rect.intersects(rect, new Rect(falconLeft, falconTop, falconRight, falconBottom))) {
                    // A catch scores only while the round timer exists and the falcon is visible.
                    // After the round ends, an overlap still stops the prey's timer and plays the
                    // sound but adds nothing.
                    if (activity.falconryTimer != null && activity.falconView.getVisibility() == 0) {
                        // The map's points are added to the round total, the prey is hidden (4 is
                        // View.INVISIBLE) and its map is added to captured, so hawkTick counts it
                        // in falconryHistory.
                        activity.points += (long) MapUtils.getInt("point", data);
                        activity.catchCount++;
                        view.getTop();
                        view.setVisibility(4);
                        activity.captured.add(data);
                        ((TextView) activity.findViewById(R.id.ineTextView)).setText(activity.points + "\u7a32");
                        TextView pointView = new TextView(activity);
                        pointView.setText("+" + data.get("point").toString());
                        // −65536 is opaque red, 0xFFFF0000.
                        pointView.setTextColor(-65536);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (45.0F * activity.density),
                                (int) (activity.density * 20.0F));
                        params.gravity = 51;
                        params.setMargins(activity.falconView.getLeft(), (int) (activity.density * 200.0F), 0, 0);
                        pointView.setLayoutParams(params);
                        ((FrameLayout) activity.findViewById(R.id.frameLayout)).addView(pointView);
                        // Scales the label up fourfold over 500 ms about a pivot given relative to
                        // the parent (type 2), with an AnimationEndListener attached for the
                        // label.
                        Animation animation = new ScaleAnimation(1.0F, 4.0F, 1.0F, 4.0F, 2, -0.1F, 2, 0.1F);
                        animation.setDuration(500L);
                        pointView.startAnimation(animation);
                        animation.setAnimationListener(new AnimationEndListener(activity, pointView, 4));
                    }
                    // Cancelling this prey's timer stops further checks, so a prey can be caught
                    // at most once.
                    Timer timer = (Timer) data.get("timer");
                    if (timer != null) {
                        timer.cancel();
                    }
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getText(R.string.preference_file_key).toString(),
                            0);
                    if (activity.captureSound != null && sharedPreferences.getString("music", "1").equals("1")) {
                        activity.captureSound.start();
                    }
                }
                return;
            }
            case 13:
                japanBattleTick();
                return;
            // Falconry chance refill and display for the main screen. While fewer than 10 chances
            // remain, it adds one per falconryAddMinutes interval that has passed since
            // lastFalconryCountAddTime, storing each interval's time as it goes. It then paints
            // ten icons with the first remainCount highlighted.
            case 14: {
                long currentTimeMillis = System.currentTimeMillis();
                PostTask postTask = (PostTask) payload;
                // remainFalconryCount must exist as a number, because it is parsed with no
                // fallback.
                int remainCount = Integer.parseInt(postTask.activity.database2.getDefaultValue("remainFalconryCount"));
                // The interval defaults to 60 minutes when the setting is missing.
                int addMinutes = postTask.activity.gameData.getSettingValue("falconryAddMinutes") != null
                        ? Integer.parseInt(postTask.activity.gameData.getSettingValue("falconryAddMinutes")) : 60;
                // refill one falconry chance per elapsed interval, up to 10
                if (remainCount < 10) {
                    // Trace with 7 chances, last add at T, now at T + 150 min and a 60-minute
                    // interval: T + 60 and T + 120 have passed, so two chances are added and T +
                    // 120 is stored. T + 180 has not, so the loop stops at 9.
                    long addTime = Long.parseLong(postTask.activity.database2.getDefaultValue("lastFalconryCountAddTime"));
                    int count = remainCount;
                    while (true) {
                        addTime += (long) (60000 * addMinutes);
                        // Stopping at 10 leaves lastFalconryCountAddTime at the last credited
                        // interval, so time that passes while full is not banked.
                        if (addTime >= currentTimeMillis || count >= 10) {
                            break;
                        }
                        postTask.activity.database2.saveDefault("lastFalconryCountAddTime", Long.toString(addTime));
                        count++;
                    }
                    // The count is written only when it changed.
                    if (count != remainCount) {
                        postTask.activity.database2.saveDefault("remainFalconryCount", Integer.toString(count));
                    }
                    remainCount = count;
                }
                ViewGroup group = (LinearLayout) postTask.activity.findViewById(R.id.mainActivity_task_elem_hawkIconContainerLayout);
                // Icon slots 1 to 10 map to child views 0 to 9, so the group needs at least ten
                // children.
                for (int index = 1; index <= 10; index++) {
                    ((ImageView) group.getChildAt(index - 1))
                            .setImageResource(index <= remainCount ? R.drawable.taskcursor_blue : R.drawable.taskcursor);
                }
                ((TextView) postTask.activity.findViewById(R.id.mainActivity_task_elem_hawkCountText)).setText(Integer.toString(remainCount));
                return;
            }
            case 15:
                checkMainEvents();
                return;
            case 16:
                romaBattleTick();
                return;
            // Starts TopActivity with the application as context and finishes the splash screen,
            // so Back does not return to it.
            case 17: {
                SplashActivity activity = (SplashActivity) payload;
                Application application = activity.getApplication();
                activity.startActivity(new Intent(application, TopActivity.class));
                activity.finish();
                return;
            }
            // Destroys the WebView captured by the WebViewHolder constructor; that view must not
            // be used afterwards.
            case 18:
                ((WebView) payload).destroy();
                return;
            // One frame of list auto-scroll. While animating, it posts itself again for the
            // target's next animation frame and scrolls the list by an amount that rises and falls
            // with the ramp value. This goes on until the ramp-down after stopTime is over or
            // shouldAnimate reports false.
            case 19: {
                ListAutoScroller scroller = (ListAutoScroller) payload;
                if (scroller.animating) {
                    boolean needsReset = scroller.needsReset;
                    ScrollAnimationState state = scroller.state;
                    // A pending reset restarts the ramp: start time and delta base at now, no stop
                    // time yet, and stopValue 0.5.
                    if (needsReset) {
                        scroller.needsReset = false;
                        long now = state.startTime = AnimationUtils.currentAnimationTimeMillis();
                        state.stopTime = -1L;
                        state.deltaTime = now;
                        state.stopValue = 0.5F;
                    }
                    // Stops once stopTime is set and its ramp-down duration has passed, or as soon
                    // as shouldAnimate is false. Setting animating to false ends the chain of
                    // reposts.
                    if (state.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.rampDownDuration
                            || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        boolean needsCancel = scroller.needsCancel;
                        View target = scroller.target;
                        // On the first scrolling frame a synthetic ACTION_CANCEL (action 3) is
                        // sent to the target, so its own touch handling drops the gesture in
                        // progress.
                        if (needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            target.onTouchEvent(event);
                            event.recycle();
                        }
                        // deltaTime 0 means the reset above never ran, so there is no base time to
                        // measure elapsed time from.
                        if (state.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = state.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - state.deltaTime;
                        state.deltaTime = currentAnimationTimeMillis;
                        // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5.
                        // With 16 ms elapsed and v = 0.25 the factor is 0.75, giving 12 ×
                        // velocityY pixels.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * state.velocityY);
                        scroller.listView.scrollListBy(delta);
                        WeakHashMap registry = ViewRegistry.registry;
                        // Posting this same runnable again schedules the next frame.
                        target.postOnAnimation(this);
                    }
                }
                return;
            }
            case 20:
                enqueueReleaseJob();
                return;
            // Throws the payload exception, wrapped in a RuntimeException, on whatever thread runs
            // this, so a failure captured elsewhere surfaces there.
            case 21: {
                Exception exception = (Exception) payload;
                throw new RuntimeException(exception);
            }
            case 22:
                processServiceQueue();
                return;
            case 23:
                onAppBackgrounded();
                return;
            case 24:
                initializeService();
                return;
            case 25:
                registerTrigger();
                return;
            case 26:
                releaseSources();
                return;
            case 27:
                loadAdOverlays();
                return;
            case 28:
                applyAdBitmap();
                return;
            default:
                // A kind above 28 makes this a worker loop for a JobRunner. It takes a job while
                // holding the runner's monitor, runs it outside the lock with optional FINE-level
                // timing logs, and repeats until awaitJob returns null.
                while (true) {
                    JobRunner runner = (JobRunner) payload;
                    Job job;
                    synchronized (runner) {
                        // awaitJob is called while holding the runner's monitor; a null job ends
                        // this thread's loop.
                        job = runner.awaitJob();
                    }
                    if (job == null) {
                        return;
                    }
                    JobQueue queue = job.queue;
                    // Every job must belong to a queue; a null queue fails here, before the job
                    // runs.
                    NullChecks.checkNotNull(queue);
                    JobRunner currentRunner = (JobRunner) payload;
                    boolean loggable = JobRunner.logger.isLoggable(Level.FINE);
                    long startNanos;
                    // Timing is taken only when FINE logging is on. Otherwise startNanos stays −1
                    // and is never read.
                    if (loggable) {
                        startNanos = System.nanoTime();
                        JobLog.log(job, queue, "starting");
                    } else {
                        startNanos = -1L;
                    }
                    try {
                        JobRunner.runJob(currentRunner, job);
                    } catch (Throwable e1) {
                        try {
                            // On a failure, this runnable is handed back to the backend's thread
                            // pool before the throwable is rethrown, so another thread carries on
                            // draining jobs while this one exits with the error. The finally block
                            // logs how long the failed run took.
                            ExecutorBackend backend = currentRunner.backend;
                            ((ThreadPoolExecutor) backend.executor).execute(this);
                            throw e1;
                        } finally {
                            if (loggable) {
                                JobLog.log(job, queue, "failed a run in ".concat(JobLog.formatDuration(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    // Logs how long a successful run took, then loops for the next job.
                    if (loggable) {
                        JobLog.log(job, queue, "finished run in ".concat(JobLog.formatDuration(System.nanoTime() - startNanos)));
                    }
                }
        }
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails. At the call site T is inferred
        // as RuntimeException, which lets a checked throwable leave run without a throws clause.
        throw (T) thrown;
    }
}
