/*
 * Implementations transform camera request lists and share one identifier created once for the
 * interface.
 */
package io.obdavia;

import java.util.List;

public interface ItemProcessor {
  final ValueHolder2 identifier = ValueHolder2.of(new Object());

  default ValueHolder2 getIdentifier() {
    return identifier;
  }

  List<CameraRequest> process(List<CameraRequest> targets);
}
