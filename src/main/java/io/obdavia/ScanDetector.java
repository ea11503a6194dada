package io.obdavia;

import com.google.mlkit.common.MlKitException;

import java.util.List;

public interface ScanDetector {
  boolean isOperational() throws MlKitException;

  List detect(DetectorImage inputImage) throws MlKitException;

  void release();
}
