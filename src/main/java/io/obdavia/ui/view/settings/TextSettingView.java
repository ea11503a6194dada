/*
 * Provides a settings row that, when tapped, opens a dialog for editing a text value. The dialog's
 * layout comes from setLayout and must contain an EditText with id text. The field is prefilled
 * with the current summary, all selected, and uses the configured input type. Confirming passes
 * the trimmed, non-empty text to the registered listener. The view does not store or display the
 * new value itself.
 */
package io.obdavia.ui.view.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import io.obdavia.R;

public class TextSettingView extends SettingView implements View.OnClickListener {

    public OnTextEnteredListener textListener = null;
    /**
     * The value -1 means no dialog layout is set, and taps do nothing until setLayout supplies a
     * positive resource id.
     */
    public int layoutId = -1;
    public int inputType = InputType.TYPE_CLASS_TEXT;

    public interface OnTextEnteredListener {
        void onTextEntered(TextSettingView setting, String text);
    }

    public TextSettingView(Context context) {
        this(context, null);
    }

    public TextSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_text_setting_simple;
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

        // The whole row is the click target, so a tap anywhere on it opens the editor.
        setOnClickListener(this);
    }

    /**
     * This only forwards the text. Updating the summary is left to the listener, and nothing
     * happens when no listener is set.
     */
    private void setText(String text) {
        if (textListener != null)
            textListener.onTextEntered(this, text);
    }

    @Override
    public void onClick(View v) {
        if (layoutId > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            builder.setView(view);
            final EditText editText = (EditText) view.findViewById(R.id.text);
            editText.setText(getSummary());
            editText.setInputType(inputType);
            // Selecting everything lets the first keystroke replace the old value.
            editText.selectAll();

            // set buttons and handlers
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String text = editText.getText().toString().trim();
                    // Input that is empty or only whitespace is dropped silently, so the existing
                    // value is kept.
                    if(text.length() > 0)
                        setText(text);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);

            // show soft keyboard
            Dialog d = builder.show();
            // Forcing the soft keyboard to show saves the user an extra tap into the field.
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnTextEnteredListener(OnTextEnteredListener textListener) {
        this.textListener = textListener;
    }

    public void setTextInputType(int inputType) {
        this.inputType = inputType;
    }
}
