package net.vallara.service.common;

/** An error that a service request answers with: its code and message. */
public class AcbServiceError {

    public final int code;
    public final String message;

    public AcbServiceError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
