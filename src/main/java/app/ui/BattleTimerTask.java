/*
 * Periodic timer body whose action depends on kind, which is fixed at construction together with
 * an untyped target. Kinds 0 to 6 cast target to one of seven activities and post a
 * DelayedRunnable with a per-activity code to that activity's posting field, so the work leaves
 * the timer thread. Kind 7 sweeps a TaskGroup's tasks and applies due slots or resets stale tasks.
 * Any other kind refreshes every scan session of a MediaRegistry on its activity's UI thread. The
 * runtime class of target must match kind, or the cast throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.util.SparseArray;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimerTask;

import app.game.tasks.DelayedRunnable;
import scanning.ScanSession;
import runners.ScanUpdate;
import log.Diagnostics;
import task.SlotSwitchMap;
import task.Task;
import task.TaskGroup;
import task.TaskSlot;
import task.TaskSwitchMap;
import app.media.MediaRegistry;
import helper.StringHelper;
import net.obdefen.myojiFalconry.AsiaBattleActivity;
import net.obdefen.myojiFalconry.BattleActivity;
import net.obdefen.myojiFalconry.ChinaBattleActivity;
import net.obdefen.myojiFalconry.EuropeBattleActivity;
import net.obdefen.myojiFalconry.HawkActivity;
import net.obdefen.myojiFalconry.JapanBattleActivity;
import net.obdefen.myojiFalconry.RomaBattleActivity;

public final class BattleTimerTask extends TimerTask {

	public final int kind;
	public final Object target;

	public BattleTimerTask(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void run() {
		switch(kind) {
		case 0:
			((AsiaBattleActivity)this.target).uiHandler.post(new DelayedRunnable(this, 4));
			break;
		case 1:
			((BattleActivity)this.target).handler.post(new DelayedRunnable(this, 5));
			break;
		case 2:
			((ChinaBattleActivity)this.target).mHandler.post(new DelayedRunnable(this, 8));
			break;
		case 3:
			((EuropeBattleActivity)this.target).refreshTaskPlaceholder.post(new DelayedRunnable(this, 9));
			break;
		case 4:
			((HawkActivity)this.target).handler.post(new DelayedRunnable(this, 11));
			break;
		case 5:
			((JapanBattleActivity)this.target).handler.post(new DelayedRunnable(this, 13));
			break;
		case 6:
			((RomaBattleActivity)this.target).handler.post(new DelayedRunnable(this, 16));
			break;
		// Walks every task in the group; the outer switch picks the handling from the task's type,
		// mapped through TaskSwitchMap.
		case 7:
			Diagnostics.report(null);
			for (Map.Entry<?, Task> entry : ((TaskGroup)this.target).tasks.entrySet()) {
				final int kind = entry.getValue().type;
				final String label = entry.getValue().label;
				Diagnostics.report(null);
				switch (TaskSwitchMap.cases[StringHelper.ordinal(kind)]) {
					case 1:
						Task task = entry.getValue();
						Context context = ((TaskGroup)this.target).context;
						// Tasks with count zero, or with type 5 or 6, have none of their slots
						// examined.
						if (task.count == 0 || task.type == 5 || task.type == 6) {
							break;
						}
						// One Calendar is shared by the slot loop; each timed case calls setTime
						// before adding, so no value carries over between slots.
						Calendar calendar = Calendar.getInstance();
						for (TaskSlot taskSlot : task.slots) {
							int kind2 = taskSlot.kind;
							Diagnostics.report(null);
							// Slot kinds mapped to 1–3 apply at once; 4, 5 and 7 apply only once
							// more than 60 seconds have passed since startedAt; 6 applies once the
							// current time is after deadline. Equal times still wait, since
							// compareTo must be positive.
							switch (SlotSwitchMap.cases[StringHelper.ordinal(taskSlot.kind)]) {
								case 1:
								case 2:
								case 3:
									taskSlot.applyTo(task);
									break;
								case 4:
								case 5:
									calendar.setTime(taskSlot.startedAt);
									// Field 13 is Calendar.SECOND, so this is startedAt plus one
									// minute: a slot started at 10:00:00 applies on the first run
									// after 10:01:00.
									calendar.add(13, 60);
									if (new Date().compareTo(calendar.getTime()) <= 0) {
										Diagnostics.report(null);
										break;
									}
									taskSlot.applyTo(task);
									break;
								case 6:
									if (new Date().compareTo(taskSlot.deadline) <= 0) {
										break;
									}
									taskSlot.applyTo(task);
									break;
								case 7:
									calendar.setTime(taskSlot.startedAt);
									calendar.add(13, 60);
									if (new Date().compareTo(calendar.getTime()) <= 0) {
										break;
									}
									taskSlot.applyTo(task);
									break;
								default:
							}
						}
						Diagnostics.report(null);
						break;
					case 2:
						// A task whose lastRun is more than 60 seconds old is set to state 1 and
						// saved; otherwise only a report is made and control falls into the empty
						// default.
						Calendar calendar2 = Calendar.getInstance();
						calendar2.setTime(entry.getValue().lastRun);
						calendar2.add(13, 60);
						if (new Date().compareTo(calendar2.getTime()) > 0) {
							entry.getValue().setState(1);
							entry.getValue().save();
							break;
						}
						final String taskLabel = entry.getValue().label;
						Diagnostics.report(null);
					default:
				}
			}
			break;
		default:
			// Any kind outside 0–7 lands here with target as a MediaRegistry; each session gets a
			// ScanUpdate with code 2, run on its own activity's UI thread.
			for (int i = 0; i < ((SparseArray)((MediaRegistry)this.target).scanners).size(); i++){
				ScanSession session = (ScanSession)((SparseArray)((MediaRegistry)this.target).scanners).valueAt(i);
				ScanUpdate update = new ScanUpdate(session, 2);
				session.activity.runOnUiThread(update);
			}
		}
	}
}
