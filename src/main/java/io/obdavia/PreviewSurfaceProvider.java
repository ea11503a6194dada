/*
 * Keeps a final reference to the PreviewView passed at construction.
 */
package io.obdavia;

import androidx.camera.view.PreviewView;

public final class PreviewSurfaceProvider implements DoubleTapListener {
   public final PreviewView previewView;

   public PreviewSurfaceProvider(PreviewView previewView) {
      this.previewView = previewView;
   }
}
