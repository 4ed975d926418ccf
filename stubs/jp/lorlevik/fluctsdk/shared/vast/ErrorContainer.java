// Stand-in for jp.lorlevik.fluctsdk.shared.vast.ErrorContainer, a part of the Lorlevik ad SDK that is not in the tree: a VAST error: its VAST error code and a message.
package jp.lorlevik.fluctsdk.shared.vast;

public class ErrorContainer {
    public enum Code {
        VAST_ERROR_XML_PARSE(100),
        VAST_ERROR_SCHEMA_VALIDATION(101),
        VAST_ERROR_GENERAL_LINEAR_ERROR(400),
        VAST_ERROR_FILE_NOT_FOUND(401),
        VAST_ERROR_MEDIA_FILE_NOT_SUPPORTED(403),
        VAST_ERROR_UNDEFINED(900);

        public final int value;

        Code(int value) {
            this.value = value;
        }

        public String getValueString() {
            return String.valueOf(value);
        }

        @Override
        public String toString() {
            return getValueString();
        }
    }

    public final Code errorCode;
    public final String message;

    public ErrorContainer(Code errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
