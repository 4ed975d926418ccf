/*
 * Holds two time markers and two untyped references, and each interface reads them in its own way.
 * As an engagement timer, recordEngagement treats dataSource as a ScreenTracker and source as an
 * EngagementTask, measures elapsed time from the markers, logs an engagement event and reschedules
 * the task. As a seek reader, seekTo sets endTimeUs to an entry of an offset table, readNextOffset
 * hands that entry out once as a negative number, and createSeekPointMap wraps source with
 * startTimeUs. The methods b, d and f repeat the same seek steps against the J1_2 types.
 */
package app.media;

import android.os.Bundle;

import app.extractor.ExtractorInput;
import app.extractor.PointSeekMap;
import app.extractor.SeekMap;
import app.extractor.SeekTable;
import app.measurement.ConfigFlags;
import app.measurement.DelayedTask;
import app.measurement.EngagementTask;
import app.measurement.Logger;
import app.measurement.MeasurementHost;
import app.measurement.PersistedState;
import app.measurement.ScreenTracker;
import app.measurement.ScreenUtils;
import app.seeking.SeekReader;
import app.util.Checks;
import app.util.MathUtil;

import com.google.android.gms.internal.ads.J1_2;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.measurement.K1_2;

// Serves both as a screen engagement timer and as a seek offset reader.
public final class EngagementTimer implements J1_2, SeekReader {
   /**
    * Cast to EngagementTask when recording engagement, or to I_2 when building a seek map.
    */
   public Object source;
   /**
    * Cast to ScreenTracker in recordEngagement, to SeekTable in seekTo and to K1_2 in d, so it
    * must hold the type the next call expects.
    */
   public Object dataSource;
   /**
    * Engagement start time, or the seek start for the map builders, where -1 counts as unset and
    * fails their state checks.
    */
   public long startTimeUs;
   /**
    * Time of the last sent engagement, or a pending seek offset that becomes -1 once
    * readNextOffset has returned it.
    */
   public long endTimeUs;

   public EngagementTimer() {
   }

   public EngagementTimer(long startTimeUs) {
      com.google.android.gms.internal.ads.F_2.b0(this.source == null);
      this.startTimeUs = startTimeUs;
      // Example: a start of 1000 gives an end of 66536.
      this.endTimeUs = startTimeUs + 65536L;
   }

   public EngagementTimer(int length, long startTimeUs) {
      Checks.checkState(this.source == null);
      this.startTimeUs = startTimeUs;
      // Example: length 200 at start 1000 gives an end of 1200.
      this.endTimeUs = startTimeUs + length;
   }

   /**
    * Returns false and sends nothing when forceSend is false and less than 1000 ms has passed
    * since startTimeUs. Otherwise it logs the time, logs an event unless skipEvent is set,
    * restarts the timer at timestamp and reschedules the task. The first two checks require a call
    * on the tracker's worker thread after the tracker is initialised.
    */
   public boolean recordEngagement(long timestamp, boolean forceSend, boolean skipEvent) {
      ScreenTracker tracker = (ScreenTracker)this.dataSource;
      tracker.checkOnWorkerThread();
      tracker.checkInitialized();
      MeasurementHost host = (MeasurementHost)tracker.host;
      if (host.isEnabled()) {
         PersistedState state = tracker.getPersistedState();
         host.clock.getClass();
         long currentTimeMillis = System.currentTimeMillis();
         // The wall-clock time is stored whenever the host is enabled, even if the short-exposure
         // check below then stops the event.
         state.lastEngagementTime.set(currentTimeMillis);
      }

      long elapsed = timestamp - this.startTimeUs;
      // Example: startTimeUs 5000 and timestamp 5600 give 600, which is below 1000, so the call
      // returns false and leaves startTimeUs unchanged.
      if (!forceSend && elapsed < 1000L) {
         Logger logger = tracker.getLogger();
         Long boxed = elapsed;
         logger.verbose.logOneArg(boxed, "Screen exposed for less than 1000 ms. Event not sent. time");
         return false;
      }

      if (!skipEvent) {
         // A sent event measures from endTimeUs, the previous engagement, and then moves endTimeUs
         // forward, so the next event counts only new time. With skipEvent the value stays
         // timestamp minus startTimeUs.
         elapsed = timestamp - this.endTimeUs;
         this.endTimeUs = timestamp;
      }

      Logger logger = tracker.getLogger();
      Long boxed = elapsed;
      logger.verbose.logOneArg(boxed, "Recording user engagement, ms");
      Bundle bundle = new Bundle();
      bundle.putLong("_et", elapsed);
      // Screen details are added only when the config is not restricted.
      boolean includeScreen = !host.config.isRestricted();
      ScreenUtils.addScreenInfo(tracker.getScreenService().currentScreen(includeScreen), bundle, true);
      if (!skipEvent) {
         tracker.getEventLogger().logEvent("auto", "_e", bundle);
      }

      this.startTimeUs = timestamp;
      // Cancelling before scheduling restarts the delayed task from now, using the
      // ENGAGEMENT_INTERVAL flag value.
      DelayedTask task = (EngagementTask)this.source;
      task.cancel();
      task.schedule((Long)ConfigFlags.ENGAGEMENT_INTERVAL.get(null));
      return true;
   }

   @Override
   public com.google.android.gms.internal.ads.Q_2 b() {
      com.google.android.gms.internal.ads.F_2.b0(this.startTimeUs != -1L);
      long start = this.startTimeUs;
      com.google.android.gms.internal.ads.I_2 stream = (com.google.android.gms.internal.ads.I_2)this.source;
      return new com.google.android.gms.internal.ads.H_2(stream, start, 0);
   }

   /**
    * endTimeUs becomes the table entry at the index that binarySearchFloor returns for position,
    * and the next readNextOffset returns that entry.
    */
   @Override
   public void seekTo(long position) {
      long[] offsets = (long[])((SeekTable)this.dataSource).offsets;
      long newEndTimeUs = offsets[MathUtil.binarySearchFloor(offsets, position, true)];
      this.endTimeUs = newEndTimeUs;
   }

   /**
    * Returns a pending offset p >= 0 once, as -(p + 2), then clears it to -1, so a second call
    * returns -1. Example: p = 400 returns -402.
    */
   @Override
   public long readNextOffset(ExtractorInput extractorInput) {
      long seekPoint = this.endTimeUs;
      if (seekPoint >= 0L) {
         this.endTimeUs = -1L;
         return -(seekPoint + 2L);
      } else {
         return -1L;
      }
   }

   /**
    * Needs startTimeUs set to a value other than -1.
    */
   @Override
   public SeekMap createSeekPointMap() {
      Checks.checkState(this.startTimeUs != -1L);
      return new PointSeekMap((com.google.android.gms.internal.ads.I_2)this.source, this.startTimeUs, 0);
   }

   /**
    * Same steps as seekTo, but the offsets come from field b of a K1_2 and the index from er.l.
    */
   @Override
   public void d(long position) {
      long[] offsets = (long[])((K1_2)this.dataSource).b;
      long newEndTimeUs = offsets[er.l(offsets, position, true)];
      this.endTimeUs = newEndTimeUs;
   }

   /**
    * Same single-use encoding as readNextOffset.
    */
   @Override
   public long f(com.google.android.gms.internal.ads.w_2 input) {
      long seekPoint = this.endTimeUs;
      if (seekPoint >= 0L) {
         this.endTimeUs = -1L;
         return -(seekPoint + 2L);
      } else {
         return -1L;
      }
   }
}
