/*
 * Subclass of TextFieldIconDelegate whose reset calls the inherited layout's W with null.
 */
package io.obdavia;

public class ResetSelectionHandler extends TextFieldIconDelegate {

  public ResetSelectionHandler(com.google.android.material.textfield.a_2 lengthFilterListener) {
    super(lengthFilterListener);
  }

  @Override
  public void onReset() {
    layout.W(null);
  }
}
