/*
 * A setting row that opens a text-entry dialog on tap and reports the trimmed, non-empty result to
 * a listener. The dialog layout is set through setLayout and must contain an EditText tagged
 * "input". Without a positive layout id, or when the tagged view is not an EditText, the tap does
 * nothing. The keyboard type comes from setTextInputType, and the summary is only read to prefill
 * the field.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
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
import io.obdavia.LayoutIds;

public class TextInputSettingView extends SettingView implements View.OnClickListener {

    public interface OnTextEnteredListener {

        public void onTextEntered(TextInputSettingView sender, String text);
    }

    /**
     * While this is null, confirmed text is dropped.
     */
    public OnTextEnteredListener textListener = null;
    /**
     * -1 keeps taps inert until setLayout gives a positive id.
     */
    public int layoutId = -1;
    /**
     * Applied to the field each time the dialog opens.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;

    public TextInputSettingView(@NonNull Context context) {
        this(context, null);
    }

    public TextInputSettingView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // This runs inside the base constructor, so tapping anywhere on the row opens the dialog.
        setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.view_setting_item;
    }

    @Override
    public void onClick(View view) {
        if (layoutId > 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());

            View layout = LayoutInflater.from(getContext()).inflate(layoutId, null);
            builder.setView(layout);

            // A missing tag gives null, which fails the instanceof check, so no dialog is shown.
            View viewToFind = layout.findViewWithTag("input");
            if (viewToFind instanceof EditText) {
                final EditText newText = (EditText) viewToFind;
                // An empty summary leaves whatever text the layout gave the field.
                if (!TextUtils.isEmpty(getSummary())) {
                    newText.setText(getSummary());
                }
                newText.setInputType(inputType);
                // Selecting all after setting the text lets the first keystroke replace the
                // prefilled value.
                newText.selectAll();

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = newText.getText().toString().trim();
                        // Whitespace-only input is dropped, so this view never reports an empty
                        // value.
                        if (text.length() > 0) {
                            applyText(TextInputSettingView.this, text);
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);

                AlertDialog alertDialog = builder.show();

                Window window = alertDialog.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnTextEnteredListener(@Nullable OnTextEnteredListener listener) {
        this.textListener = listener;
    }

    /**
     * Lets the anonymous OK listener reach the private setText for a given view; it does nothing
     * when that view has no listener.
     */
    public static void applyText(TextInputSettingView textInputSettingView, String text) {
        textInputSettingView.setText(text);
    }

    /**
     * Takes InputType flags, for example InputType.TYPE_CLASS_NUMBER.
     */
    public void setTextInputType(int inputType) {
        this.inputType = inputType;
    }
}
