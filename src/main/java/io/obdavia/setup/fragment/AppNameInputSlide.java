/*
 * A name-entry slide for the app name. The base class wires up the field and the Next button; this
 * class supplies the layout and field ids and a rule that the name must not be blank. Next stays
 * enabled while the trimmed text has at least one character. On confirm, the untrimmed text goes
 * to the NameListener, and then the slide navigates with code 7.
 */
package io.obdavia.setup.fragment;

import android.text.TextUtils;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class AppNameInputSlide extends BaseNameInputSlide {

    public NameListener nameListener;

    public static AppNameInputSlide newInstance(SetupNavigator navigator, NameListener nameListener) {
        AppNameInputSlide fragment = new AppNameInputSlide();
        fragment.navigator = navigator;
        fragment.nameListener = nameListener;
        return fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps Next in step with isNameValid: whitespace-only text such as "  " has a trimmed
        // length of 0 and disables the button.
        nextButton.setEnabled(TextUtils.getTrimmedLength(s) >= 1);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setup_slide_app_name_input;
    }

    @Override
    public int getNameFieldId() {
        return R.id.app_name;
    }

    @Override
    public boolean isNameValid() {
        return !TextUtils.isEmpty(nameField.getText().toString().trim());
    }

    @Override
    public void onNameConfirmed() {
        nameListener.onNameSelected(nameField.getText().toString());
        navigator.navigate(this, 7);
    }

    /**
     * Only valid between onViewCreated and onDestroyView, because nameField is null outside that
     * span.
     */
    public void setName(CharSequence fallbackName) {
        nameField.setText(fallbackName);
    }

    public interface NameListener {
        void onNameSelected(String name);
    }
}
