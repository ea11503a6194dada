/*
 * Edits four lock-path angles (unlocked, transition, single-locked, full-locked) with sliders and
 * preset stepping, then writes them into the authorization loaded from the fragment arguments.
 * onCreate loads the authorization and flags, onCreateView builds the preset list for the user's
 * tier, and onViewCreated binds the views and either reshows the held values or loads them from
 * the authorization. Slider moves, reset and preset steps all update the short fields, set changed
 * and tint the save icon. Saving either sends the config through AdvancedConfigUpdater and waits
 * for its callback, or navigates up at once.
 */
package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import androidx.navigation.Navigation;
import android.app.ProgressDialog;
import io.obdavia.ViewIds;
import io.obdavia.LayoutIds;
import io.obdavia.MenuIds;
import io.obdavia.BaseFragment;
import io.obdavia.ColorIds;
import io.obdavia.ui.view.AdvancedCalibrationSlider;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;
import io.obdavia.StringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerLockPathAdvancedFragment extends BaseFragment implements AdvancedCalibrationSlider.OnValueChangedListener, View.OnClickListener, AdvancedConfigUpdater.Callback<Void> {

    public static final Logger LOG = TaggedLogger.getLogger(KeyturnerLockPathAdvancedFragment.class, "ui");

    public Authorization nuki = null;
    public ProgressDialog progressDialog;
    public MenuItem saveItem;
    public int securityPin;

    /**
     * Set by every edit path. It gates the save action, and after view recreation it makes
     * onViewCreated keep the held values instead of reloading them.
     */
    public boolean changed = false;
    public boolean originCalibration = false;
    /**
     * Read once by refreshSliders and then cleared, so only the first load starts on CUSTOM.
     */
    public boolean forceCustom = false;

    public AdvancedCalibrationSlider unlockedSlider, transitionSlider, singleLockSlider, fullLockSlider;
    public View prevButton, nextButton, resetButton;
    public TextView presetLabel;

    public SmartlockAdminSettingsActivityViewModel viewModel;

    /**
     * Rebuilt in each onCreateView; stepPreset cycles through this list, while
     * selectMatchingPreset looks at every enum constant.
     */
    public List<LockPathPreset> presets = new ArrayList<>();
    public LockPathPreset currentPreset;

    public short unlockedDegrees, singleLockDegrees, fullLockDegrees, transitionDegrees;

    /**
     * Bundles the keys that onCreate reads back; isOriginCalibration decides whether
     * saveCalibration sends the config to the device.
     */
    public static Bundle createArguments(int nukiId, int securityPin, boolean isOriginCalibration, boolean forceSelectCustom) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);
        args.putBoolean("isOriginCalibration", isOriginCalibration);
        args.putBoolean("forceSelectCustom", forceSelectCustom);

        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the degree fields and changed across configuration changes, so
        // only the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        // The arguments must hold nukiId, because nuki is dereferenced on the next line.
        nuki = AuthorizationStore.getById(args.getInt("nukiId"));
        nukiId = nuki.getNukiId();

        // When no PIN argument is given, the default comes from nuki.getSecurityPin().
        securityPin = args.getInt("securityPin", nuki.getSecurityPin());
        // The PIN default on the line above is evaluated even when the argument is present,
        // because Java evaluates arguments eagerly.
        originCalibration = args.getBoolean("isOriginCalibration", false);
        forceCustom = args.getBoolean("forceSelectCustom", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.save, menu);
        saveItem = menu.findItem(ViewIds.save_btn);

        // mutate() gives this menu item its own drawable state, so the white filter and the later
        // orange tint do not reach other users of the same icon.
        if (saveItem != null && saveItem.getIcon() != null) {
            saveItem.getIcon().mutate();
            saveItem.getIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before any edit, changed is false and a tap on save falls through to super, so nothing
        // is written.
        if (item.getItemId() == ViewIds.save_btn && changed) {
            saveCalibration();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs after the device accepted the config; only then is nuki persisted, the target fragment
     * told RESULT_OK and the screen left.
     */
    @Override
    public void onSuccess(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AuthorizationStore.save(nuki);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        Navigation.findNavController(getActivity(), ViewIds.dashboard_container).navigateUp();
    }

    @Override
    public void onFailure(int errorCode, int statusCode) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("setAdvancedConfig: onFailure");
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showRequestError(errorCode, statusCode);
    }

    @Override
    public void onTimeout() {
        // A timeout is reported as error code 500 with status 0 through the same failure path.
        onFailure(500, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);

        presets = new ArrayList<>();

        // Non-premium users step only between NORMAL and CUSTOM; premium users get all four
        // constants in declaration order.
        if (!viewModel.isPremiumAuthorization()) {
            presets.add(LockPathPreset.NORMAL);
            presets.add(LockPathPreset.CUSTOM);
        } else {
            presets.addAll(Arrays.stream(LockPathPreset.values()).toList());
        }

        return inflater.inflate(LayoutIds.fragment_lock_path_advanced, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unlockedSlider = view.findViewById(ViewIds.unlocked_slider);
        transitionSlider = view.findViewById(ViewIds.transition_slider);
        singleLockSlider = view.findViewById(ViewIds.single_locked_slider);
        fullLockSlider = view.findViewById(ViewIds.full_locked_slider);

        prevButton = view.findViewById(ViewIds.previous_btn);
        presetLabel = view.findViewById(ViewIds.preset_label);
        nextButton = view.findViewById(ViewIds.next_btn);
        resetButton = view.findViewById(ViewIds.reset_btn);


        unlockedSlider.setOnValueChangedListener(this);
        transitionSlider.setOnValueChangedListener(this);
        singleLockSlider.setOnValueChangedListener(this);
        fullLockSlider.setOnValueChangedListener(this);

        // For non-premium users the single-lock slider is hidden, but its value is still held and
        // saved; the full-lock slider takes the plain lock title.
        if (!viewModel.isPremiumAuthorization()) {
            singleLockSlider.setVisibility(View.GONE);
            fullLockSlider.setTitle(getString(StringIds.ka_title_lock_full));
        }

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // With changed set, the view is being rebuilt on a retained instance, so unsaved edits are
        // redrawn rather than overwritten from nuki.
        if (changed) {
            showDegrees();
            updatePresetLabel();
        } else {
            refreshSliders();
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(StringIds.ka_title_calibration_advanced);
    }

    @Override
    public int getTitleResId() {
        return StringIds.advanced_settings;
    }

    /**
     * Loads the starting values, either CUSTOM's defaults or the ones stored on nuki, and picks
     * the preset to display.
     */
    private void refreshSliders() {
        if (forceCustom) {
            if (LOG.isInfoEnabled()) {
                LOG.info("custom values are forced");
            }
            currentPreset = LockPathPreset.CUSTOM;

            // default values for custom
            unlockedDegrees = currentPreset.getDegreesUnlocked();
            // The transition value comes from nuki in both branches, because presets do not define
            // it.
            transitionDegrees = nuki.byteState();
            singleLockDegrees = currentPreset.getDegreesSingleLocked();
            fullLockDegrees = currentPreset.getDegreesFullLocked();
        } else {
            unlockedDegrees = nuki.getUnlockedPosition();
            transitionDegrees = nuki.byteState();
            singleLockDegrees = nuki.singleLockedDegrees();
            fullLockDegrees = nuki.getLockedPosition();
        }

        showDegrees();

        // Forced CUSTOM holds 0, 0, 0, which NORMAL also matches and would win, since it is
        // checked first; skipping the match keeps CUSTOM selected.
        if (!forceCustom) {
            selectMatchingPreset();
        }

        updatePresetLabel();

        forceCustom = false;
    }

    /**
     * Moves the four sliders to the held values.
     */
    private void showDegrees() {
        unlockedSlider.setCurrentDegrees(unlockedDegrees);
        transitionSlider.setCurrentDegrees(transitionDegrees);
        singleLockSlider.setCurrentDegrees(singleLockDegrees);
        fullLockSlider.setCurrentDegrees(fullLockDegrees);
    }

    @Override
    public void onValueChanged(AdvancedCalibrationSlider slider, int value) {
        short degrees = (short) value;

        if (slider.equals(unlockedSlider)) {
            unlockedDegrees = degrees;
        } else if (slider.equals(transitionSlider)) {
            transitionDegrees = degrees;
        } else if (slider.equals(singleLockSlider)) {
            singleLockDegrees = degrees;
        } else if (slider.equals(fullLockSlider)) {
            fullLockDegrees = degrees;
        }

        changed = true;
        tintResetIcon();

        // ignore transition slider
        if (!slider.equals(transitionSlider) ) {
            selectMatchingPreset();
            updatePresetLabel();
        }
    }

    /**
     * Sets all four values to zero and moves the sliders there. currentPreset is looked up
     * again and the label is refreshed.
     */
    public void resetCalibration() {
        if (LOG.isInfoEnabled()) {
            LOG.info("resetting advanced calibration for nuki " + nuki.getNukiId());
        }

        unlockedDegrees = 0;
        transitionDegrees = 0;
        singleLockDegrees = 0;
        fullLockDegrees = 0;

        unlockedSlider.updateDegrees(unlockedDegrees);
        transitionSlider.updateDegrees(transitionDegrees);
        singleLockSlider.updateDegrees(singleLockDegrees);
        fullLockSlider.updateDegrees(fullLockDegrees);

        changed = true;
        tintResetIcon();
        // The all-zero triple matches NORMAL first, so after a reset the label reads normal.
        selectMatchingPreset();
        updatePresetLabel();
    }

    /**
     * Needs saveItem and its icon, set in onCreateOptionsMenu; the orange filter replaces the
     * white one to mark the edit.
     */
    public void tintResetIcon() {
        saveItem.getIcon().setColorFilter(getResources().getColor(ColorIds.normalOrange), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Offsets for unlocked, single-locked and full-locked in degrees; constructor ints are
     * narrowed to short.
     */
    public enum LockPathPreset {
        NORMAL(0, 0, 0, false),
        REDUCED(45, -45, -45, false),
        REALLY_REDUCED(90, -90, -90, false),
        CUSTOM(0, 0, 0, true);

        private short degreesUnlocked;
        private short degreesSingleLocked;
        private short degreesFullLocked;
        private boolean custom;

        LockPathPreset(int degreesUnlocked, int degreesSingleLocked, int degreesFullLocked, boolean custom) {
            this.degreesUnlocked = (short) degreesUnlocked;
            this.degreesSingleLocked = (short) degreesSingleLocked;
            this.degreesFullLocked = (short) degreesFullLocked;
            this.custom = custom;
        }

        public short getDegreesFullLocked() {
            return degreesFullLocked;
        }

        public short getDegreesSingleLocked() {
            return degreesSingleLocked;
        }

        public short getDegreesUnlocked() {
            return degreesUnlocked;
        }

        /**
         * A custom constant matches any triple, so CUSTOM must stay the last constant to act as
         * the fallback in selectMatchingPreset.
         */
        public boolean hasValues(short degreesUnlocked, short degreesSingleLocked, short degreesFullLocked) {
            if (custom) {
                return true;
            }

            return (this.degreesUnlocked == degreesUnlocked &&
                    this.degreesSingleLocked == degreesSingleLocked &&
                    this.degreesFullLocked == degreesFullLocked);
        }
    }

    /**
     * Steps through presets with wraparound and applies the new preset's three angles; transition
     * is left untouched. Example: non-premium [NORMAL, CUSTOM] on CUSTOM, forward gives index 2,
     * equal to size, wrapped to 0, so NORMAL.
     */
    public final void stepPreset(boolean forward) {
        // If currentPreset is not in the list, indexOf gives -1: forward lands on index 0,
        // backward on -2 and wraps to the last entry.
        int idx = presets.indexOf(currentPreset);

        if (forward) {
            idx++;

            if (idx == presets.size()) {
                idx = 0;
            }
        } else {
            idx--;

            if (idx < 0) {
                idx = presets.size() - 1;
            }
        }

        currentPreset = presets.get(idx);

        unlockedDegrees = currentPreset.getDegreesUnlocked();
        singleLockDegrees = currentPreset.getDegreesSingleLocked();
        // Stepping to CUSTOM writes 0, 0, 0, the same as NORMAL; currentPreset stays CUSTOM until
        // a slider move re-runs the match.
        fullLockDegrees = currentPreset.getDegreesFullLocked();

        unlockedSlider.setCurrentDegrees(unlockedDegrees);
        singleLockSlider.setCurrentDegrees(singleLockDegrees);
        fullLockSlider.setCurrentDegrees(fullLockDegrees);

        changed = true;
        updatePresetLabel();
        tintResetIcon();
    }

    /**
     * Walks all enum constants in declaration order, not the tier's list, so a non-premium user
     * can still see REDUCED. CUSTOM matches anything, so currentPreset is always set afterwards.
     */
    public void selectMatchingPreset() {
        for (LockPathPreset preset : LockPathPreset.values()) {
            if (preset.hasValues(unlockedDegrees, singleLockDegrees, fullLockDegrees)) {
                currentPreset = preset;
                return;
            }
        }
    }

    /**
     * Requires currentPreset to be non-null; CUSTOM and any other remaining value show the custom
     * label.
     */
    public final void updatePresetLabel() {
        if (currentPreset.equals(LockPathPreset.NORMAL)) {
            presetLabel.setText(StringIds.ka_label_preset_normal);
        } else if (currentPreset.equals(LockPathPreset.REDUCED)) {
            presetLabel.setText(StringIds.ka_label_preset_pretty_much);
        } else if (currentPreset.equals(LockPathPreset.REALLY_REDUCED)) {
            presetLabel.setText(StringIds.ka_label_preset_a_lot);
        } else {
            presetLabel.setText(StringIds.ka_label_preset_custom);
        }
    }

    /**
     * Copies the edited values into nuki. For an origin calibration, the config is sent with the
     * security PIN, and navigation waits for onSuccess or onFailure. Otherwise
     * the result is returned and navigation happens at once.
     */
    public final void saveCalibration() {
        if (LOG.isInfoEnabled()) {
            LOG.info("saving advanced calibration options to authorization for nuki " + nuki.getNukiId());
        }

        // The values are copied into nuki first because AdvancedConfigUpdater receives nuki
        // itself. On the non-origin path this fragment does not call AuthorizationStore.save.
        nuki.setFullLockedDegrees(fullLockDegrees);
        nuki.setLockAction(unlockedDegrees);
        nuki.setSingleLockedDegrees(singleLockDegrees);
        nuki.setLastState(transitionDegrees);

        if (LOG.isDebugEnabled()) {
            LOG.debug("calibration options are fullLocked = " + fullLockDegrees +
                ", singleLocked = " + singleLockDegrees +
                ", unlocked = " + unlockedDegrees +
                ", transition = " + transitionDegrees);
        }

        if (originCalibration) {
            // The indeterminate, non-cancelable dialog stays up until onSuccess or onFailure
            // dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(StringIds.sending_security_pin), true, false);
            new AdvancedConfigUpdater(communicationEndpoint).setAdvancedConfig(nuki, securityPin, true, this);
        } else {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            Navigation.findNavController(getActivity(), ViewIds.dashboard_container).navigateUp();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(resetButton)) {
            resetCalibration();
        } else if (v.equals(prevButton) || v.equals(nextButton)) {
            // The next button steps forward and the previous button steps backward.
            stepPreset(v.equals(nextButton));
        }
    }

    /** The host's part of the advanced lock path screen: back to the previous screen. */
    public interface Listener {
        void onNavigateBack();
    }
}
