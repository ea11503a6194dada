/*
 * Shows one numeric node of an opener configuration structure as a setting row and edits it
 * through a dialog. setNode fills the title and summary from the node and enables the row only
 * when the node reports it is settable. A click opens a dialog that shows the node's name and
 * range above a signed-number field. OK parses the text and hands the integer and the node to the
 * registered listener. Confirming changes neither the node nor the summary; applyValue writes a
 * value into the node when a caller invokes it.
 */
package io.obdavia.ui.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;

public class OpenerConfigStructureTextSettingView extends SettingView implements View.OnClickListener {

    public interface OnTextEnteredListener {

        /**
         * The node comes with the parsed integer, so one listener can serve many rows and still
         * know which node was edited.
         */
        public void onTextEntered(OpenerConfigStructureTextSettingView sender, int text, OpenerConfigStructureNode node);
    }

    /**
     * While this is null, confirmed values are parsed and then dropped.
     */
    public OnTextEnteredListener textListener = null;
    /**
     * This must be set through setNode before the row is tapped, because onClick reads its name,
     * range and value without a null check.
     */
    public OpenerConfigStructureNode node;

    public OpenerConfigStructureTextSettingView(@NonNull Context context) {
        this(context, null);
    }

    public OpenerConfigStructureTextSettingView(@NonNull Context context,
                                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards a parsed value only; the node and the shown summary stay as they were.
     */
    private void setText(int text) {
        if (textListener != null) {
            textListener.onTextEntered(this, text, node);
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
        return LayoutIds.view_setting_item_text;
    }

    /**
     * Trims the input and ignores empty text. Example: " 42 " becomes 42 and reaches the listener;
     * "-" alone or a number beyond int range throws NumberFormatException and is dropped. No range
     * check happens here, so 999 is passed on even when the header shows a maximum of 100.
     */
    public final void onTextConfirmed(EditText editText, DialogInterface dialog, int which) {
        String text = editText.getText().toString().trim();
        if (text.length() > 0) {
            int value;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // input such as a lone sign is not a number
                return;
            }
            setText(value);
        }
    }

    /**
     * Writes straight into the node without refreshing the summary; setNode re-reads the node and
     * updates the title, summary and enabled state.
     */
    public void applyValue(int value) {node.setCurrentValue(value);}

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());

        View layout = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_text_input, null);
        builder.setView(layout);
        TextView header = layout.findViewById(ResourceIds9.setting_view_title);
        // The name and range go on two lines, e.g. a node named Delay with range 0 to 255 shows
        // "Delay:" and then " (0 - 255)".
        header.setText(node.getName() + ":" + "\n" +
                " (" + node.getRangeMin() + " - " + node.getRangeMax() + ")");

        EditText editText = layout.findViewById(ResourceIds9.input_edit_text);
        editText.setText(String.valueOf(node.getCurrentValue()));
        // The signed flag allows a leading minus, which is how a lone "-" can reach
        // onTextConfirmed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // Preselecting the current value lets the first keystroke replace it.
        editText.selectAll();

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onTextConfirmed(editText, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, null);

        AlertDialog alertDialog = builder.show();

        Window window = alertDialog.getWindow();
        // Asks for the soft keyboard to stay visible while the dialog is open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setNode(OpenerConfigStructureNode node) {
        this.node = node;
        this.setTitle(node.getName());
        this.setSummary(String.valueOf(node.getCurrentValue()));
        // A disabled view does not deliver clicks, so the dialog cannot be opened for a node that
        // is not settable.
        this.setEnabled(node.isSettableRecursively());
    }

    /**
     * Passing null removes the listener.
     */
    public void setOnTextEnteredListener(@Nullable OnTextEnteredListener listener) {
        this.textListener = listener;
    }
}
