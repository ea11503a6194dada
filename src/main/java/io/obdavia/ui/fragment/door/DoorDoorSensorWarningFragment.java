/*
 * Screen for the door-sensor warning settings. It has two toggles and six delay buttons, passes
 * each user choice to DoorDoorSensorWarningViewModel, and redraws itself from the settings and
 * view-state events that the view model emits. onCreate looks up the door from the arguments built
 * by createArguments. onActivityCreated hands the door and the security PIN to the view model and
 * asks it for the current settings. Save states drive a cancelable progress dialog, a toast, a PIN
 * request or an error dialog, and canceling the dialog cancels the save in the view model.
 */
package io.obdavia.ui.fragment.door;

import androidx.core.content.res.ResourcesCompat;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ColorIds;
import io.obdavia.Event2;
import io.obdavia.DrawableIds;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDoorSensorWarningFragment extends HiltDoorDoorSensorWarningBase implements ToggleSettingView.OnToggleCheckedListener, View.OnClickListener, DialogInterface.OnCancelListener {
    public static final Logger logger = TaggedLogger.getLogger(DoorDoorSensorWarningFragment.class, "ui");
    public ToggleSettingView lockedWarningToggle;
    public ToggleSettingView unlockedWarningToggle;
    public View unlockedWarningContainer;
    public ImageButtonSettingView button2Min;
    public ImageButtonSettingView button5Min;
    public ImageButtonSettingView button10Min;
    public ImageButtonSettingView button15Min;
    public ImageButtonSettingView button20Min;
    public ImageButtonSettingView button30Min;
    /**
     * Maps a delay value to its button. onCreateView fills it, and onViewCreated,
     * handleSettingsChange and onClick read it, so it must exist before they run.
     */
    public SparseArray<ImageButtonSettingView> delayButtons;
    public CancelableProgressDialog progressDialog;
    /**
     * Taken from the arguments, or from the door when the arguments carry none, and passed to the
     * view model once in onActivityCreated.
     */
    public int securityPin;
    /**
     * Null until onCreate resolves it from the nukiId argument. getDialogTitleRes,
     * showProgressDialog and the PIN request all dereference it.
     */
    public Authorization door = null;
    public DoorDoorSensorWarningViewModel viewModel;

    /**
     * Turns each view-state event into UI. SAVING opens the progress dialog; each of the other
     * three states goes through dismissProgressDialog and then shows a toast, asks for the PIN or
     * shows the error codes. A null event, null content or null state does nothing.
     */
    private void handleChangeViewData(Event2<DoorDoorSensorWarningViewModel.ViewData> changeViewData) {
        if (changeViewData != null) {
            DoorDoorSensorWarningViewModel.ViewData viewData = changeViewData.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewData, data = " + viewData);
            }

            if (viewData != null && viewData.getState() != null) {
                if (viewData.getState() == DoorDoorSensorWarningViewModel.ViewState.SAVING) {
                    showProgressDialog();
                } else if (viewData.getState() == DoorDoorSensorWarningViewModel.ViewState.SAVE_SUCCESSFUL) {
                    dismissProgressDialog();
                    Toast.makeText(requireActivity(), StringIds.saveSuccessMessage, Toast.LENGTH_SHORT).show();
                } else if (viewData.getState() == DoorDoorSensorWarningViewModel.ViewState.SECURITY_PIN_REQUIRED) {
                    dismissProgressDialog();
                    // A PIN result delivered to onSecurityPinResult goes to the view model, which
                    // saves again the change that failed with the bad PIN.
                    requestSecurityPin(this.door, 201, null);
                } else if (viewData.getState() == DoorDoorSensorWarningViewModel.ViewState.CONNECTION_ERROR) {
                    dismissProgressDialog();
                    // Both codes are null when the save failed with something other than a
                    // ResultException.
                    showDialogIfValid(viewData.getDetailedError(), viewData.getInternalError());
                }

            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    @Override
    public int getDialogTitleRes() {
        // Reads door, so it gives a result only after onCreate has run.
        return this.door.isValidPin() ? StringIds.subtitleWithPin : StringIds.subtitleWithoutPin;
    }

    /**
     * Builds the bundle that onCreate reads, so the key names must match the ones read there;
     * createArguments(7, 1234) gives nukiId 7 and securityPin 1234.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);
        return args;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment. The door and PIN are set before the observers
        // are attached and before reloadSettings runs, because loading the settings reads the
        // door.
        viewModel = (new ViewModelProvider(this)).get(DoorDoorSensorWarningViewModel.class);
        this.viewModel.setDoor(this.door);
        this.viewModel.setSecurityPin(this.securityPin);
        // Bound to the view lifecycle, so events stop reaching the views once they are destroyed.
        viewModel.getViewDataLiveData().observe(getViewLifecycleOwner(), this::handleChangeViewData);
        viewModel.getSettingsLiveData().observe(getViewLifecycleOwner(), this::handleSettingsChange);
        // Emits the door's current values so the toggles and delay buttons start from them.
        viewModel.reloadSettings();
    }

    /**
     * Redraws the controls from a settings event. It sets both toggles, shows the unlocked-warning
     * section only while that warning is on, and puts the icon on the button whose key equals the
     * delay. A delay of 10 shows the icon on button10Min and hides it on the other five; a delay
     * that matches no key, such as 7, leaves all six hidden.
     */
    public final void handleSettingsChange(Event2<DoorDoorSensorWarningViewModel.SettingsData> settingsData) {
        if (settingsData != null) {
            DoorDoorSensorWarningViewModel.SettingsData data = settingsData.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handling change of settings");
            }

            if (data != null) {
                this.lockedWarningToggle.setToggleChecked(data.getLockedWarning());
                this.unlockedWarningToggle.setToggleChecked(data.getUnlockedWarning());
                this.unlockedWarningContainer.setVisibility(data.getUnlockedWarning() ? View.VISIBLE : View.GONE);

                for(int i = 0; i < this.delayButtons.size(); ++i) {
                    this.delayButtons.valueAt(i).setIconVisible(data.getDelay() == this.delayButtons.keyAt(i));
                }
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Disposing the save makes the view model revert the change and reload the settings, so
        // the controls return to their earlier values.
        this.viewModel.cancelSave();
    }

    @Override
    public void onClick(View view) {
        int i = 0;

        for(int size = this.delayButtons.size(); i < size; ++i) {
            if (view == this.delayButtons.valueAt(i)) {
                this.viewModel.onDelaySelected(this.delayButtons.keyAt(i));
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Needs arguments that hold nukiId, as built by createArguments.
        this.door = AuthorizationStore.getById(arguments.getInt("nukiId"));
        this.nukiId = this.door.getNukiId();
        // Falls back to the door's own PIN when the arguments have no securityPin key.
        this.securityPin = arguments.getInt("securityPin", this.door.getSecurityPin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragmentDoorSensorWarning, container, false);
        this.lockedWarningToggle = root.findViewById(ViewIds.lockedWarningToggle);
        this.unlockedWarningToggle = root.findViewById(ViewIds.unlockedWarningToggle);
        this.unlockedWarningContainer = root.findViewById(ViewIds.unlockedWarningContainer);
        this.button2Min = root.findViewById(ViewIds.button2Min);
        this.button5Min = root.findViewById(ViewIds.button5Min);
        this.button10Min = root.findViewById(ViewIds.button10Min);
        this.button15Min = root.findViewById(ViewIds.button15Min);
        this.button20Min = root.findViewById(ViewIds.button20Min);
        this.button30Min = root.findViewById(ViewIds.button30Min);
        // Keys are the warning delays the buttons stand for
        this.delayButtons = new SparseArray<>();
        this.delayButtons.put(2, this.button2Min);
        this.delayButtons.put(5, this.button5Min);
        this.delayButtons.put(10, this.button10Min);
        this.delayButtons.put(15, this.button15Min);
        this.delayButtons.put(20, this.button20Min);
        this.delayButtons.put(30, this.button30Min);
        return root;
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleSettingView, boolean checked) {
        // Routes by which toggle fired; an event from any other view is ignored.
        if (toggleSettingView.equals(this.lockedWarningToggle)) {
            this.viewModel.onLockedWarningToggled(checked);
        } else if (toggleSettingView.equals(this.unlockedWarningToggle)) {
            this.viewModel.onUnlockedWarningToggled(checked);
        }

    }

    @Override
    public void onSecurityPinResult(boolean success, int securityPin, int resultCode, Object payload) {
        // Only the success flag and the PIN are passed on; resultCode and payload are not used.
        this.viewModel.onSecurityPinResult(success, securityPin);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lockedWarningToggle.setOnToggleCheckedListener(this);
        this.unlockedWarningToggle.setOnToggleCheckedListener(this);
        // mutate gives this fragment its own drawable state, so the tint does not change the icon
        // elsewhere. The one tinted drawable is then shared by all six buttons.
        Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), DrawableIds.notificationIcon, null).mutate();
        DrawableCompat.setTint(drawable, this.getResources().getColor(ColorIds.notificationIconColor));

        // Listeners are attached here, after onCreateView has filled delayButtons.
        for(int i = 0; i < this.delayButtons.size(); ++i) {
            this.delayButtons.valueAt(i).setOnClickListener(this);
            this.delayButtons.valueAt(i).setNotificationDrawable(drawable);
        }

    }

    private void showProgressDialog() {
        this.dismissProgressDialog();
        // The fragment goes in as the dialog's second argument; it implements OnCancelListener,
        // and its onCancel stops the save.
        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        progressDialog.showCancelable(0, StringIds.savingMessage, this.communicationEndpoint, this.door.getNukiId());
    }

    @Override
    public String getScreenTitle() {
        return this.getString(StringIds.doorSensorWarningTitle);
    }
}
