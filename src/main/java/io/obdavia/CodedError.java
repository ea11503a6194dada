/*
 * Error carrying a string code and message. They come either from an ErrorStatus, whose numeric
 * code is turned into text, or straight from the caller.
 */
package io.obdavia;

public class CodedError extends ProcessingError {

    public String code;
    public String message;

    public CodedError(ErrorStatus status) {
        super(status);
        this.code = String.valueOf(status.code);
        this.message = status.message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CodedError(String code, String message) {
        // The parent gets a fixed status here, while the caller's own code and message are kept in
        // this object's fields.
        super(ErrorStatus.of(0x284b));
        this.code = code;
        this.message = message;
    }

}
