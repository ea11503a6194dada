/*
 * Upload outcome made of a result code and a wait before the next request. Only ok sets a wait.
 * Each error factory stores -1.
 */
package io.obdavia;

public abstract class UploadResult {

  public static UploadResult ok(long nextRequestWaitMillis) {
    return new AutoValueUploadResult(ResultCode.OK, nextRequestWaitMillis);
  }

  public static UploadResult transientError() {
    // -1 means there is no wait value, since only the OK code carries one.
    return new AutoValueUploadResult(ResultCode.TRANSIENT_ERROR, -1L);
  }

  public static UploadResult fatalError() {
    return new AutoValueUploadResult(ResultCode.FATAL_ERROR, -1L);
  }

  public static UploadResult invalidPayload() {
    return new AutoValueUploadResult(ResultCode.INVALID_PAYLOAD, -1L);
  }

  public abstract ResultCode getCode();

  public abstract long getNextRequestWaitMillis();

  public enum ResultCode {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR,
    INVALID_PAYLOAD,
  }
}
