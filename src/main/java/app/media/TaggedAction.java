/*
 * Packs many small callbacks into one class as a kind number plus a payload, and each interface
 * method casts the payload, and often its argument, to the types it expects. The methods cover
 * player listener events, playback metrics, event-store database jobs, topic subscription, task
 * completion hooks, registration results, display refresh timing, IME content commit, node text
 * collection and time-to-position clamping. A kind, payload and method that do not match fail at a
 * cast with ClassCastException.
 */
package app.media;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;

import app.analytics.EventTime;
import app.analytics.PlaybackMetricsCollector;
import app.callbacks.StoreCallback;
import app.checks.Preconditions;
import app.codec.CodecInfo;
import app.codec.DecoderQueryException;
import app.codec.ScoreProvider;
import app.core.SwitchFunction;
import app.core.VariantHolder;
import app.eventstore.EventStore;
import app.eventstore.StoreFunction;
import app.extractor.TimestampConverter;
import app.inject.LazyProvider;
import app.inputcontent.InputContentInfoImpl;
import app.listeners.ResultListener;
import app.mapping.ItemMapper;
import app.mapping.MappedItem;
import app.messaging.IntentTracker;
import app.messaging.QueuedIntent;
import app.messaging.TopicOperation;
import app.messaging.TopicsStore;
import app.messaging.TopicsSubscriber;
import app.messaging.TypedBox;
import app.metadata.Metadata;
import app.nodes.DataNode;
import app.nodes.Node;
import app.nodes.RawNode;
import app.nodes.TextNode;
import app.player.ActivityOwner;
import app.player.DeviceInfo;
import app.player.Format;
import app.player.MediaMetadata;
import app.player.MessageHandler;
import app.player.PlayerHolder;
import app.runtime.TransportContext;
import app.scheduling.Uploader;
import app.scheduling.WorkInitializer;
import app.select.NodeVisitor;
import app.support.RegistrationHandler;
import app.support.SharedMarker;
import app.sync.CriticalSection;
import app.tasks.Continuation;
import app.tasks.OnTaskCompleteListener;
import app.tasks.RuntimeExecutionException;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import app.text.CueGroup;
import app.transport.ClientMetrics;
import app.transport.DropReason;
import app.util.Checks;
import app.util.ListenerEvent;
import app.util.MathUtil;
import app.video.FrameReleaseHelper;
import app.viewcompat.ContentInfo;
import app.viewcompat.ContentInfoBuilder;
import app.viewcompat.ContentInfoBuilderCompat;
import app.viewcompat.ViewCompatState;

import com.google.android.gms.internal.ads.TE;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

import net.obdefen.myojiFalconry.MainActivity;

// The kind value selects which behaviour each interface method performs on the payload.
public final class TaggedAction implements OnTaskCompleteListener, CriticalSection, StoreFunction, ListenerEvent, NodeVisitor, TimestampConverter, ResultListener, ScoreProvider, SuccessContinuation, Continuation {
   /**
    * Read only by the one-argument constructor, invoke, apply, runDatabaseTask and onTaskDone, and
    * the other methods ignore it.
    */
   public final int kind;
   public final Object payload;

   /**
    * Kind 24 gets the topic string "mytopic", which registerTopic casts the payload to. Every
    * other kind gets SharedMarker.INSTANCE.
    */
   public TaggedAction(int kind) {
      this.kind = kind;
      switch (kind) {
         case 24:
            this.payload = "mytopic";
            return;
         default:
            this.payload = SharedMarker.INSTANCE;
      }
   }

   public TaggedAction(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * Keeps only asiaBattleRef, under kind 19, which falls to invoke's default branch to supply
    * dataType. The other arguments are not stored.
    */
   public TaggedAction(EventTime eventTime, EquipmentListAdapter loadInfo, AsiaBattleRef asiaBattleRef, IOException exception, boolean isDead) {
      this.kind = 19;
      this.payload = asiaBattleRef;
   }

   /**
    * eventTime is not stored.
    */
   public TaggedAction(EventTime eventTime, Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * Kinds 11 to 16 forward the payload to a MessageHandler callback, 17 and 18 update a
    * PlaybackMetricsCollector, and any other kind copies the AsiaBattleRef dataType into the
    * collector.
    */
   @Override
   public void invoke(Object listener) {
      switch (this.kind) {
         case 11:
            ((MessageHandler)listener).onMediaMetadataChanged((MediaMetadata)this.payload);
            return;
         case 12:
            ((MessageHandler)listener).onCues((List)this.payload);
            return;
         case 13:
            ((MessageHandler)listener).onCues((CueGroup)this.payload);
            return;
         case 14:
            ((MessageHandler)listener).onMediaMetadataChanged(((PlayerHolder)this.payload).player.mediaMetadata);
            return;
         case 15:
            ((MessageHandler)listener).onMetadata((Metadata)this.payload);
            return;
         case 16:
            ((MessageHandler)listener).onDeviceInfoChanged((DeviceInfo)this.payload);
            return;
         case 17:
            ((PlaybackMetricsCollector)listener).pendingOwner = (ActivityOwner)this.payload;
            return;
         case 18: {
            PlaybackMetricsCollector collector = (PlaybackMetricsCollector)listener;
            TE counters = (TE)this.payload;
            // Adds to running totals rather than replacing them. Example: h = 3 and f = 120 raise
            // droppedFrames by 3 and playedFrames by 120.
            collector.droppedFrames += counters.h;
            collector.playedFrames += counters.f;
            return;
         }
         default: {
            PlaybackMetricsCollector collector = (PlaybackMetricsCollector)listener;
            collector.getClass();
            collector.lastDataType = ((AsiaBattleRef)this.payload).dataType;
         }
      }
   }

   /**
    * Kind 10 records each (count, transport_name) cursor row as events dropped for MESSAGE_TOO_OLD
    * and returns null. runDatabaseTask kind 7 uses it. Any other kind returns its argument
    * unchanged.
    */
   @Override
   public Object apply(Object value) {
      switch (this.kind) {
         case 10: {
            Cursor eventsCursor = (Cursor)value;
            EventStore store = (EventStore)this.payload;
            store.getClass();

            // The cursor starts before the first row, so each row is read once and an empty cursor
            // records nothing.
            while (eventsCursor.moveToNext()) {
               int count = eventsCursor.getInt(0);
               String transportName = eventsCursor.getString(1);
               store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName);
            }

            return null;
         }
         default: {
            MappedItem entry = (MappedItem)value;
            ((ItemMapper)this.payload).getClass();
            return entry;
         }
      }
   }

   /**
    * Returns 1 when the codec supports the payload Format and 0 when it does not.
    */
   @Override
   public int checkWithHandler(Object object) {
      Format format = (Format)this.payload;
      CodecInfo codecInfo = (CodecInfo)object;
      int score = -1;
      try {
         score = codecInfo.isFormatSupported(format) ? 1 : 0;
      } catch (DecoderQueryException ignored) {
         // a failed query leaves the score at -1
      }

      return score;
   }

   /**
    * Each kind runs inside a transaction that is committed only if setTransactionSuccessful is
    * reached; endTransaction in finally rolls back on an exception. Kind 6 reads the dropped-event
    * table into ClientMetrics, 7 purges old events, 8 clears dropped counts and stamps the upload
    * time, and any other kind reschedules transport contexts.
    */
   @Override
   public Object runDatabaseTask() {
      Object target = this.payload;
      switch (this.kind) {
         case 6: {
            EventStore healthStore = (EventStore)target;
            healthStore.getClass();
            int metricsCode = ClientMetrics.CODE;
            TypedBox box = new TypedBox(2);
            HashMap map = new HashMap<>();
            SQLiteDatabase database = healthStore.getDatabase();
            database.beginTransaction();

            ClientMetrics metrics;
            try {
               metrics = (ClientMetrics)EventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new StoreCallback(healthStore, map, box, 3));
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return metrics;
         }
         case 7: {
            EventStore store = (EventStore)target;
            // Example: a clock at 700000000 ms and a cleanUpAgeMs of 600000000 give a cutoff of
            // 100000000, so only events stamped earlier are affected.
            long cutoff = store.clock.getTime() - store.config.cleanUpAgeMs;
            SQLiteDatabase database = store.getDatabase();
            database.beginTransaction();

            int delRows;
            try {
               String[] selectionArgs = new String[]{String.valueOf(cutoff)};
               // The per-transport count runs before the delete inside the same transaction, so
               // the dropped totals match the rows removed. The returned value is the number of
               // deleted rows.
               EventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs), new TaggedAction(store, 10));
               delRows = database.delete("events", "timestamp_ms < ?", selectionArgs);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return delRows;
         }
         case 8: {
            EventStore ref = (EventStore)((Uploader)target).clientHealthStore;
            SQLiteDatabase database = ref.getDatabase();
            database.beginTransaction();

            try {
               // Both statements commit together, so dropped counts are never cleared without the
               // upload time also being recorded.
               database.compileStatement("DELETE FROM log_event_dropped").execute();
               database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + ref.clock.getTime()).execute();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }

            return null;
         }
         default: {
            WorkInitializer initializer = (WorkInitializer)target;
            // Every TransportContext returned by the store's transaction is scheduled with the
            // arguments 1 and false.
            for (TransportContext context : (Iterable<TransportContext>)((EventStore)initializer.store).inTransaction(new SwitchFunction(11))) {
               initializer.scheduler.schedule(context, 1, false);
            }

            return null;
         }
      }
   }

   /**
    * Appends a TopicOperation with code "S" for the payload topic to the store's queue, registers
    * a completion source for it, triggers a sync and returns that source's task.
    */
   @Override
   public Task registerTopic(Object object) {
      String topic = (String)this.payload;
      TopicsSubscriber subscriber = (TopicsSubscriber)object;
      LazyProvider transportProvider = FirebaseMessaging.l;
      subscriber.getClass();
      TopicOperation operation = new TopicOperation("S", topic);
      TopicsStore store = subscriber.store;
      // Locking on the store keeps concurrent appends to its shared queue from interleaving.
      synchronized (store) {
         store.queue.append(operation.serialized);
      }

      TaskCompletionSource completion = new TaskCompletionSource();
      subscriber.addPendingOperation(operation, completion);
      Task task = completion.task;
      subscriber.syncIfNeeded();
      return task;
   }

   /**
    * Kind 2 clears MainActivity.taskRunning, 26 completes the tracked intent, 27 resolves the
    * queued intent's completion with null, and any other kind cancels a ScheduledFuture without
    * interrupting it if it is running.
    */
   @Override
   public void onTaskDone(Task task) {
      Object target = this.payload;
      switch (this.kind) {
         case 2:
            int count = MainActivity.sessionCount;
            ((MainActivity)target).taskRunning = false;
            break;
         case 26:
            IntentTracker.completeIntent((Intent)target);
            break;
         case 27:
            QueuedIntent queuedIntent = (QueuedIntent)target;
            queuedIntent.completion.trySetResult(null);
            break;
         default:
            ((ScheduledFuture)target).cancel(false);
      }
   }

   /**
    * Reads the result of a finished task without waiting for it. A cancelled task throws
    * CancellationException, an IOException failure is rethrown as it is, and any other failure is
    * wrapped in RuntimeExecutionException.
    */
   @Override
   public Object awaitRegistrationId(Task task) throws IOException {
      ((RegistrationHandler)this.payload).getClass();
      Object result;
      synchronized (task.lock) {
         // Fails at once if the task has not completed yet.
         Preconditions.checkState("Task is not yet complete", task.complete);
         if (task.canceled) {
            throw new CancellationException("Task is already canceled.");
         }

         if (IOException.class.isInstance(task.exception)) {
            throw IOException.class.cast(task.exception);
         }

         Exception failure = task.exception;
         if (failure != null) {
            throw new RuntimeExecutionException(failure);
         }

         result = task.result;
      }

      BaseBundle bundle = (Bundle)result;
      // A null result counts as the service being unavailable.
      if (bundle == null) {
         throw new IOException("SERVICE_NOT_AVAILABLE");
      }

      // "registration_id" takes precedence over "unregistered". Example: a bundle holding only
      // unregistered = "t" returns "t", and one holding only error = "RST" throws
      // INSTANCE_ID_RESET.
      String token = bundle.getString("registration_id");
      if (token == null) {
         token = bundle.getString("unregistered");
         if (token == null) {
            String error = bundle.getString("error");
            if ("RST".equals(error)) {
               throw new IOException("INSTANCE_ID_RESET");
            }

            if (error != null) {
               throw new IOException(error);
            }

            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
         }
      }

      return token;
   }

   /**
    * Example: at 60 Hz the period is 16666666.67 ns, truncated to 16666666, and the offset is
    * 16666666 * 80 / 100 = 13333332 ns. A null display sets both values to Long.MIN_VALUE + 1.
    */
   public void updateRefreshRate(final Display display) {
      FrameReleaseHelper helper = (FrameReleaseHelper)this.payload;
      helper.getClass();
      long offset;
      if (display != null) {
         double period = 1.0E9 / ((double)display.getRefreshRate());
         offset = (long)period;
         helper.vsyncDurationNs = offset;
         offset = offset * 80L / 100L;
      } else {
         Checks.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
         offset = -9223372036854775807L;
         helper.vsyncDurationNs = -9223372036854775807L;
      }

      helper.vsyncOffsetNs = offset;
   }

   /**
    * Returns false when the permission request fails. Otherwise it sends the content to the
    * payload View and returns true only if performReceiveContent returns null.
    */
   public boolean commitContent(VariantHolder holder, int flags, Bundle extras) {
      int sdk = Build.VERSION.SDK_INT;
      boolean committed = false;
      // Only on API 25 and above with flag bit 0 set is permission requested and the
      // InputContentInfo attached.
      if (sdk >= 25 && (flags & 1) != 0) {
         try {
            ((InputContentInfoImpl)holder.value).requestPermission();
         } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return committed;
         }

         Parcelable info = (Parcelable)((InputContentInfoImpl)holder.value).getInputContentInfo();
         if (extras == null) {
            extras = new Bundle();
         } else {
            // Works on a copy, so the caller's extras Bundle is never changed.
            extras = new Bundle(extras);
         }

         extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
      }

      InputContentInfoImpl content = (InputContentInfoImpl)holder.value;
      ClipData clip = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
      ContentInfoBuilder builder;
      // API 31 and above uses VariantHolder as the builder, and older versions fill a
      // ContentInfoBuilderCompat; both use source 2.
      if (sdk >= 31) {
         builder = new VariantHolder(clip, 2);
      } else {
         ContentInfoBuilderCompat compat = new ContentInfoBuilderCompat();
         builder = compat;
         compat.clip = clip;
         compat.source = 2;
      }

      builder.setLinkUri(content.getLinkUri());
      builder.setExtras(extras);
      ContentInfo contentInfo = builder.build();
      if (ViewCompatState.performReceiveContent((View)this.payload, contentInfo) == null) {
         committed = true;
      }

      return committed;
   }

   /**
    * Appends the text of TextNode, DataNode and RawNode to the payload StringBuilder. Other node
    * types and depth are ignored.
    */
   @Override
   public void appendText(Node node, int depth) {
      StringBuilder builder = (StringBuilder)this.payload;
      String text;
      if (node instanceof TextNode) {
         text = ((TextNode)node).getText();
      } else if (node instanceof DataNode) {
         text = ((DataNode)node).getText();
      } else {
         if (!(node instanceof RawNode)) {
            return;
         }

         text = ((RawNode)node).getText();
      }

      builder.append(text);
   }

   /**
    * Scales timeUs by stream.e per million and then clamps the result to the range 0 to stream.j -
    * 1. Example: e = 48000 and timeUs = 2000000 give 96000 before clamping.
    */
   @Override
   public long clampPosition(long timeUs) {
      com.google.android.gms.internal.ads.I_2 stream = (com.google.android.gms.internal.ads.I_2)this.payload;
      return MathUtil.constrainValue(timeUs * stream.e / 1000000L, 0L, stream.j - 1L);
   }

   /**
    * Does nothing, so all collected text comes from appendText.
    */
   @Override
   public void onEventAppended(Node node, int depth) {
   }
}
