/*
 * Detector contract: check that it is operational, detect on an ML Kit InputImage returning a raw
 * List, then release it.
 */
package io.obdavia;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface ScanDetector {
  boolean isOperational() throws MlKitException;

  List detect(InputImage inputImage) throws MlKitException;

  void release();
}
