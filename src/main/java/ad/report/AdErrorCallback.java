package ad.report;

import java.util.Map;

/**
 * The error that ad loads, shows and config requests report: a code, a message and, for errors
 * of a vendor SDK, extras with the vendor's own code and message (see ad.model.AdErrors).
 */
public class AdErrorCallback {
    private final int code;
    private final String message;
    private final Map<String, Object> extras;

    public AdErrorCallback(int code, String message) {
        this(code, message, null);
    }

    public AdErrorCallback(int code, String message, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    /** Null when the error has no extras. */
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message
                + (extras == null ? "" : ", extras=" + extras) + "}";
    }
}
