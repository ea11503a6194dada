/*
 * Lets the user type a six-digit keypad code on an on-screen keyboard, then either returns it to
 * the previous screen or starts creating a new code entry. The state is the device, the entry
 * being edited and the typed code string. onCreate restores them from the arguments or the saved
 * state; onActivityCreated restores again and, on a fresh start, seeds the code from the entry.
 * Each key press edits the string and calls updateCodeDisplay, which pads it with dashes, enables
 * confirm only at six digits and flags codes that begin with "12". submitCode branches on
 * isCreatingNew.
 */
package io.obdavia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import androidx.core.content.ContextCompat;
import io.obdavia.ui.view.settings.KeypadCodeKeyboardView;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;

import java.util.Collections;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ManageKeypadCodesEditCodeFragment extends ManageKeypadCodesEditCodeFragmentBase implements View.OnClickListener,
                                                                                                        KeypadCodeKeyboardView.OnKeyClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(ManageKeypadCodesEditCodeFragment.class, "ui");

    /** Edits the given code entry, or makes a new code when the entry is null. */
    public static ManageKeypadCodesEditCodeFragment newInstance(int nukiId, KeypadAuthEntry authEntry) {
        ManageKeypadCodesEditCodeFragment fragment = new ManageKeypadCodesEditCodeFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putParcelable("authEntry", authEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scoped to the activity, so the new entry stored in submitCode can be read by the screen
     * opened next.
     */
    public DeviceAuthorizationsActivityViewModel viewModel;


    public Authorization device = null;
    public KeypadAuthEntry authEntry;
    /**
     * Holds digits only, at most six; restoreState turns a missing value into "" so it is not left
     * null.
     */
    public String code = "";

    /**
     * Set only once a submit passes the "12" check.
     */
    public boolean submitted = false;

    public Button confirmButton;
    public TextView codeDisplay;
    public View warningView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.manage_keypad_codes_edit_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(DeviceAuthorizationsActivityViewModel.class);

        confirmButton = view.findViewById(ResourceIds9.confirmButton);
        codeDisplay = view.findViewById(ResourceIds9.codeDisplay);
        KeypadCodeKeyboardView keypad = view.findViewById(ResourceIds9.keypad);
        warningView = view.findViewById(ResourceIds9.warningView);

        confirmButton.setOnClickListener(this);
        // Stays disabled until updateCodeDisplay sees a full, allowed code.
        confirmButton.setEnabled(false);
        keypad.setListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate's restore; with a null bundle it changes nothing, so that state
        // stands.
        restoreState(savedInstanceState);

        // Only a fresh start seeds the code; after recreation the saved "currentKeyCode" is kept,
        // even if it is empty.
        if (savedInstanceState == null) {
            initDefaultCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments;

        // A fresh fragment reads its newInstance arguments; a recreated one reads the bundle from
        // onSaveInstanceState, which holds the same keys plus the typed code.
        if (savedInstanceState == null) {
            arguments = getArguments();
        }
        else {
            arguments = savedInstanceState;
        }

        restoreState(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(code)) {
            updateCodeDisplay();
        }
    }

    private void restoreState(Bundle arguments) {
        if (arguments != null) {
            device = AuthorizationStore.getById(arguments.getInt("nukiId"));
            // nukiId is inherited; setting it from the loaded device keeps it in step with the
            // device field.
            nukiId = device.getNukiId();

            authEntry = arguments.getParcelable("authEntry");
            // Arguments from newInstance have no "currentKeyCode", so a fresh start begins with an
            // empty code.
            code = arguments.getString("currentKeyCode");

            if (code == null) {
                code = "";
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("nukiId", device.getNukiId());
        outState.putParcelable("authEntry", this.authEntry);
        outState.putString("currentKeyCode", code);
    }

    @Override
    public int getDialogTitleRes() {
        // The title depends on the device's isValidPin: change_code_title when it is true,
        // set_code_title otherwise.
        if (device.isValidPin()) {
            return ResourceIds14.change_code_title;
        }
        return ResourceIds14.set_code_title;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.edit_code_title);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(confirmButton)) {
            submitCode();
        }
    }

    @Override
    public void onNumericKeyPressed(int digit) {
        // Digits past the sixth are dropped, but the display is still redrawn: "123456" plus 7
        // stays "123456".
        if (code.length() < 6) {
            code += digit;
        }
        updateCodeDisplay();
    }

    @Override
    public void onBackKeyPressed() {
        if (code.length() > 0) {
            code = code.substring(0, code.length()-1);
        }
        updateCodeDisplay();
    }

    public final void submitCode() {
        // Same rule as the confirm button: a code beginning with "12" is never submitted, even if
        // submitCode is reached another way.
        if (code.startsWith("12")) {
            return;
        }
        submitted = true;

        if (!isCreatingNew()) {
            // editing existing entry
            setNavResult("chosenKeyCode", code);
            // The "chosenKeyCode" result is stored before popping back, so the previous screen can
            // read it once it shows again.
            NavHostFragment.findNavController(this).popBackStack();
        }
        else {
            // creating new entry
            GeneralKeypadAuthEntry newAuthEntry = new GeneralKeypadAuthEntry(new CommonAuthEntry());
            // The code holds at most six keypad digits, so it fits in an int; leading zeros are
            // lost, e.g. "012345" becomes 12345.
            newAuthEntry.setCode(Integer.parseInt(code));
            newAuthEntry.setEnabled(true);
            newAuthEntry.setTimeLimited(false);
            // The new entry, enabled and without a time limit, is stored in the shared view model
            // before the details destination is opened.
            viewModel.setKeypadAuthEntry(newAuthEntry);
            viewModel.open(DeviceAuthorizationsActivityViewModel.NavigationDestination.CREATE_KEYPAD_CODE_DETAILS);
        }
    }

    public final void initDefaultCode() {
        if (TextUtils.isEmpty(code)) {
            // An existing entry's code is shown as the starting value and the button gets a
            // different label; with no entry the code stays empty.
            if (authEntry != null) {
                code = String.valueOf(authEntry.getCode());
                confirmButton.setText(ResourceIds14.use_generated_code_label);
            }
            else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("generating default keycode");
                }
            }
            updateCodeDisplay();
        }
    }

    private void updateCodeDisplay() {
        // Pads to six characters with dashes, e.g. "482" becomes "482---"; the code never exceeds
        // six digits, so the dash count is never negative.
        String paddedCode = code + String.join("", Collections.nCopies(6 - code.length(), "-"));
        codeDisplay.setText(paddedCode);
        // codes starting with "12" are rejected
        confirmButton.setEnabled(code.length() == 6 && !code.startsWith("12"));

        // Example: "12" and "1234" show the warning and the warning colour; "1" and "21" keep the
        // normal colour.
        if (!code.startsWith("12")) {
            warningView.setVisibility(View.INVISIBLE);
            codeDisplay.setTextColor(ContextCompat.getColor(requireContext(), ResourceIds13.dark));
        }
        else if (code.startsWith("12")) {
            warningView.setVisibility(View.VISIBLE);
            codeDisplay.setTextColor(ContextCompat.getColor(requireContext(), ResourceIds13.warning));
        }
    }

    private boolean isCreatingNew() {
        // A new code is being made only when neither the restored field nor the original arguments
        // hold an entry.
        return authEntry == null && (getArguments() == null || getArguments().getParcelable("authEntry") == null);
    }
}
