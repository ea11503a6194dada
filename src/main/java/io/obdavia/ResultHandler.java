package io.obdavia;

import io.obdavia.core.communication.result.Result;

/**
 * A handler EventRouter gives every result of the communication service to.
 */
public interface ResultHandler {

  void handleResult(Result result);
}
