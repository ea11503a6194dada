/*
 * A setting row that opens a dialog for editing a single-line text value, prefilled from the
 * current summary. The dialog layout comes from setLayout, and a tap does nothing until a positive
 * layout id is set. Line breaks are stripped as they are typed or pasted, an optional length cap
 * is applied, and OK passes the trimmed text to the listener. The summary is not updated here, so
 * what gets stored and shown is left to the listener.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.ResourceIds9;

public class PasswordSettingView extends SettingView implements View.OnClickListener {

    public interface OnTextEnteredListener {

        public void onTextEntered(PasswordSettingView sender, String text);
    }

    public OnTextEnteredListener textListener = null;
    /**
     * -1 means no dialog; the layout must contain an EditText with the input_edit_text id, because
     * onClick uses it without a null check.
     */
    public int layoutId = -1;
    /**
     * When true, an empty entry is still reported, which lets the listener clear the value.
     */
    public boolean optional = false;
    /**
     * Zero or less means no length filter is installed.
     */
    public int maxLength = -1;

    public PasswordSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setText(String text) {
        if (textListener != null) {
            textListener.onTextEntered(this, text);
        }
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);
        setOnClickListener(this);
    }

    private void onTextConfirmed(EditText newText, DialogInterface dialog, int which) {
        String text = newText.getText().toString().trim();
        // Example: "  " trims to "" and is dropped, unless optional is set, in which case the
        // listener receives "".
        if (text.length() > 0 || optional) {
            setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        if (layoutId > 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());

            View layout = LayoutInflater.from(getContext()).inflate(layoutId, null);
            builder.setView(layout);

            EditText newText = layout.findViewById(ResourceIds9.input_edit_text);
            // Prefills from the summary's text rather than its display, so a summary shown through
            // a transformation such as dots is edited as its plain text.
            newText.setText(getSummary());
            if (maxLength > 0) {
                // This replaces any filters that the dialog layout declared on the field.
                newText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            }

            newText.selectAll();

            // remove line breaks
            newText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().contains("\n")){
                        // The watcher is detached during the rewrite because setText would
                        // otherwise trigger afterTextChanged again for its own edit. Example:
                        // "ab\ncd" becomes "abcd".
                        newText.removeTextChangedListener(this);
                        newText.setText(s.toString().replaceAll("\\n", ""));
                        newText.addTextChangedListener(this);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });

            // Cancel has no handler, so dismissing the dialog reports nothing.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onTextConfirmed(newText, dialog, which));
            builder.setNegativeButton(android.R.string.cancel, null);

            AlertDialog alertDialog = builder.show();
            Window window = alertDialog.getWindow();
            // Asks for the soft keyboard to stay visible while the dialog is open.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Values of 0 or less keep taps inert.
     */
    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * This is read each time the dialog opens, so a change takes effect at the next opening.
     */
    public void setMaxInputLength(int length) {
        this.maxLength = length;
    }

    public void setOnTextEnteredListener(@Nullable OnTextEnteredListener listener) {
        this.textListener = listener;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
