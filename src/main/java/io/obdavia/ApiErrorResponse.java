package io.obdavia;

/**
 * Answer to a web API request that failed: the HTTP status code and the subtype read from the
 * error body's detail message (see ApiResponseTransformer.readErrorSubtype; 0 when none).
 */
public class ApiErrorResponse extends ApiResponse4 {

    private final int code;

    private final int subCode;

    public ApiErrorResponse(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    @Override
    public String toString() {
        return "ApiErrorResponse{code=" + code + ", subCode=" + subCode + '}';
    }
}
