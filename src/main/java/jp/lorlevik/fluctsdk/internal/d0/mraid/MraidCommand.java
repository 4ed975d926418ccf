/*
 * Turns an MRAID command URI into a typed command object. parse reads the URI host into a
 * CommandType and builds the matching subclass, which keeps the whole URI. Each subclass reads its
 * own query parameter on demand: url for open and playVideo, and event for addEventListener.
 */
package jp.lorlevik.fluctsdk.internal.d0.mraid;

import android.net.Uri;

import androidx.annotation.Nullable;

public abstract class MraidCommand {

    /**
     * The uri must not be null. The result is null for an unknown or unsupported host, and the
     * IllegalStateException branch is reached only if a supported type has no case here.
     */
    @Nullable
    public static MraidCommand parse(Uri uri) {
        final CommandType type = CommandType.fromValue(uri.getHost());
        if (!CommandType.isSupported(type)) {
            return null;
        }

        switch (type) {
            case OPEN:
                return new OpenCommand(uri);
            case ADD_EVENT_LISTENER:
                return new AddEventListenerCommand(uri);
            case PLAY_VIDEO:
                return new PlayVideoCommand(uri);
            default:
                throw new IllegalStateException("Anomaly pattern detected!");
        }
    }

    public static class OpenCommand extends MraidCommand {
        public final Uri uri;

        public OpenCommand(Uri uri) {
            this.uri = uri;
        }

        /**
         * Null when the URI has no url parameter; Uri.getQueryParameter returns the value already
         * decoded.
         */
        @Nullable
        public String getUrl() {
            return uri.getQueryParameter("url");
        }
    }

    public static class AddEventListenerCommand extends MraidCommand {
        public final Uri uri;

        public AddEventListenerCommand(Uri uri) {
            this.uri = uri;
        }

        /**
         * Event names are compared ignoring case; a missing or unrecognised event gives null, so
         * callers must handle it.
         */
        @Nullable
        public EventType getEventType() {
            String event = uri.getQueryParameter("event");
            if ("viewableChange".equalsIgnoreCase(event)) {
                return EventType.VIEWABLE_CHANGE;
            } else if ("exposureChange".equalsIgnoreCase(event)) {
                return EventType.EXPOSURE_CHANGE;
            } else if ("ready".equalsIgnoreCase(event)) {
                return EventType.READY;
            }
            return null;
        }

        public enum EventType {
            VIEWABLE_CHANGE,
            EXPOSURE_CHANGE,
            READY
        }
    }

    public static class PlayVideoCommand extends MraidCommand {
        public final Uri uri;

        public PlayVideoCommand(Uri uri) {
            this.uri = uri;
        }

        @Nullable
        public String getUrl() {
            return uri.getQueryParameter("url");
        }
    }
}
