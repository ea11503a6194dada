/*
 * Shows a Material alert dialog that asks for one or two numeric codes of a fixed length,
 * optionally with a message and a switch. PinDialogBuilder collects the options, and create()
 * builds the dialog but does not show it. Once the caller shows it, onShow wires the OK button,
 * sets up the fields and raises the keyboard. OK runs submit(), which checks every shown field
 * and, only when all pass, hands the numbers to the listeners, runs okAction and dismisses. Each
 * way of cancelling goes through the dialog's cancel listener into cancelAction.
 */
package io.obdavia;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Listens to its own dialog: showing reaches onShow and cancelling reaches onCancel, both
 * registered in buildDialog.
 */
public class SecurityCodeDialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

    public Context context;
    public final int codeLength;
    public final String message;
    public final boolean requireCode;
    public final boolean requireConfirm;
    public final boolean showSwitch;
    public final boolean switchChecked;

    /**
     * Created by buildDialog. The view fields below are looked up from the inflated dialog_pin
     * layout in findViews, so all of them are null until then.
     */
    public AlertDialog dialog;
    public View dialogView;
    public TextView messageView;
    public TextInputLayout codeLayout;
    public EditText codeEdit;
    public TextInputLayout confirmLayout;
    public EditText confirmEdit;
    public SwitchCompat switchView;

    public final Runnable cancelAction;
    public final Runnable okAction;
    public final CodeListener codeListener;
    public final IntCallback confirmListener;
    public final IntCallback resultListener;



    /** The title, cancelability and outside-touch cancelling the PIN dialog builder hands over. */
    public String title = null;
    /**
     * Read only in buildDialog, so they must be set before it runs, as PinDialogBuilder.create
     * does.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    /**
     * Only builds the dialog; nothing appears until the caller calls show() on the AlertDialog it
     * gets back.
     */
    public static void showDialog(SecurityCodeDialog pinDialog) {
        pinDialog.buildDialog();
    }

    /**
     * Null until buildDialog has run.
     */
    public static AlertDialog getDialog(SecurityCodeDialog pinDialog) {
        return pinDialog.dialog;
    }

    public SecurityCodeDialog(Context context, int codeLength, String message, boolean requireCode, boolean requireConfirm, boolean showSwitch, boolean switchChecked, Runnable cancelAction, Runnable okAction, CodeListener codeListener, IntCallback confirmListener, IntCallback resultListener) {
        this.cancelAction = cancelAction;
        this.okAction = okAction;
        this.codeListener = codeListener;
        this.confirmListener = confirmListener;
        this.resultListener = resultListener;
        this.context = context;
        this.codeLength = codeLength;
        this.message = message;
        this.requireCode = requireCode;
        this.requireConfirm = requireConfirm;
        this.showSwitch = showSwitch;
        this.switchChecked = switchChecked;
    }

    public final void buildDialog() {
        dialog = new MaterialAlertDialogBuilder(context).create();
        // A null title falls back to the fixed English text.
        dialog.setTitle(title != null ? title : "Security code");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The Cancel button, the back key and an outside touch all reach onCancel, and through it
        // cancelAction. The dismiss() in submit does not, so cancelAction never follows a
        // successful OK.
        dialog.setOnCancelListener(this);
        dialog.setOnShowListener(this);
        // -2 is the negative button. Its click cancels the dialog rather than only dismissing it,
        // so cancelAction still runs.
        dialog.setButton(-2, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> onCancelClick(dialog, which));
        // the positive button gets its listener in onShow so that invalid input keeps the dialog open
        dialog.setButton(-1, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        // Inflated without a parent. The views are found before setView so that configureDialog
        // can use them once the dialog shows.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
        findViews();
        dialog.setView(dialogView);
    }

    public final void cancelDialog() {
        this.dialog.cancel();
    }

    /**
     * Trims surrounding whitespace, then requires exactly codeLength characters. For example, with
     * codeLength 4, " 1234 " gives "1234" and "123" throws. Digits are not checked here; submit's
     * parseInt does that.
     */
    public final String readCode(EditText editText) throws InvalidInputException {
        String code = editText.getText().toString().trim();
        if (code.length() == this.codeLength) {
            return code;
        }
        throw new InvalidInputException();
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        configureDialog();
        if (this.requireCode) {
            showKeyboard(this.codeEdit);
        } else if (this.requireConfirm) {
            showKeyboard(this.confirmEdit);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancelAction.run();
    }

    public final void configureDialog() {
        // The positive button is looked up here, once the dialog is showing. Its listener does not
        // dismiss by itself, so submit decides whether the dialog closes.
        this.dialog.getButton(-1).setOnClickListener((View.OnClickListener) (view) -> onSubmitClick(view));
        if (this.requireCode) {
            this.codeLayout.setVisibility(View.VISIBLE);
            // The length filter stops entry beyond codeLength characters, so an entry can only be
            // too short or not numeric.
            this.codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.codeLength)});
            if (this.requireConfirm) {
                // With a confirm field below, the keyboard's action key moves on to it instead of
                // finishing.
                this.codeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        } else {
            this.codeLayout.setVisibility(View.GONE);
        }
        if (this.requireConfirm) {
            this.confirmLayout.setVisibility(View.VISIBLE);
            this.confirmEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.codeLength)});
        } else {
            this.confirmLayout.setVisibility(View.GONE);
        }
        if (this.message != null) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
        } else {
            this.messageView.setVisibility(View.GONE);
        }
        if (this.showSwitch) {
            this.switchView.setChecked(this.switchChecked);
            this.switchView.setVisibility(View.VISIBLE);
            return;
        }
        // A hidden switch is forced off, so submit never treats it as checked.
        this.switchView.setChecked(false);
        this.switchView.setVisibility(View.GONE);
    }

    /**
     * Checks every shown field before returning, so each bad field shows its own error in one
     * pass. A code whose field is not shown stays 0.
     */
    public final void submit() {
        int code;
        boolean hasError = false;
        int confirmCode = 0;
        if (this.requireCode) {
            // Clears the previous attempt's error before checking again.
            this.codeLayout.setError(null);
            try {
                code = Integer.parseInt(readCode(this.codeEdit));
            } catch (InvalidInputException e) {
                showLengthError(this.codeLayout);
                hasError = true;
                code = 0;
            } catch (NumberFormatException e) {
                showEmptyError(this.codeLayout);
                code = 0;
                hasError = true;
            }
        } else {
            code = 0;
        }
        if (this.requireConfirm) {
            this.confirmLayout.setError(null);
            try {
                confirmCode = Integer.parseInt(readCode(this.confirmEdit));
            } catch (InvalidInputException e) {
                showLengthError(this.confirmLayout);
                hasError = true;
            } catch (NumberFormatException e) {
                showEmptyError(this.confirmLayout);
                hasError = true;
            }
        }
        if (hasError) {
            return;
        }
        // codeListener is called only when the switch is shown and on. It gets the confirmation
        // value when a confirm field exists, and the first code otherwise.
        if (this.showSwitch && this.switchView.isChecked()) {
            if (this.requireConfirm) {
                this.codeListener.onCodeEntered(confirmCode);
            } else {
                this.codeListener.onCodeEntered(code);
            }
        }
        // confirmListener receives the first code and resultListener the confirmation code; either
        // one is 0 when its field is hidden.
        this.confirmListener.onValue(code);
        this.resultListener.onValue(confirmCode);
        // The callbacks and okAction run while the dialog is still showing. The keyboard is hidden
        // and the dialog dismissed only afterwards.
        this.okAction.run();
        hideKeyboard();
        this.dialog.dismiss();
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays
     * open.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.dialogView.getWindowToken(), 2);
    }

    /**
     * Focus is requested first so the input method attaches to this field; flag 1 is
     * SHOW_IMPLICIT.
     */
    public final void showKeyboard(View view) {
        view.requestFocus();
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1);
    }

    /**
     * Every id must exist in dialog_pin with these types, because configureDialog and submit use
     * each field without null checks.
     */
    public final void findViews() {
        this.messageView = (TextView) this.dialogView.findViewById(R.id.message_text);
        this.codeLayout = (TextInputLayout) this.dialogView.findViewById(R.id.code_input_layout);
        this.codeEdit = (EditText) this.dialogView.findViewById(R.id.code_input);
        this.confirmLayout = (TextInputLayout) this.dialogView.findViewById(R.id.confirm_input_layout);
        this.confirmEdit = (EditText) this.dialogView.findViewById(R.id.confirm_input);
        this.switchView = (SwitchCompat) this.dialogView.findViewById(R.id.code_switch);
    }

    /**
     * Used when the entry has the right length but is not a parsable integer.
     */
    public final void showEmptyError(TextInputLayout textInputLayout) {
        textInputLayout.setError(this.context.getString(R.string.error_invalid_code));
    }

    /**
     * The message is formatted with codeLength, so with the default of 4 it names four characters.
     */
    public final void showLengthError(TextInputLayout textInputLayout) {
        textInputLayout.setError(this.context.getString(R.string.error_code_length, new Object[]{Integer.valueOf(this.codeLength)}));
    }

    public final void onCancelClick(DialogInterface dialogInterface, int i) {
        cancelDialog();
    }

    public final void onSubmitClick(View view) {
        submit();
    }

    /**
     * Thrown only by readCode, when the trimmed length is not codeLength.
     */
    public class InvalidInputException extends Exception {


    }

    public interface CodeListener {


        void onCodeEntered(int code);
    }

    public interface IntCallback {

        void onValue(int value);
    }

    /**
     * The defaults are a four-character code, no input fields, no message, no switch and no-op
     * callbacks, so create() passes no null callback unless a setter is given null.
     */
    public static final class PinDialogBuilder {

        public final Context context;
        public int codeLength = 4;
        public String message = null;
        public boolean requireCode = false;
        public boolean requireConfirm = false;
        public boolean showSwitch = false;
        public boolean switchChecked = false;
        public Runnable okAction = () -> {};
        public Runnable cancelAction = () -> {};
        public CodeListener codeListener = d -> {};
        public IntCallback confirmListener = i -> {};
        public IntCallback resultListener = i -> {};


        public PinDialogBuilder(Context context) {
            this.context = context;
        }

        public PinDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PinDialogBuilder setCodeLength(int codeLength) {
            this.codeLength = codeLength;
            return this;
        }

        public PinDialogBuilder setRequireCode(boolean requireCode) {
            this.requireCode = requireCode;
            return this;
        }

        public PinDialogBuilder setRequireConfirm(boolean requireConfirm) {
            this.requireConfirm = requireConfirm;
            return this;
        }

        public PinDialogBuilder setShowSwitch(boolean showSwitch) {
            this.showSwitch = showSwitch;
            return this;
        }

        public PinDialogBuilder setSwitchChecked(boolean switchChecked) {
            this.switchChecked = switchChecked;
            return this;
        }

        public PinDialogBuilder setCodeListener(CodeListener codeListener) {
            this.codeListener = codeListener;
            return this;
        }

        public PinDialogBuilder setConfirmListener(IntCallback confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public PinDialogBuilder setResultListener(IntCallback resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public PinDialogBuilder setOkAction(Runnable okAction) {
            this.okAction = okAction;
            return this;
        }

        public PinDialogBuilder setCancelAction(Runnable cancelAction) {
            this.cancelAction = cancelAction;
            return this;
        }

        public String title = null;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        /** Replaces the default "Security code" title. */
        public PinDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PinDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PinDialogBuilder setCancelableOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Title and the two cancel options are not constructor parameters, so they are copied onto
         * the dialog object before showDialog builds it.
         */
        public AlertDialog create() {
            SecurityCodeDialog pinDialog = new SecurityCodeDialog(this.context, this.codeLength, this.message, this.requireCode, this.requireConfirm, this.showSwitch, this.switchChecked, this.cancelAction, this.okAction, this.codeListener, this.confirmListener, this.resultListener);
            pinDialog.title = this.title;
            pinDialog.cancelable = this.cancelable;
            pinDialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
            showDialog(pinDialog);
            return getDialog(pinDialog);
        }
    }
}
