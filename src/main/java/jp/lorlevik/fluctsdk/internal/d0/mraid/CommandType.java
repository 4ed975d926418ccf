/*
 * Maps the host part of an MRAID command URI to a command type, and MraidCommand.parse runs
 * fromValue first and then isSupported.
 */
package jp.lorlevik.fluctsdk.internal.d0.mraid;

import androidx.annotation.Nullable;

public enum CommandType {
    OPEN("open"),
    PLAY_VIDEO("playVideo"),
    ADD_EVENT_LISTENER("addEventListener");

    public final String value;

    CommandType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "OPEN" and "open" both give OPEN; null or an unknown string gives
     * null.
     */
    @Nullable
    public static CommandType fromValue(String value) {
        if (value == null) {
            return null;
        }
        for (CommandType type : CommandType.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Every constant is listed, so only null gives false; a new constant would give false until
     * added to this switch.
     */
    public static boolean isSupported(CommandType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case OPEN:
            case PLAY_VIDEO:
            case ADD_EVENT_LISTENER:
                return true;
            default:
                return false;
        }
    }
}
