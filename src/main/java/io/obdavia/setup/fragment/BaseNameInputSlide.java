/*
 * Base class for slides that collect a single name. Subclasses supply the layout and field ids, a
 * validity check and the confirm action. onViewCreated finds the field and the button with id
 * next, caps input at 32 characters, and registers this fragment as text watcher, editor-action
 * listener and click listener. Both the button and the keyboard Done action go through submitName,
 * which hides the keyboard before calling onNameConfirmed. onDestroyView unregisters the watcher
 * and clears both view references.
 */
package io.obdavia.setup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.obdavia.R;

public abstract class BaseNameInputSlide extends BaseSlideFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    public Button nextButton;
    
    public EditText nameField;

    public abstract int getLayoutResId();

    public abstract int getNameFieldId();

    public abstract boolean isNameValid();

    public abstract void onNameConfirmed();

    /**
     * Requires both a live view and an attached activity, since nameField and getActivity() are
     * used without checks.
     */
    public final void showKeyboard() {
        nameField.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public final void onClick(View v) {
        if (v.equals(nextButton)) {
            submitName();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is removed before the reference is dropped, so the field no longer calls
        // back into this fragment.
        nameField.removeTextChangedListener(this);
        nameField = null;
        nextButton = null;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.equals(nameField)) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done action checks isNameValid itself; the button path relies on subclasses
                // disabling the button instead.
                if (isNameValid()) {
                    submitName();
                }
            }
        }
        // Returning false lets the default editor action handling still run after this one.
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameField = view.findViewById(getNameFieldId());
        nameField.setFilters(createNameFilters());
        nameField.addTextChangedListener(this);
        nameField.setOnEditorActionListener(this);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Overridable; the default allows at most 32 characters, and an override replaces this array
     * entirely.
     */
    public InputFilter[] createNameFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(32)};
    }

    /**
     * Hides the keyboard first, using the field's window token, and only then hands off to the
     * subclass.
     */
    public final void submitName() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        onNameConfirmed();
    }
}
