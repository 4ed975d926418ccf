/*
 * Plays a single item from one URI. prepareSourceInternal stores the transfer listener, prepares
 * the DRM session manager on the calling thread's looper and publishes a first, placeholder
 * timeline. createPeriod builds a new ProgressiveMediaPeriod for each request, and releasePeriod
 * takes one apart. refreshTimeline updates the duration, placeholder and live flags and
 * republishes only when one of them changed. releaseSourceInternal releases the DRM manager.
 */
package app.media;

import android.net.Uri;
import android.os.Looper;

import app.analytics.PlayerId;
import app.crypto.CryptoParams;
import app.drm.DrmEventDispatcher;
import app.drm.DrmSession;
import app.drm.DrmSessionManager;
import app.extractor.DefaultExtractorsFactory;
import app.measurement.TaggedProvider;
import app.player.LocalConfiguration;
import app.player.MediaItem;
import app.player.MediaSource;
import app.game.tasks.DelayedRunnable;
import app.upstream.Allocator;
import app.upstream.DataSource;
import app.upstream.DataSourceFactory;
import app.upstream.LoadTask;
import app.upstream.Loader;
import app.upstream.TransferListener;
import app.util.Checks;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class ProgressiveMediaSource extends BaseMediaSource {
   public final LocalConfiguration localConfiguration;
   public final MediaItem mediaItem;
   public final DataSourceFactory dataSourceFactory;
   public final TaggedAction extractorsFactory;
   public final DrmSessionManager drmSessionManager;
   public final TaggedProvider loadErrorHandlingPolicy;
   /**
    * Handed unchanged to each period that createPeriod builds.
    */
   public final int continueLoadingCheckIntervalBytes;
   /**
    * Stays true until refreshTimeline first gets past its early return, and while it is true the
    * published timeline is wrapped in ChinaBattleRef.
    */
   public boolean timelineIsPlaceholder;
   /**
    * Starts at Long.MIN_VALUE + 1, and refreshTimeline reads an incoming duration of that value as
    * a request to keep the stored one.
    */
   public long timelineDurationUs;
   public boolean isPlaceholder;
   public boolean isLive;
   /**
    * Null before prepareSourceInternal, in which case createPeriod adds no listener to the new
    * data source.
    */
   public TransferListener transferListener;

   public ProgressiveMediaSource(MediaItem mediaItem, TaggedProvider dataSourceFactory, TaggedAction extractorsFactory, DrmSessionManager drmSessionManager, TaggedProvider loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes) {
      this.localConfiguration = mediaItem.localConfiguration;
      this.mediaItem = mediaItem;
      this.dataSourceFactory = dataSourceFactory;
      this.extractorsFactory = extractorsFactory;
      this.drmSessionManager = drmSessionManager;
      this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
      this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
      this.timelineIsPlaceholder = true;
      this.timelineDurationUs = -9223372036854775807L;
   }

   /**
    * Each call gets its own data source from the factory and its own DRM and media dispatchers
    * tagged with id, built from this source's listener lists. playerId must already be set, as the
    * state check requires.
    */
   @Override
   public final MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
      DataSource dataSource = this.dataSourceFactory.createDataSource();
      TransferListener listener = this.transferListener;
      if (listener != null) {
         dataSource.addTransferListener(listener);
      }

      Object sharedState = ProgressiveMediaPeriod.SHARED_STATE;
      Uri uri = this.localConfiguration.uri;
      Checks.checkStateNotNull(this.playerId);
      // The cast fails unless the extractors factory payload is a DefaultExtractorsFactory, which
      // is what MediaSourceFactory supplies.
      DefaultExtractorsFactory extractors = (DefaultExtractorsFactory)this.extractorsFactory.payload;
      CryptoParams extractorAdapter = new CryptoParams(extractors);
      CopyOnWriteArrayList drmListeners = this.drmEventDispatcher.listeners;
      DrmEventDispatcher drmDispatcher = new DrmEventDispatcher(drmListeners, 0, id);
      CopyOnWriteArrayList mediaListeners = (CopyOnWriteArrayList)this.eventDispatcher.listeners;
      MediaEventDispatcher mediaDispatcher = new MediaEventDispatcher(mediaListeners, 0, id);
      DrmSessionManager manager = this.drmSessionManager;
      TaggedProvider errorPolicy = this.loadErrorHandlingPolicy;
      int continueLoadingCheckIntervalBytes = this.continueLoadingCheckIntervalBytes;
      return new ProgressiveMediaPeriod(uri, dataSource, extractorAdapter, manager, drmDispatcher, errorPolicy, mediaDispatcher, this, allocator, continueLoadingCheckIntervalBytes);
   }

   @Override
   public final MediaItem getMediaItem() {
      return this.mediaItem;
   }

   /**
    * Must run on a thread with a Looper: looper.getClass() throws NullPointerException when
    * Looper.myLooper() returns null. The manager is prepared before it is bound to that looper and
    * player, and a timeline is published at once so listeners have one before any real duration
    * arrives.
    */
   @Override
   public final void prepareSourceInternal(TransferListener listener) {
      this.transferListener = listener;
      DrmSessionManager manager = this.drmSessionManager;
      manager.prepare();
      Looper looper = Looper.myLooper();
      looper.getClass();
      PlayerId playerId = this.playerId;
      Checks.checkStateNotNull(playerId);
      manager.setPlayer(looper, playerId);
      this.refreshSourceInfo();
   }

   /**
    * Sample queues are reset only if the period was prepared, and each DRM session a queue holds
    * is released and cleared along with its downstream format. The loader's current task is
    * cancelled in any case.
    */
   @Override
   public final void releasePeriod(MediaPeriod callback) {
      ProgressiveMediaPeriod mediaId = (ProgressiveMediaPeriod)callback;
      if (mediaId.prepared) {
         SampleQueue[] sampleQueues = mediaId.sampleQueues;
         int count = sampleQueues.length;

         int index;
         for(index = 0; index < count; ++index) {
            SampleQueue sampleQueue = sampleQueues[index];
            sampleQueue.reset();
            DrmSession drmSession = sampleQueue.drmSession;
            if (drmSession != null) {
               drmSession.release(sampleQueue.drmEventDispatcher);
               sampleQueue.drmSession = null;
               sampleQueue.downstreamFormat = null;
            }
         }
      }

      Loader loaderRunnable = mediaId.loader;
      LoadTask loaderReleaseRunnable = loaderRunnable.currentTask;
      if (loaderReleaseRunnable != null) {
         loaderReleaseRunnable.cancel(true);
      }

      // The DelayedRunnable is queued before shutdown, so it still runs while the executor refuses
      // further work. Afterwards all pending handler messages are dropped and the period is left
      // with no callback and marked released.
      DelayedRunnable loader = new DelayedRunnable(mediaId, 26);
      ExecutorService executor = loaderRunnable.downloadExecutor;
      executor.execute(loader);
      executor.shutdown();
      mediaId.handler.removeCallbacksAndMessages((Object)null);
      mediaId.callback = null;
      mediaId.released = true;
   }

   @Override
   public final void releaseSourceInternal() {
      this.drmSessionManager.release();
   }

   /**
    * Builds a single-period timeline from the stored duration and flags, and wraps it in
    * ChinaBattleRef while timelineIsPlaceholder is still true.
    */
   public final void refreshSourceInfo() {
      MediaSource timeline = new SinglePeriodTimeline(this.timelineDurationUs, this.isPlaceholder, this.isLive, this.mediaItem);
      MediaSource mediaSource;
      if (this.timelineIsPlaceholder) {
         mediaSource = new ChinaBattleRef(timeline);
      } else {
         mediaSource = timeline;
      }
      publishTimeline(mediaSource);
   }

   public final void refreshTimeline(long durationUs, boolean isPlaceholder, boolean isLive) {
      // An unset incoming duration keeps the stored one, so a call that changes only a flag does
      // not erase a known duration.
      if (durationUs == -9223372036854775807L) {
         durationUs = this.timelineDurationUs;
      }

      // The first call always republishes, because timelineIsPlaceholder is still true. Example:
      // after that, a stored duration of 5000000 and a call with an unset duration and both flags
      // unchanged returns here without publishing.
      if (!this.timelineIsPlaceholder && this.timelineDurationUs == durationUs && this.isPlaceholder == isPlaceholder && this.isLive == isLive) {
         return;
      }

      this.timelineDurationUs = durationUs;
      this.isPlaceholder = isPlaceholder;
      this.isLive = isLive;
      this.timelineIsPlaceholder = false;
      this.refreshSourceInfo();
   }
}
