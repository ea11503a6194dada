/*
 * Subclass that passes its constructor argument straight to TextFieldIconDelegate and adds
 * nothing.
 */
package io.obdavia;

public class TextInputLayoutHelper extends TextFieldIconDelegate {
	public TextInputLayoutHelper(com.google.android.material.textfield.a_2 textInputLayout) {
		super(textInputLayout);
	}
}
