/*
 * Turns a polled playback position into VAST progress events: start, three quartiles and complete,
 * plus any number of custom offsets with URIs. start queues a poll through the Dispatcher. Each
 * poll reads the position from the VideoPlayer, queues the next poll, reports every due custom
 * offset in one batch and fires at most one quartile. The listener calls go through the Dispatcher
 * as well. Polling ends after stop, or once all five quartiles have fired.
 */
package jp.lorlevik.fluctsdk.fullscreenads.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class VastProgressTracker {

    public interface Listener {
        void videoViewStarted();
        void videoViewReachedFirstQuartile();
        void videoViewReachedMidpoint();
        void videoViewReachedThirdQuartile();
        void videoViewReachedComplete();
        void videoViewReachedProgressOffset(List<String> urls);
    }

    public interface VideoPlayer {
        long getCurrentPosition();
    }

    public interface Dispatcher {
        void dispatch(Runnable task);
    }

    public static class QuartileHolder {
        private final long offset;
        private final Runnable callback;

        public QuartileHolder(long offset, Runnable callback) {
            this.offset = offset;
            this.callback = callback;
        }
    }

    public static class CustomProgressHolder {
        private final long offset;
        private final String uri;

        public CustomProgressHolder(long offset, String uri) {
            this.offset = offset;
            this.uri = uri;
        }
    }

    private final Listener listener;
    private final VideoPlayer videoPlayer;
    private final Dispatcher dispatcher;
    private boolean forceStop = false;
    private final List<QuartileHolder> quartileList;
    private final List<CustomProgressHolder> customProgressHolderList = new ArrayList<>();

    private void dispatcherUpdate() {
        if (forceStop) {
            return;
        }
        long position = videoPlayer.getCurrentPosition();
        dispatcherUpdate(position);
    }

    public void dispatcherUpdate(long position) {
        // The stop flag is checked again because this overload is public and can be called
        // directly with a position.
        if (forceStop) {
            return;
        }
        // Once every quartile has fired the poll chain ends, and custom offsets not yet reached
        // are no longer checked.
        if (quartileList.size() == 0) {
            return;
        }
        // The next poll is queued before the work below, so the chain goes on each time this runs.
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                dispatcherUpdate();
            }
        });


        handleCustomProgressTracking(position);
        QuartileHolder nextHolder = quartileList.get(0);
        // Only the head is compared, with a strict less-than; for a duration of 8000 the offsets
        // are 0, 2000, 4000, 6000 and 8000, and a jump to 4500 fires start on this poll and the
        // first quartile on the next.
        if (nextHolder.offset < position) {
            quartileList.remove(0);
            dispatcher.dispatch(nextHolder.callback);
        }
    }


    public VastProgressTracker(Listener listener, VideoPlayer videoPlayer, Dispatcher dispatcher, long duration) {
        this.listener = listener;
        this.videoPlayer = videoPlayer;
        this.dispatcher = dispatcher;
        quartileList = new ArrayList<>();
        quartileList.add(
                new QuartileHolder(
                        0,
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.videoViewStarted();
                            }
                        }
                ));
        quartileList.add(new QuartileHolder((long)(0.25 * duration), new Runnable() {
            @Override
            public void run() {
                listener.videoViewReachedFirstQuartile();
            }
        }));
        quartileList.add(new QuartileHolder((long)(0.5 * duration), new Runnable() {
            @Override
            public void run() {
                listener.videoViewReachedMidpoint();
            }
        }));
        quartileList.add(new QuartileHolder((long)(0.75 * duration), new Runnable() {
            @Override
            public void run() {
                listener.videoViewReachedThirdQuartile();
            }
        }));
        quartileList.add(new QuartileHolder(duration, new Runnable() {
            @Override
            public void run() {
                listener.videoViewReachedComplete();
            }
        }));
    }

    private void handleCustomProgressTracking(long position) {
        ListIterator<CustomProgressHolder> customProgressHolderListIterator = customProgressHolderList.listIterator();
        ArrayList<String> tmpUriList = new ArrayList<>();
        while (customProgressHolderListIterator.hasNext()) {
            final CustomProgressHolder progressHolder = customProgressHolderListIterator.next();
            // Custom offsets use less-than-or-equal, unlike quartiles; each entry is removed once
            // due, so it is reported once, and all due URIs go out in one listener call.
            if (progressHolder.offset <= position) {
                tmpUriList.add(progressHolder.uri);
                customProgressHolderListIterator.remove();
            }
        }

        if (tmpUriList.size() > 0) {
            final List<String> urls = tmpUriList;
            dispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    listener.videoViewReachedProgressOffset(urls);
                }
            });
        }
    }

    public void addCustomProgress(long progress, String uri) {
        // Entries keep insertion order and are never sorted; a duplicate offset and URI is
        // reported once for each entry.
        customProgressHolderList.add(new CustomProgressHolder(progress, uri));
    }

    public void start() {
        forceStop = false;
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                dispatcherUpdate();
            }
        });
    }

    public void stop() {
        // Only the flag is set here; a poll already queued sees it and returns without queueing
        // another.
        forceStop = true;
    }
}
