/*
 * Hosts the app's main screen: one fragment container (R.id.container) under a toolbar, with the
 * device list (NukisFragment) at its root and every settings, admin, user, time control and log
 * screen swapped in by replaceFragment, most of them on the back stack named mainBackStack.
 * Incoming intents and deep links go through handleIntent and onShowPage, which turn the "page"
 * and "nukiId" extras into screens; the static start and create helpers build those intents for
 * other components. The many fragment callback interfaces all end in a few routes: a fragment
 * replacement, a sub-activity start, or a back press. The lifecycle keeps shared state in order:
 * onResume builds the background handler and receivers that checkForWarnings and the paused and
 * inSubActivity flags rely on, and onPause tears them down again.
 */
package io.obdavia.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import io.obdavia.DeviceSettingsViewModel;
import io.obdavia.ui.fragment.BaseInviteFragment;
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity;
import io.obdavia.ui.activity.general.DeviceActivityLogActivity;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

import com.google.android.gms.common.api.Status;

import dagger.android.DispatchingAndroidInjector;

import io.obdavia.App;
import io.obdavia.CommunicationServiceHost;
import io.obdavia.R;
import io.obdavia.PermissionUtils;
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity;
import io.obdavia.PermissionHelper;
import io.obdavia.backup.BackupActivity;
import io.obdavia.AppSettings;
import io.obdavia.bridge.BridgeSetupActivity;
import org.apache.log4j.Logger;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.box.BoxAuthEntry;
import io.obdavia.AppRating;
import io.obdavia.KeyturnerStateRequester;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.doorsensor.ManageDoorSensorActivity;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ListFetchListener;
import io.obdavia.PageNavigator;
import io.obdavia.firmware.FirmwareUpdateActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.Dismissible;
import io.obdavia.ManageFirmwareActivity;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.ConnectionInfoController;
import io.obdavia.PinHelper;
import io.obdavia.reset.ResetLauncher;
import io.obdavia.TitleHost;
import io.obdavia.ErrorHandler;
import androidx.core.app.NotificationManagerCompat;
import io.obdavia.LocationSettingsRequester;
import io.obdavia.LocationPermissions;
import org.xms.g.common.api.ResolvableApiException;
import io.obdavia.NukisPagerController;
import io.obdavia.ContestsBanner;
import io.obdavia.newsletter.RegisterNewsletterActivity;
import androidx.fragment.app.FragmentTransaction;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.WidgetHelper;
import io.obdavia.ErrorDialog;
import io.obdavia.DeepLinkData;
import io.obdavia.IntentParser;
import dagger.android.AndroidInjector;
import io.obdavia.push.PushMainActivity;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.FirmwareVersions;
import dagger.android.HasAndroidInjector;
import io.obdavia.WarningsChecker;
import io.obdavia.setup.SetupActivity;
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity;
import io.obdavia.FenceManager2;
import io.obdavia.WarningActions;
import io.obdavia.tuning.KeyturnerTuningActivity;
import io.obdavia.ui.fragment.ActivityLogProblemResolutionFragment;
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;
import io.obdavia.ui.fragment.AuthEntryDetailFragment;
import io.obdavia.ui.fragment.BaseDeviceSettingsFragment;
import io.obdavia.ui.fragment.BaseManageKeypadCodesBasicDataFragment;
import io.obdavia.ui.fragment.BaseManageKeypadCodesListFragment;
import io.obdavia.ui.fragment.BaseManageUsersBasicDataFragment;
import io.obdavia.ui.fragment.BaseManageUsersListFragment;
import io.obdavia.ui.fragment.BaseSettingsFragment;
import io.obdavia.ui.fragment.ConnectionInfoDetailFragment;
import io.obdavia.ui.fragment.ConnectionInfoOverviewFragment;
import io.obdavia.ui.fragment.DeviceActionsBottomSheet;
import io.obdavia.ui.fragment.DeviceLocationPickerFragment;
import io.obdavia.ui.fragment.DeviceUpdateTimeFragment;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;
import io.obdavia.ui.fragment.GdprConsentDialogFragment;
import io.obdavia.ui.fragment.HelpFragment;
import io.obdavia.ui.fragment.InviteUsersDeviceListFragment;
import io.obdavia.ui.fragment.ManageKeypadCodesEditCodeFragment;
import io.obdavia.ui.fragment.ManageUsersDetailDataFragment;
import io.obdavia.ui.fragment.NukisFragment;
import io.obdavia.ui.fragment.SelectDeviceTuningListFragment;
import io.obdavia.ui.fragment.SelectManageDeviceFragment;
import io.obdavia.ui.fragment.SelectManageDoorListFragment;
import io.obdavia.ui.fragment.SelectManageKeyturnerBoxListFragment;
import io.obdavia.ui.fragment.SelectManageOpenerListFragment;
import io.obdavia.ui.fragment.SettingsFragment;
import io.obdavia.ui.fragment.WarningsFragment;
import io.obdavia.ui.fragment.box.BoxActivityLogFragment;
import io.obdavia.ui.fragment.box.BoxAdminFragment;
import io.obdavia.ui.fragment.box.BoxDeviceSettingsFragment;
import io.obdavia.ui.fragment.box.BoxManageSubscriptionsFragment;
import io.obdavia.ui.fragment.box.BoxManageUsersBasicDataFragment;
import io.obdavia.ui.fragment.box.BoxManageUsersInviteFragment;
import io.obdavia.ui.fragment.box.BoxManageUsersListFragment;
import io.obdavia.ui.fragment.door.DoorActivityLogFragment;
import io.obdavia.ui.fragment.door.DoorAdminFragment;
import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment;
import io.obdavia.ui.fragment.door.DoorBatteryTypeDataFragment;
import io.obdavia.ui.fragment.door.DoorDeviceSettingsFragment;
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment;
import io.obdavia.ui.fragment.door.DoorManageKeypadCodesBasicDataFragment;
import io.obdavia.ui.fragment.door.DoorManageListPagerFragment;
import io.obdavia.ui.fragment.door.DoorManageUsersBasicDataFragment;
import io.obdavia.ui.fragment.door.DoorManageUsersInviteFragment;
import io.obdavia.ui.fragment.door.DoorManageUsersListFragment;
import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment;
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment;
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;
import io.obdavia.ui.fragment.keyturner.KeyturnerActivityLogFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerAdminFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerAutoLockDurationFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerBatteryTypeDataFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationDoorSensorChoiceFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerCalibrationFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathAdvancedFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageKeypadCodesBasicDataFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageListPagerFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersBasicDataFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersInviteFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerManageUsersListFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerNightModeSettingsFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerSetUnlatchSettingFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlEditFragment;
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment;
import io.obdavia.ui.fragment.opener.OpenerActivityLogFragment;
import io.obdavia.ui.fragment.opener.OpenerAdminFragment;
import io.obdavia.ui.fragment.opener.OpenerBatteryTypeDataFragment;
import io.obdavia.ui.fragment.opener.OpenerConfigurationSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerElectricStrikeDelayFragment;
import io.obdavia.ui.fragment.opener.OpenerElectricStrikeDurationFragment;
import io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesBasicDataFragment;
import io.obdavia.ui.fragment.opener.OpenerManageListPagerFragment;
import io.obdavia.ui.fragment.opener.OpenerManageUsersBasicDataFragment;
import io.obdavia.ui.fragment.opener.OpenerManageUsersInviteFragment;
import io.obdavia.ui.fragment.opener.OpenerManageUsersListFragment;
import io.obdavia.ui.fragment.opener.OpenerRTOActionFragment;
import io.obdavia.ui.fragment.opener.OpenerRingSupressionFragment;
import io.obdavia.ui.fragment.opener.OpenerSoundSettingsFragment;
import io.obdavia.ui.fragment.opener.OpenerTimeControlEditFragment;
import io.obdavia.ui.fragment.opener.OpenerTimeControlListFragment;
import io.obdavia.ui.view.CancelableProgressDialog;
import io.obdavia.ui.view.WarningsIconView;
import io.obdavia.Authorization;
import io.obdavia.web.NukiWebActivity;
import io.obdavia.widget.NukiAppWidgetProviderDark;
import io.obdavia.widget.NukiAppWidgetProviderWhite;
import io.obdavia.AppContext;
import io.obdavia.BaseActivity;
import io.obdavia.StartupMessages;
import io.obdavia.ServiceTyped;
import io.obdavia.AuthorizationStore;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Device types are plain ints throughout: the switches send type 0 to the Keyturner fragments, 1
 * to the Box ones, 2 to the Opener ones and 3 to the Door ones, and they log a warning for any
 * other value, except showDeviceSettings and page 12 of onShowPage, which throw
 * IllegalStateException instead.
 */
public class MainActivity extends ManageFirmwareActivity
        implements
            BaseDeviceSettingsFragment.DeviceSettingsCallbacks,
            KeyturnerDeviceSettingsFragment.CalibrationCallback,
            OpenerDeviceSettingsFragment.Listener,
            BoxDeviceSettingsFragment.Listener,
            KeyturnerAdminFragment.AdminActions,
            DeviceActionsBottomSheet.BottomSheetCallback,
            View.OnClickListener,
            WarningActions.Listener,
            NukisFragment.FragmentActionListener,
            KeyturnerCalibrationDoorSensorChoiceFragment.Listener,
            BaseManageUsersBasicDataFragment.DetailInfoListener,
            KeyturnerCalibrationFragment.Listener,
            BaseManageKeypadCodesListFragment.KeypadCodesCallbacks,
            BaseManageKeypadCodesBasicDataFragment.Callback,
            KeyturnerLockPathSettingsFragment.Listener,
            KeyturnerLockPathAdvancedFragment.Listener,
            KeyturnerActivityLogFragment.ActivityCallback,
            DoorActivityLogFragment.ActivityLogCallback,
            ActivityLogProblemResolutionFragment.Listener,
            DeviceUpdateTimeFragment.UpdateTimeCallback,
            InviteUsersDeviceListFragment.Listener,
            ConnectionInfoOverviewFragment.Listener,
            TitleHost,
            FragmentManager.OnBackStackChangedListener,
            ConnectionInfoDetailFragment.ConnectionInfoDetailCallback,
            BoxManageUsersListFragment.Listener,
            BaseManageUsersListFragment.ManageUsersCallback,
            BoxManageUsersInviteFragment.Listener,
            AuthEntryDetailFragment.ActionListener,
            NukisPagerController.Listener,
            KeyturnerTimeControlListFragment.Callback,
            KeyturnerTimeControlEditFragment.Listener,
            SelectDeviceTuningListFragment.TuningDeviceCallback,
            BoxAdminFragment.SubscriptionListener,
            BoxManageSubscriptionsFragment.Listener,
            SelectManageDeviceFragment.SelectManageDeviceCallback,
            HelpFragment.HelpFragmentCallback,
            OpenerAdminFragment.OpenerCommands,
            PageNavigator,
            OpenerTimeControlListFragment.Callback,
            OpenerConfigurationSettingsFragment.Listener,
            OpenerTimeControlEditFragment.Listener,
            DoorTimeControlListFragment.TimeControlCallbacks,
            DoorTimeControlEditFragment.Listener,
            BaseSettingsFragment.SettingsCallback,
            DoorAdminFragment.Listener,
            OpenerActivityLogFragment.LogStateListener,
            CommunicationServiceHost,
            HasAndroidInjector {
    // One static logger for the class; the isDebugEnabled, isInfoEnabled and isTraceEnabled guards
    // around its calls skip building the message strings when that level is off.
    public static Logger logger = TaggedLogger.getLogger(MainActivity.class, "ui");
    // Returned by androidInjector() to fulfil HasAndroidInjector, so fragments hosted here get
    // their injection through this activity.
    public DispatchingAndroidInjector<Object> androidInjector;
    /** The endpoint for device requests (admin data, PIN checks), injected like androidInjector. */
    public io.obdavia.core.communication.CommunicationServiceEndpoint connectionManager;
    // Fetched from the system in onCreate; onPause asks it whether the screen is still interactive
    // to decide if the next resume needs a redraw.
    public PowerManager powerManager;
    // The delayed rating task that onAllStatesLoaded posts on warningsIcon. The task sets this
    // back to null when it runs, and onPause removes it while it is still pending, so a non-null
    // value always means a rating is waiting.
    public Runnable ratingRunnable;
    // Handler of a fresh HandlerThread created in every onResume and quit in onPause.
    // checkForWarnings posts its work here, so it must only be called after onResume has assigned
    // it.
    public Handler backgroundHandler;
    // Controls the device list pages (favourites or all devices), their selection and collapse
    // state; built in onCreate and told of every fragment change through onBackStackChanged and
    // onBackPressed.
    public NukisPagerController nukisPager;
    // Toolbar icon that opens WarningsFragment. It stays null until onCreate has set the content
    // view, which is why handleIntent, and through it onShowPage and the list page methods, run
    // only after that point.
    public WarningsIconView warningsIcon = null;
    // Receiver for system Bluetooth, location provider and Wi-Fi changes; registered in onResume
    // and unregistered in onPause, so it only fires while this screen is in front.
    public StateReceiver stateReceiver = null;
    // Local receiver for auth list updates; like stateReceiver it is only registered between
    // onResume and onPause.
    public AuthListReceiver authReceiver = null;
    // Set in onPause when the pause came with the screen going off; onResume passes it to the
    // device list as usePendingFirmwareRedraw and then clears it.
    public boolean needsRedraw = false;
    // True from onPause to onResume. showAdminSettings, onShowOpenerAdmin and startCalibration
    // check it and do nothing while paused, because a fragment commit after the state is saved
    // would throw.
    public boolean paused = false;
    // Set just before starting a sub-activity (firmware update, reset, push settings, web,
    // newsletter). While true, onResume leaves device notifications in place and handleIntent
    // ignores plain page intents, so the screen the user left is kept; onResume clears it at its
    // end.
    public boolean inSubActivity = false;
    // Keeps the GDPR consent dialog to a single showing per activity; it is written to the saved
    // state and read back in onCreate, so a recreated activity does not add the dialog a second
    // time.
    public boolean consentFragmentAdded = false;
    // Set when a permission rationale sends the user to the app's system settings. The next
    // warnings check that finds no location problems clears it and restarts the fence service so
    // the new permissions take effect.
    public boolean redirectedToSettings = false;

    // Refreshes every home-screen widget: WidgetHelper.update runs first, then each provider class
    // gets its own explicit APPWIDGET_UPDATE broadcast carrying only that provider's widget ids
    // ("appWidgetIds" is the AppWidgetManager extra key). With no widgets placed, an empty id
    // array is still sent. It works from the application context, so static and non-UI callers can
    // use it.
    public static void sendWidgetUpdateBroadcasts() {
        Context applicationContext = AppContext.getContext();
        WidgetHelper.update(applicationContext);
        Intent nukiWidgetDarkIntent = new Intent(applicationContext, NukiAppWidgetProviderDark.class);
        nukiWidgetDarkIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] darkWidgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(new ComponentName(applicationContext, NukiAppWidgetProviderDark.class));
        nukiWidgetDarkIntent.putExtra("appWidgetIds", darkWidgetIds);
        applicationContext.sendBroadcast(nukiWidgetDarkIntent);
        Intent whiteWidgetIntent = new Intent(applicationContext, NukiAppWidgetProviderWhite.class);
        whiteWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] whiteWidgetIds = AppWidgetManager.getInstance(applicationContext).getAppWidgetIds(new ComponentName(applicationContext, NukiAppWidgetProviderWhite.class));
        whiteWidgetIntent.putExtra("appWidgetIds", whiteWidgetIds);
        applicationContext.sendBroadcast(whiteWidgetIntent);
    }

    // Intent for the all-devices page (page 2) focused on one device, with "openBottomSheet" set.
    // NEW_TASK lets a non-activity context start it; CLEAR_TOP drops any activities stacked above
    // an existing MainActivity in the task, and a reused instance gets the intent through
    // onNewIntent.
    public static Intent createBottomSheetIntent(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 2);
        i.putExtra("nukiId", nukiId);
        i.putExtra("openBottomSheet", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    // Page 13 in onShowPage: the default list, then the device's settings opened at section 10 on
    // top of it.
    public static void startNukiPage13(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 13);
        i.putExtra("nukiId", nukiId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Page 16 in onShowPage: the default list, then the device's settings opened at section 30 on
    // top of it.
    public static void startNukiPage16(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 16);
        i.putExtra("nukiId", nukiId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Like createBottomSheetIntent, but it picks the favourites page (1) when the device is a
    // favourite and the all-devices page (2) otherwise. The device must exist in
    // AuthorizationStore, since its favourite flag is read without a null check.
    public static Intent createBottomSheetIntentForType(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        Authorization device = AuthorizationStore.getById(nukiId);
        i.putExtra("page", device.isFavorite() ? 1 : 2);
        i.putExtra("nukiId", nukiId);
        i.putExtra("openBottomSheet", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    // Shows the page that holds a device: page 1 when it is a favourite, otherwise page 2, which
    // is also used for an id the store does not know. putExtra changes and returns the activity's
    // own intent, so the chosen page and id stay in getIntent() and later onShowPage(getIntent())
    // calls, such as after a reset or a failed deep link, come back to the same page.
    public final void openNukiById(int nukiId) {
        Authorization dev = AuthorizationStore.getById(nukiId);
        if (dev == null) {
            logger.warn("could not find nuki " + nukiId + " to show (url request)");
            onShowPage(getIntent().putExtra("page", 2).putExtra("nukiId", nukiId));
            return;
        }
        if (dev.isFavorite()) {
            onShowPage(getIntent().putExtra("page", 1).putExtra("nukiId", nukiId));
        } else {
            onShowPage(getIntent().putExtra("page", 2).putExtra("nukiId", nukiId));
        }
    }

    public final void showInviteDeviceList() {
        showFragment(new InviteUsersDeviceListFragment(), 2);
    }

    // Writes a status update for each device that getAll(false) returns, with the value 0xFFFE and
    // a timestamp 25 000 ms before now. It runs on every pause and resume and on refresh requests
    // from the list.
    public final void requestStateUpdates() {
        for (Authorization dev : AuthorizationStore.getAll(false)) {
            AuthorizationStore.updateStatus(dev.getId(), 0xFFFE, System.currentTimeMillis() - 25000L, 0);
        }
    }

    // Keeps the pager's toolbar state in step with whatever fragment the container now shows,
    // after any push or pop, including pops started by fragments themselves.
    @Override
    public void onBackStackChanged() {
        nukisPager.onFragmentShown(getSupportFragmentManager().findFragmentById(R.id.container));
    }

    // Collects the devices a user can be invited to: types 0, 2 and 3 always, type 1 only while
    // its invitation is not blocked, any other type never. Example: a type 0 lock plus a blocked
    // type 1 device gives a list of one, so showInvitePage opens the lock's screen directly
    // instead of the device list.
    public final List<Authorization> getInvitableDevices() {
        List<Authorization> devicesByDevicetype = new ArrayList<>();
        for (Authorization device : AuthorizationStore.getAll(false)) {
            if (device.getDeviceType() == 0
                    || device.getDeviceType() == 2
                    || device.getDeviceType() == 3) {
                devicesByDevicetype.add(device);
            }
            if (device.getDeviceType() == 1 && !device.isInvitationBlocked()) {
                devicesByDevicetype.add(device);
            }
        }
        return devicesByDevicetype;
    }

    // Explains why background location is needed. After OK it checks fine location and, from
    // Build.VERSION_CODES.Q on, background location: if either is missing it offers the app's
    // system settings and marks redirectedToSettings; only when both are present does it make the
    // request with code 101, whose answer arrives in onRequestPermissionsResult.
    public final void showBackgroundLocationRationale() {
        if (logger.isDebugEnabled()) {
            logger.debug("showing rationale for background location");
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_warning_location_rationale_title)
                .setMessage(R.string.text_warning_background_location_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    boolean locationMissing = !PermissionHelper.hasPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean backgroundMissing = false;
                    // ACCESS_BACKGROUND_LOCATION only exists from Build.VERSION_CODES.Q, so on
                    // older versions only fine location decides the branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        backgroundMissing = !PermissionHelper.hasPermission(this,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }

                    if (locationMissing || backgroundMissing) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("redirecting user to settings, fine = " + locationMissing + ", background = "
                                    + backgroundMissing);
                        }
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.au_v2_background_location_popup_title)
                                .setMessage(R.string.au_v2_background_location_popup_message)
                                .setPositiveButton(R.string.au_v2_background_location_popup_button, (dialog1, which1) -> {
                                    // Marked before leaving so the warnings check after the return
                                    // restarts the fence service once location works.
                                    redirectedToSettings = true;
                                    startActivity(PermissionUtils.createAppSettingsIntent(this));
                                }).show();
                        return;
                    }

                    LocationPermissions.requestLocationPermissions(this, 101);
                })
                .show();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /** The app's endpoint, lent to the device list and the device sheet. */
    @Override
    public io.obdavia.core.communication.CommunicationServiceEndpoint getCommunicationEndpoint() {
        return ((App) getApplication()).communicationEndpoint;
    }

    // The dialog's link button opens the smart action center for the first device with auto unlock
    // enabled, in store order. With no such device it only logs an error and the dialog stays
    // open; the OK button just closes it.
    public final void showAuV2InfoDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.au_v2_info_popup_title)
                .setMessage(R.string.au_v2_info_popup_message)
                .setNegativeButton(R.string.au_v2_info_popup_link, (dialog, which) -> {
                    Authorization deviceToOpen = null;
                    for (Authorization device : AuthorizationStore.getAll(false)) {
                        if (device.isAutoUnlockEnabled()) {
                            deviceToOpen = device;
                            break;
                        }
                    }

                    if (deviceToOpen != null) {
                        openSmartActionCenter(deviceToOpen.getId(), 3002);
                        dialog.dismiss();
                    } else {
                        logger.error("Got no device when trying to open SmartActionCenter AU Settings");
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    // Same flow as showBackgroundLocationRationale, for activity recognition: a missing permission
    // leads to the offer to open the app's system settings, otherwise the request goes out with
    // code 102, answered in onRequestPermissionsResult.
    public final void showArRationale() {
        if (logger.isDebugEnabled()) {
            logger.debug("showing rationale for AR missing");
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_warning_location_rationale_title)
                .setMessage(R.string.text_warning_ar_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!PermissionHelper.hasPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("redirecting user to settings, AR denied");
                        }
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.au_v2_background_location_popup_title)
                                .setMessage(R.string.au_v2_background_activity_recognition_popup_message)
                                .setPositiveButton(R.string.au_v2_background_location_popup_button, (dialog1, which1) -> {
                                    // Marked before leaving, as in the location rationale, so the
                                    // warnings check after the return can restart the fence
                                    // service.
                                    redirectedToSettings = true;
                                    startActivity(PermissionUtils.createAppSettingsIntent(this));
                                }).show();
                        return;
                    }
                    LocationPermissions.requestActivityRecognition(this, 102);
                }).show();
    }

    public final void openHelp() {
        showFragment(new HelpFragment(), 2);
    }

    public final void openSettings() {
        showFragment(new SettingsFragment(), 2);
    }

    @Override
    public void openKeyturnerSettings() {
        showFragment(new SelectManageKeyturnerBoxListFragment(), 2);
    }

    @Override
    public void onCloseFragment() {
        getSupportFragmentManager().popBackStack();
    }

    // Called once the list has loaded every device state. When a rating should be shown it is
    // added as a warning 3000 ms later by a runnable posted on warningsIcon; onPause removes that
    // runnable, so leaving within the delay cancels the rating until the next load.
    @Override
    public void onAllStatesLoaded() {
        if (logger.isDebugEnabled()) {
            logger.debug("all nuki states have been loaded");
        }
        if (AppRating.shouldShowRating()) {
            if (logger.isInfoEnabled()) {
                logger.info("scheduling rating display (as warning)");
            }
            ratingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (logger.isInfoEnabled()) {
                        logger.info("adding rating warning");
                    }
                    ratingRunnable = null;
                    AppRating.addRatingWarning();
                }
            };
            warningsIcon.postDelayed(ratingRunnable, 3000L);
        }
    }

    @Override
    public void onPopToRoot() {
        getSupportFragmentManager().popBackStack((String) null, 0);
    }

    @Override
    public void onDismissRequested() {
        getSupportFragmentManager().popBackStack();
    }

    // inSubActivity is set before starting, so the return to this activity keeps device
    // notifications and the page the user was on.
    @Override
    public void onNewsletterRegistration() {
        if (logger.isInfoEnabled()) {
            logger.info("user requested newsletter registration");
        }
        inSubActivity = true;
        startActivity(new Intent(this, RegisterNewsletterActivity.class),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // The warnings icon is visible only while the device list is the current fragment in the
    // container.
    @Override
    public void updateWarningsIcon() {
        warningsIcon.setVisible(getSupportFragmentManager().findFragmentById(R.id.container) instanceof NukisFragment);
    }

    @Override
    public void openOpenerSetup() {
        startActivity(ManageOpenerActivity.createOpenerIntent(this),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_right,
                        R.anim.activity_slide_out_to_left).toBundle());
    }

    @Override
    public void openKeyturnerSetup() {
        startActivity(SetupActivity.createIntent(this),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_right,
                        R.anim.activity_slide_out_to_left).toBundle());
    }

    @Override
    public void openDoorSettings() {
        showFragment(new SelectManageDoorListFragment(), 2);
    }

    @Override
    public void openManageDoor(int nukiId, int securityPin) {
        startActivity(ManageDoorActivity.createIntent(this, nukiId, securityPin),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_right,
                        R.anim.activity_slide_out_to_left).toBundle());
    }

    @Override
    public void onFavouriteToggled(int previousFavouriteCount) {
        onFavouriteCountChanged(previousFavouriteCount);
    }

    // Passing true as the third argument of replaceFragment, its skipAnimation flag, shows the box
    // admin screen without animation; it is still pushed on the main back stack.
    @Override
    public void onShowBoxAdmin(Authorization device, int securityPin) {
        replaceFragment(BoxAdminFragment.newInstance(device.getId(), device.getName(), securityPin, true), 2, true);
    }

    // The code editor gets no entry and reports back to the fragment currently in the container,
    // under the given requestCode.
    @Override
    public void requestNewCode(Authorization device, int requestCode) {
        Fragment toShow = ManageKeypadCodesEditCodeFragment.newInstance(device.getId(), null);
        toShow.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        showFragment(toShow, 2);
    }

    // Ignored while paused, as the commit in replaceFragment would throw once the state is saved;
    // otherwise the opener admin screen is pushed on the main back stack.
    @Override
    public void onShowOpenerAdmin(Authorization device, int securityPin) {
        if (paused) {
            logger.warn("tried to open admin settings but activity has been finished in the meantime");
            return;
        }
        showFragment(OpenerAdminFragment.newInstance(device.getId(), device.getName(), securityPin, 100), 2);
    }

    @Override
    public void openSubscriptions(Authorization device, int securityPin) {
        showBoxManageSubscriptions(device, securityPin, false);
    }

    @Override
    public void onShowAdminSettings(Authorization device, int securityPin) {
        showAdminSettings(device, securityPin, false);
    }

    // Handles the results this activity asked for: 200 and 201 from the location settings
    // resolution started in onLocationSettingsWrong, 205 from the reset flow and 1000 from the
    // Bluetooth enable request, which is only logged. Other request codes fall through the switch
    // untouched.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (logger.isTraceEnabled()) {
            logger.trace("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        }
        switch (requestCode) {
            case 200:
            case 201:
                if (logger.isDebugEnabled()) {
                    logger.debug("got result for request update location settings, resultCode = " + resultCode);
                }
                // Only request 201, started with showRationaleOnCancel, explains location after a
                // cancel; request 200 and accepted changes need nothing more.
                if (resultCode == RESULT_CANCELED && requestCode == 201) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.text_warning_location_rationale_title)
                            .setMessage(R.string.text_warning_location_rationale)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
                break;
            case 205:
                if (logger.isDebugEnabled()) {
                    logger.debug("got result for reset keyturner, resultCode = " + resultCode);
                }
                // A reset that did not end with RESULT_OK leaves the current screen as it is.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // If the reset removed the last device there is nothing to list, so setup replaces
                // this activity; otherwise the page stored in the activity's intent is shown
                // again, redrawn for the remaining devices.
                if (AuthorizationStore.count(false) == 0) {
                    SetupActivity.start(this);
                    finish();
                } else {
                    onShowPage(getIntent());
                }
                break;
            case 1000:
                if (logger.isDebugEnabled()) {
                    logger.debug("got result for request bluetooth activation, resultCode = " + resultCode);
                }
                break;
        }
    }

    // Back is resolved in order: the pager collapses if it can; a device screen that implements
    // FirmwareDownloadListener goes straight back to the device list; a ListFetchListener opened
    // from origin 0 returns to the default list page, from any other origin it pops one entry;
    // otherwise a required Dismissible swallows the press and anything else pops the stack,
    // leaving the activity when the stack is empty.
    @Override
    public void onBackPressed() {
        if (nukisPager.collapse()) {
            return;
        }

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        // The list, warnings, connection info and settings screens are excluded here, so they fall
        // through to the branches below and get a normal pop.
        if (f instanceof TitleHost.FirmwareDownloadListener
                && !(f instanceof NukisFragment)
                && !(f instanceof WarningsFragment)
                && !(f instanceof ConnectionInfoOverviewFragment)
                && !(f instanceof ConnectionInfoDetailFragment)
                && !(f instanceof BaseSettingsFragment)) {
            nukisPager.showNukis();
            refreshNukis();
        } else if (f instanceof ListFetchListener) {
            ListFetchListener listener = (ListFetchListener) f;
            if (listener.getOrigin() == 0) {
                showDefaultNukisPage(-1, false);
            } else {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            // A Dismissible that reports isRequired keeps the user on it; nothing is popped and
            // the pager is not touched.
            if (f instanceof Dismissible && ((Dismissible) f).isRequired()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("fragment " + f + " consumed back-press");
                }
                return;
            }

            // popBackStackImmediate returns false when the back stack is empty; then the default
            // back handling runs and leaves the activity.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
            nukisPager.onFragmentShown(getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }

    // Only the warnings icon is registered with this listener, in onCreate, so any other view is
    // ignored.
    @Override
    public void onClick(View v) {
        if (v.equals(warningsIcon)) {
            showWarnings(false);
        }
    }

    // Start-up gates come first and each finishes this activity: an unresolved backup conflict
    // opens BackupActivity, an invite deep link is handed to setup, and an empty device store
    // opens setup. Only then are the fence service, rating, start-up messages and views prepared,
    // and the intent is handled last because onShowPage needs warningsIcon and nukisPager.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings settings = App.getSettings();
        if (!settings.isBackupConflictResolved()) {
            logger.warn("missing consent for backup conflict");
            startActivity(BackupActivity.createIntent(this));
            finish();
            return;
        }

        DeepLinkData command = getIntent().getData() != null ? IntentParser.INSTANCE.parseDeepLink(getIntent().getData()) : null;
        String strCommand = command != null ? command.getCommand() : null;
        // The invite check runs before the empty-store test, so a device-less install can still
        // accept an invite; handleIntent starts setup with the invite value and this activity
        // closes right after.
        if ("invite".equals(strCommand)) {
            handleIntent(getIntent());
            finish();
            return;
        }

        // With no devices there is nothing to list: a delete deep link opens setup in its
        // after-deletion form, any other start opens the plain setup, and a NullPointerException
        // from the first choice also ends in the plain setup.
        if (AuthorizationStore.getAll(false).isEmpty()) {
            try {
                if ("delete".equals(strCommand)) {
                    SetupActivity.startAfterDeletion(this);
                } else {
                    SetupActivity.start(this);
                }
            } catch (NullPointerException npe) {
                SetupActivity.start(this);
            }
            finish();
            return;
        }

        // The fence service only starts when auto unlock is on in the settings and at least one
        // stored device uses fences.
        if (settings.isAutoUnlockEnabled() && AuthorizationStore.hasFencingDevices()) {
            FenceManager2.start(this);
        }

        AppRating.checkOnStartup();

        StartupMessages.schedule();
        ContestsBanner.update();

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The icon must be assigned before handleIntent below, which hides and shows it while
        // choosing a page.
        warningsIcon = (WarningsIconView) findViewById(R.id.warnings_icon);
        warningsIcon.setOnClickListener(this);

        // The pager is built before handleIntent, which switches pages through it; attach gets the
        // saved state so the pager can restore itself after recreation.
        nukisPager = new NukisPagerController(this);
        nukisPager.attach(toolbar, savedInstanceState);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Restores the consent flag so a recreated activity does not show the GDPR dialog again.
        if (savedInstanceState != null) {
            consentFragmentAdded = savedInstanceState.getBoolean("consentFragmentAdded", false);
        }

        // Handled last, once the toolbar, icon and pager exist; WidgetHelper then refreshes the
        // widgets.
        handleIntent(getIntent());

        WidgetHelper.update(this);
    }

    // Called for intents sent to this running instance, before onResume; inSubActivity still holds
    // its value then, so a plain page intent on return from a sub-activity does not change the
    // screen.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    // Tear-down mirrors onResume: both receivers are unregistered, a pending rating is cancelled,
    // device states are marked, the list is reset from the stored state, and the background looper
    // is quit last, ending the thread created in onResume.
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The receivers are null only before the first onResume; after that they stay assigned,
        // and each onResume replaces them with new ones.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        }

        if (ratingRunnable != null) {
            warningsIcon.removeCallbacks(ratingRunnable);
        }
        // isInteractive is false once the screen is off, so a pause caused by the screen going off
        // asks the next onResume to redraw the list with pending firmware state.
        if (powerManager != null) {
            needsRedraw = !powerManager.isInteractive();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("onPause, needs redraw = " + needsRedraw);
        }
        requestStateUpdates();
        updateNukisFragment(true, needsRedraw);
        // Quitting ends the thread; later posts to this handler are not run, and the next onResume
        // creates a new thread and handler.
        backgroundHandler.getLooper().quit();
    }

    // Rebuilds the screen stack after recreation from the last fragment's class name saved in
    // onSaveInstanceState: device settings for any of the four settings screens, the warnings,
    // settings plus admin for the admin screens, and settings, admin and subscriptions for
    // BoxManageSubscriptionsFragment. Each step uses forceReplace, so the screens appear without
    // animation. Any other saved fragment is not rebuilt here.
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("lastFragmentName")) {
            String lastFragmentName = savedInstanceState.getString("lastFragmentName", null);
            // The pager gets its page from firstNukiPageIndex, or page 0 when that key is absent.
            nukisPager.setCurrentPage(savedInstanceState.getInt("firstNukiPageIndex", 0));
            if (logger.isDebugEnabled()) {
                logger.debug("restoring from saved instance, lastFragment = " + lastFragmentName + ", currentNukisPage = " + nukisPager.getCurrentPage());
            }
            // lastFragmentNukiId is only saved when the last fragment was a BaseSettingsFragment;
            // for other fragments getInt returns 0.
            final int restoredNukiId = savedInstanceState.getInt("lastFragmentNukiId");

            if (KeyturnerDeviceSettingsFragment.class.getName().equals(lastFragmentName)
                    || BoxDeviceSettingsFragment.class.getName().equals(lastFragmentName)
                    || OpenerDeviceSettingsFragment.class.getName().equals(lastFragmentName)
                    || DoorDeviceSettingsFragment.class.getName().equals(lastFragmentName)) {
                showDeviceSettings(AuthorizationStore.getById(restoredNukiId), 0, true);
            } else if (WarningsFragment.class.getName().equals(lastFragmentName)) {
                showWarnings(true);
            } else if (KeyturnerAdminFragment.class.getName().equals(lastFragmentName)) {
                Authorization device = AuthorizationStore.getById(restoredNukiId);
                showDeviceSettings(device, 0, true);
                // The admin screen is stacked on the settings screen with the stored PIN, so back
                // from it returns to the settings.
                showAdminSettings(device, device.getSecurityPin(), true);
            } else if (BoxAdminFragment.class.getName().equals(lastFragmentName)) {
                Authorization device = AuthorizationStore.getById(restoredNukiId);
                showDeviceSettings(device, 0, true);
                showAdminSettings(device, device.getSecurityPin(), true);
            } else if (BoxManageSubscriptionsFragment.class.getName().equals(lastFragmentName)) {
                Authorization device = AuthorizationStore.getById(restoredNukiId);
                showDeviceSettings(device, 0, true);
                showAdminSettings(device, device.getSecurityPin(), true);
                showBoxManageSubscriptions(device, device.getSecurityPin(), true);
            }
        }
    }

    // Empty grantResults, as from an interrupted request, are ignored. For 101, a denied fine
    // location or, from Build.VERSION_CODES.Q, a denied background location shows the denied
    // dialog; only when every result is granted does it check the location settings and, with auto
    // unlock on, restart the fence service so it runs with the new permissions. For 102 a denied
    // activity recognition shows the same dialog.
    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestId, permissions, grantResults);
        if (logger.isDebugEnabled()) {
            logger.debug("got result for request permissions, perms = " + Arrays.toString(permissions) + ", " +
                    "results = " + Arrays.toString(grantResults));
        }

        if (requestId == 101 && grantResults.length > 0) {
            if (LocationPermissions.isDenied(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new LocationPermissions().showDeniedDialog(this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    LocationPermissions.isDenied(permissions, grantResults, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                new LocationPermissions().showDeniedDialog(this);
            } else if (LocationPermissions.areAllGranted(grantResults)) {
                onRequestLocationSettings();
                if (App.getSettings().isAutoUnlockEnabled()) {
                    logger.warn("restarting service after changed permissions!");
                    FenceManager2.stop(this);
                    FenceManager2.start(this);
                }
            }
        }

        if (requestId == 102 && grantResults.length > 0
                && LocationPermissions.isDenied(permissions, grantResults, Manifest.permission.ACTIVITY_RECOGNITION)) {
            new LocationPermissions().showDeniedDialog(this);
        }
    }

    // Order matters: paused is cleared, the background handler and both receivers are created
    // before anything posts to them, then device flags and notifications are reset, the list is
    // refreshed, states are requested and checkForWarnings runs on the new handler.
    @Override
    public void onResume() {
        super.onResume();
        if (logger.isDebugEnabled()) {
            logger.debug("onResume");
        }
        paused = false;

        // A new thread is started on every resume because onPause quits the previous one.
        HandlerThread background = new HandlerThread("background");
        background.start();
        backgroundHandler = new Handler(background.getLooper());

        stateReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(stateReceiver, filter);

        authReceiver = new AuthListReceiver();
        filter = new IntentFilter();
        filter.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, filter);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (logger.isDebugEnabled()) {
            logger.debug("resetting socketTimedOut flag for all authorizations, wasInSubActivity = " + inSubActivity);
        }
        // Every device's socket timeout flag is cleared and saved. Its notification, whose id is
        // the device id, is then cancelled unless the return is from a sub-activity, the device
        // has no notification or a sticky one, an auto unlock is running, or the notification
        // should be kept.
        for (Authorization device : AuthorizationStore.getAll(false)) {
            device.setSocketTimedOut(false);
            AuthorizationStore.save(device);

            if (inSubActivity) {
                continue;
            }
            if (!device.hasNotification() || device.isNotificationSticky()) {
                continue;
            }
            if (device.isAutoUnlockRunning()) {
                logger.warn("nuki " + device.getId() + " is currently running an auto unlock, notification is not removed");
                continue;
            }

            if (device.shouldKeepNotification()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("notification should be kept for nuki " + device.getId());
                }
                continue;
            }

            notificationManager.cancel(device.getId());
        }
        // Cleared only after the loop, which needs the value from before this resume.
        inSubActivity = false;

        // The pending firmware redraw is only asked for when the screen went off during the pause;
        // the flag is then reset for the next pause.
        updateNukisFragment(false, needsRedraw);
        needsRedraw = false;

        requestStateUpdates();

        // The first check after a resume also weighs the rating and re-checks pending fences.
        checkForWarnings(true, true);

        // The dialog is added at most once per activity instance, tracked by consentFragmentAdded,
        // for as long as no consent is stored.
        if (!App.getSettings().hasGdprConsent() && !consentFragmentAdded) {
            logger.warn("showing EU-GDPR consent dialog");
            GdprConsentDialogFragment.newInstance().show(getSupportFragmentManager(), "gdpr");
            consentFragmentAdded = true;
        }
    }

    // Saves what onPostCreate needs to rebuild the stack: the current fragment's class name (null
    // when the container is empty), its device id when it is a settings screen, and the
    // sub-activity and consent flags.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (logger.isTraceEnabled()) {
            logger.trace("onSaveInstanceState");
        }
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f instanceof BaseSettingsFragment) {
            int nukiId = ((BaseSettingsFragment) f).getNukiId();
            // A settings screen is expected to report a non-zero device id; 0 is only logged and
            // still saved.
            if (nukiId == 0) {
                logger.warn("!!!!!!!!!!!!!!!!!!");
                logger.warn("fragment " + f + " did not return valid non-zero nuki id!");
                logger.warn("!!!!!!!!!!!!!!!!!!");
            }
            outState.putInt("lastFragmentNukiId", nukiId);
        }

        outState.putString("lastFragmentName", f != null ? f.getClass().getName() : null);
        outState.putBoolean("subActivityState", inSubActivity);
        outState.putBoolean("consentFragmentAdded", consentFragmentAdded);
    }

    // Animated counterpart of showDeviceSettings (forceReplace false), used by deep links and the
    // list.
    public void openDeviceSettings(Authorization device, int section) {
        showDeviceSettings(device, section, false);
    }

    @Override
    public void onShowKeyturnerTuning(int nukiId) {
        if (logger.isInfoEnabled()) {
            logger.info("opening keyturner tuning for nuki " + nukiId);
        }
        startActivity(KeyturnerTuningActivity.createIntent(this, nukiId),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    @Override
    public void onForceCalibrationUpdate(int nukiId, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("forcing firmware update (calibration) for nuki " + nukiId);
        }
        inSubActivity = true;
        startActivity(FirmwareUpdateActivity.createIntent(this, nukiId, securityPin, FirmwareUpdateActivity.Origin.CALIBRATION),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    @Override
    public void onShowDeviceUpdateTime(int nukiId) {
        showDeviceUpdateTime(nukiId);
    }

    // Exactly one type 0 device opens its tuning directly; with none or several the user picks
    // from SelectDeviceTuningListFragment.
    @Override
    public void openKeyturnerTuning() {
        List<Authorization> keyturners = new ArrayList<>();
        for (Authorization device : AuthorizationStore.getAll(false)) {
            if (device.getDeviceType() == 0) {
                keyturners.add(device);
            }
        }
        if (keyturners.size() == 1) {
            onShowKeyturnerTuning(keyturners.get(0).getId());
        } else {
            openDeviceTuningList();
        }
    }

    @Override
    public void onRequestLocationSettings() {
        onLocationSettingsWrong(false);
    }

    // From Build.VERSION_CODES.Q apps can no longer switch Wi-Fi on through
    // WifiManager.setWifiEnabled, so the system Wi-Fi panel is opened there; older versions switch
    // it on directly when the service is available.
    @Override
    public void onEnableWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 1001);
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    // An id the store does not know does nothing; a device without a stored security PIN is opened
    // with PIN 0.
    @Override
    public void onResolveDoorSensorJammed(int nukiId) {
        if (logger.isInfoEnabled()) {
            logger.info("opening resolve door sensor jammed for nuki " + nukiId);
        }
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null) {
            return;
        }
        startActivity(ManageDoorSensorActivity.createResolveIssuesIntent(this, nukiId,
                        device.hasSecurityPin() ? device.getSecurityPin() : 0, ManageDoorSensorActivity.Origin.OTHER),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // Does nothing while the pager has not been created.
    public final void collapseNukisPager() {
        NukisPagerController pager = nukisPager;
        if (pager != null) {
            pager.collapse();
        }
    }

    // Calls DeviceActionsBottomSheet.hideMenu, so the device actions sheet is closed before the
    // caller switches screens.
    public final void showDeviceActionsBottomSheet() {
        DeviceActionsBottomSheet.hideMenu(this);
    }

    // Re-checks the warnings without rating or permission checks, then leaves the resolution
    // screen through the normal back handling.
    @Override
    public void onWarningResolved() {
        checkForWarnings(false, false);
        onBackPressed();
    }

    // The tuning list is pushed on the main back stack; choosing a device goes through
    // onTuningDeviceSelected.
    public final void openDeviceTuningList() {
        showFragment(new SelectDeviceTuningListFragment(), 2);
    }

    @Override
    public void openOpenerSettings() {
        showFragment(new SelectManageOpenerListFragment(), 2);
    }

    public final void openManageDeviceList() {
        showFragment(new SelectManageDeviceFragment(), 2);
    }

    // Page 12 opens device settings at the keypad section, which onShowPage only allows for types
    // 0 and 2; for any other type it throws.
    public static void startKeypadCodesPage(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 12);
        i.putExtra("nukiId", nukiId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    public void onShowDoorDeactivation(Authorization device, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening door deactivation for nuki " + device.getId());
        }
        startActivity(DoorDeactivationActivity.createIntent(this, device.getId(), securityPin, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // Asks the location settings client to check the current settings. When the user must resolve
    // something, the system dialog starts with request 201 if a rationale should follow a cancel,
    // else 200; both return in onActivityResult. Success and unavailability need nothing here.
    @Override
    public void onLocationSettingsWrong(boolean showRationaleOnCancel) {
        LocationSettingsRequester client = new LocationSettingsRequester(this);
        client.setPriority(100, false);
        client.setAlwaysShow(true);
        client.check(new LocationSettingsRequester.Callback() {
            @Override
            public void onResolutionRequired(final ResolvableApiException status) {
                // runOnUiThread makes the resolution start on the main thread whichever thread the
                // callback arrives on.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            status.startResolutionForResult(MainActivity.this, showRationaleOnCancel ? 201 : 200);
                        } catch (IntentSender.SendIntentException ex) {
                            logger.error("failed to open dialog to change location settings", ex);
                            onSettingsFailed();
                        }
                    }
                });
            }

            @Override
            public void onSettingsFailed() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onUnavailable() {
            }
        });
    }

    // A device missing from the store or without a stored PIN is opened with PIN 0.
    @Override
    public void onManageDoor(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        openManageDoor(nukiId, device != null && device.hasSecurityPin() ? device.getSecurityPin() : 0);
    }

    @Override
    public void onTuningDeviceSelected(int nukiId) {
        // Ids the store does not know are ignored.
        if (AuthorizationStore.getById(nukiId) == null) {
            return;
        }
        onShowKeyturnerTuning(nukiId);
    }

    // The stored PIN is used when there is one, otherwise 0, before the calibration screen opens.
    @Override
    public void onStartCalibration(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        onCalibrate(nukiId, device != null && device.hasSecurityPin() ? device.getSecurityPin() : 0);
    }

    // Passing no entry (null) starts a new door time control entry; editEntry passes the existing
    // one to the same editor.
    @Override
    public void createEntry(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onDoorAddTimeControlEntry, nukiId = " + nukiId);
        }
        showFragment(withArguments(new DoorTimeControlEditFragment(), DoorTimeControlEditFragment.newArguments(nukiId, securityPin, (TimeControlEntry) null)), 2);
    }

    @Override
    public void configureRingSuppression(int nukiId, int securityPin) {
        showFragment(OpenerRingSupressionFragment.newInstance(nukiId, securityPin), 2);
    }

    public final void showDeviceUpdateTime(int nukiId) {
        showFragment(DeviceUpdateTimeFragment.newInstance(nukiId), 2);
    }

    @Override
    public void configureElectricStrikeDuration(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowElectricStrikeDurationSettings, nukiId = " + nukiId);
        }
        showFragment(OpenerElectricStrikeDurationFragment.newInstance(nukiId, securityPin), 2);
    }

    // Each device type has its own log: types 0, 2 and 3 get fragments on the main back stack,
    // type 1 opens a separate activity. For type 0 a known firmware version below
    // FirmwareVersions.ACTIVITY_LOG shows a too-old message instead; an unknown (null) version is
    // let through.
    @Override
    @SuppressLint("SwitchIntDef")
    public void onShowActivityLog(Authorization device, int securityPin) {
        switch (device.getDeviceType()) {
            case 0:
                short[] version = device.getCurrentFirmwareVersion();
                if (version != null && !FirmwareVersions.isAtLeast(version, FirmwareVersions.ACTIVITY_LOG.getVersion())) {
                    logger.warn("user tried to open activity log but firmware is too old, version = " + Arrays.toString(version));
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.text_activity_log_firmware_too_old)
                            .setPositiveButton(android.R.string.ok, null).show();
                    return;
                }
                showFragment(KeyturnerActivityLogFragment.newInstance(device.getId(), securityPin), 2);
                break;
            case 1:
                DeviceActivityLogActivity.Companion.start(this, device.getId(), securityPin);
                break;
            case 2:
                showFragment(OpenerActivityLogFragment.newInstance(device.getId(), securityPin), 2);
                break;
            case 3:
                showFragment(DoorActivityLogFragment.newInstance(device.getId(), securityPin), 2);
                break;
            default:
                logger.warn("unknown device type for activity log, type = " + device.getDeviceType());
                break;
        }
    }

    // The door flow replaces this activity, which finishes after starting it.
    @Override
    public void onReconfigureDoor(int nukiId, int securityPin) {
        startActivity(ManageDoorActivity.createIntent(this, nukiId, securityPin));
        finish();
    }

    // Unknown ids are ignored; otherwise the stored PIN is checked before the admin screen opens.
    @Override
    public void onFetchAdminData(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null) {
            return;
        }
        fetchAdminData(false, false, device, device.getSecurityPin());
    }

    // Closes the sheet, collapses the pager, drops the list selection and hides the warnings icon,
    // then shows the warnings on the main back stack; forceReplace skips the animation.
    public final void showWarnings(boolean forceReplace) {
        showDeviceActionsBottomSheet();
        collapseNukisPager();
        nukisPager.clearSelection();
        warningsIcon.setVisible(false);
        replaceFragment(new WarningsFragment(), 2, forceReplace);
    }

    // Widgets are updated first so the removed device disappears from them. With no device left
    // setup replaces this activity; otherwise the settings screen is left through back handling
    // and the warnings are checked again.
    @Override
    public void onDeviceDeletedInSettings(int nukiId) {
        if (logger.isDebugEnabled()) {
            logger.debug("onDeviceDeletedInSettings, nukiId = " + nukiId);
        }
        sendWidgetUpdateBroadcasts();
        if (AuthorizationStore.count(false) < 1) {
            SetupActivity.start(this);
            finish();
        } else {
            onBackPressed();
            refreshNukis();
            checkForWarnings(false, false);
        }
    }

    public static void startBridgeSetup(Context context) {
        Intent i = new Intent(context, BridgeSetupActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Page 7 is the default list page in onShowPage.
    public static void startMainPage(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 7);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Page 8 shows the default list and then the warnings on top, so back from the warnings
    // returns to the list.
    public static Intent createWarningsIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 8);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    // The opener flow replaces this activity, which finishes after starting it.
    @Override
    public void onReconfigureOpener(int nukiId, int securityPin) {
        startActivity(ManageOpenerActivity.createIntentWithPin(this, nukiId, securityPin));
        finish();
    }

    @Override
    public void configureOpenerSounds(int nukiId, int securityPin) {
        showFragment(OpenerSoundSettingsFragment.newInstance(nukiId, securityPin), 2);
    }

    @Override
    public void configureOpener(int nukiId, int securityPin) {
        // The opener configuration lives in its own activity; this one stays underneath.
        OpenerAdminSettingsActivity.Companion.launch(this, nukiId, securityPin);
    }

    @Override
    public void onAddEntryRequested(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onOpenerAddTimeControlEntry, nukiId = " + nukiId);
        }
        // Passing no entry (null) starts a new opener time control entry; onEditEntryRequested
        // passes the existing one.
        showFragment(OpenerTimeControlEditFragment.newInstance(nukiId, securityPin, null), 2);
    }

    @Override
    public void configureElectricStrikeDelay(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowElectricStrikeDelaySettings, nukiId = " + nukiId);
        }
        showFragment(OpenerElectricStrikeDelayFragment.newInstance(nukiId, securityPin), 2);
    }

    // Intent for a widget tap: the page holding the device (1 if favourite, else 2) plus the
    // widget's lock action, which onShowPage hands to the new NukisFragment. The device must exist
    // in the store, since its favourite flag is read without a null check.
    public static Intent createWidgetIntent(Context context, int nukiId, int widgetAction) {
        Intent i = new Intent(context, MainActivity.class);
        Authorization device = AuthorizationStore.getById(nukiId);
        i.putExtra("page", device.isFavorite() ? 1 : 2);
        i.putExtra("nukiId", nukiId);
        i.putExtra("widgetLockAction", widgetAction);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    public static void startNukiListPage(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 2);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Ignored while paused. The admin screen is pushed first, without animation, so that back from
    // the calibration lands on it and not on the list.
    @Override
    public void startCalibration(Authorization device, int securityPin) {
        if (paused) {
            logger.warn("tried to open admin settings but activity has been finished in the meantime");
            return;
        }
        showAdminSettings(device, securityPin, true);
        openCalibration(device.getId(), securityPin, true);
    }

    @Override
    public void onShowTechnicalInfo(Authorization device, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening technical info for nuki " + device.getId());
        }
        showFragment(withArguments(new DoorTechnicalInfoFragment(), DoorTechnicalInfoFragment.newInstance(device.getId(), securityPin)), 2);
    }

    @Override
    public void onManageOpener(int nukiId, int securityPin) {
        startActivity(ManageOpenerActivity.createIntentWithPin(this, nukiId, securityPin));
    }

    // Only types 0 and 3 have an auto lock screen; any other type is logged and nothing opens.
    @Override
    public void openAutoLock(Authorization device, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowAutoLockSettings, nukiId = " + device.getId());
        }
        Fragment fragment = null;
        switch (device.getDeviceType()) {
            case 0:
                fragment = withArguments(new KeyturnerAutoLockDurationFragment(), KeyturnerAutoLockDurationFragment.createArguments(device.getId(), securityPin));
                break;
            case 3:
                fragment = withArguments(new DoorAutoLockDurationFragment(), DoorAutoLockDurationFragment.newInstance(device.getId(), securityPin));
                break;
            default:
                logger.warn("unknown device type for auto lock, type = " + device.getDeviceType());
                break;
        }
        if (fragment == null) {
            return;
        }
        showFragment(fragment, 2);
    }

    // Like a deletion from settings, but started from the list: with devices left the pager
    // rebuilds its pages instead of a screen being popped.
    @Override
    public void onNukiDeleted(int nukiId) {
        if (logger.isDebugEnabled()) {
            logger.debug("onNukiDeletedViaMenu, nukiId = " + nukiId);
        }
        if (AuthorizationStore.count(false) < 1) {
            SetupActivity.start(this);
            finish();
        } else {
            nukisPager.refresh(true);
            refreshNukis();
            checkForWarnings(false, false);
        }
    }

    // Shows the favourites-only list and sets the pager to page type 1 and current page 1; the
    // warnings icon comes back since the list is where it is shown.
    public final void showFavouritesPage(int nukiId, boolean forceReplace, int widgetAction) {
        warningsIcon.setVisible(true);
        showNukisFragment(NukisFragment.newInstance(true, nukiId, widgetAction), true, forceReplace);
        nukisPager.setPageType(1);
        NukisPagerController pager = nukisPager;
        if (pager != null) {
            pager.setCurrentPage(1);
        }
    }

    @Override
    public void onResetOpener(int nukiId, int securityPin) {
        startActivity(ManageOpenerActivity.createIntentWithPin(this, nukiId, securityPin));
        finish();
    }

    public final void openSmartActionCenter(int nukiId, int origin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening smart action center for nuki " + nukiId);
        }
        startActivity(SmartActionCenterActivity.Companion.buildAutoUnlockIntent(this, nukiId),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // Runs any dialog flags first, then either shows the intent's page or, for a deep link, acts
    // on its command with the first path segment as value. Example: a link with command id and
    // first segment 12 calls openNukiById(12). A missing segment is turned into a
    // NullPointerException and, like a malformed number, lands in the catch, which opens setup
    // when the store is empty and otherwise the activity's current page.
    public final void handleIntent(Intent intent) {
        DeepLinkData command = intent.getData() != null ? IntentParser.INSTANCE.parseDeepLink(intent.getData()) : null;
        if (logger.isTraceEnabled()) {
            logger.trace("handleIntent, command = " + command);
        }
        // Each dialog flag is removed from the activity's own intent once used.
        if (intent.hasExtra("showAUV2InfoDialog")) {
            getIntent().removeExtra("showAUV2InfoDialog");
            showAuV2InfoDialog();
        }
        if (intent.hasExtra("showAUBackgroundLocationDialog")) {
            getIntent().removeExtra("showAUBackgroundLocationDialog");
            showBackgroundLocationRationale();
        }
        if (intent.hasExtra("showAUARDialog")) {
            getIntent().removeExtra("showAUARDialog");
            showArRationale();
        }
        // Intents without a deep link are page requests; returning from a sub-activity skips them
        // so the screen the user left stays up.
        if (command == null) {
            if (inSubActivity) {
                if (logger.isDebugEnabled()) {
                    logger.debug("not handling intent with command, was in sub activity previously");
                }
                return;
            }
            onShowPage(intent);
            return;
        }
        try {
            String value = command.getPathSegments().isEmpty() ? null : command.getPathSegments().get(0);
            if (value == null) {
                throw new NullPointerException();
            }
            // A name is URL-decoded before the lookup by name.
            if ("name".equals(command.getCommand())) {
                openNukiById(AuthorizationStore.findNukiIdByName(URLDecoder.decode(value)));
            } else if ("id".equals(command.getCommand())) {
                openNukiById(Integer.parseInt(value));
            } else if ("invite".equals(command.getCommand())) {
                // The raw first segment is the invite value; onCreate finishes this activity after
                // this call.
                SetupActivity.startWithInvite(this, value);
            } else if ("delete".equals(command.getCommand())) {
                // The list is shown first so back from the settings returns to it; section 1 of
                // the device's settings opens on top.
                showDefaultNukisPage(-1, false);
                int nukiId = Integer.parseInt(value);
                Authorization device = AuthorizationStore.getById(nukiId);
                if (device == null) {
                    logger.warn("could not find nuki " + nukiId + " to show delete request");
                } else {
                    openDeviceSettings(device, 1);
                }
            } else if ("manage-box-package".equals(command.getCommand())) {
                showDefaultNukisPage(-1, false);
                int nukiId = Integer.parseInt(value);
                Authorization device = AuthorizationStore.getById(nukiId);
                // Only a type 1 device has this screen (settings section 20); an unknown id or
                // another type gets an error dialog over the list.
                if (device != null && device.getDeviceType() == 1) {
                    showDeviceSettings(device, 20, true);
                } else {
                    logger.warn("could not find nuki " + nukiId + " to show box manage subscriptions screen");
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.box_error_url_scheme_id_unknown)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        } catch (Exception ex) {
            if (logger.isTraceEnabled()) {
                logger.info("caught exception when handling intent", ex);
            }
            if (AuthorizationStore.getAll(false).isEmpty()) {
                SetupActivity.start(this);
                finish();
            } else {
                onShowPage(getIntent());
            }
        }
    }

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public void configureRtoAction(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowRTOActionSettings, nukiId = " + nukiId);
        }
        OpenerAdminSettingsActivity.Companion.launchRtoSettings(this, nukiId, securityPin);
    }

    @Override
    public void onShowSmartActionCenter(int nukiId) {
        openSmartActionCenter(nukiId, 3001);
    }

    // Acts only while the device list is on screen; any other fragment is left alone.
    public final void updateNukisFragment(boolean useState, boolean usePendingFirmwareRedraw) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f instanceof NukisFragment) {
            ((NukisFragment) f).resetLockViews(useState, usePendingFirmwareRedraw);
        }
    }

    // Returns at once when the location permissions are already held. Otherwise, on
    // Build.VERSION_CODES.Q and later with background location granted, or when fine location is
    // granted, a rationale comes before the request; in the remaining case the request with code
    // 101 goes out directly.
    @Override
    public void onRequestLocationPermissions() {
        if (PermissionUtils.hasLocationPermissions(this)) {
            if (logger.isDebugEnabled()) {
                logger.debug("permissions for location have been granted");
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_warning_location_rationale_title)
                    .setMessage(R.string.text_warning_background_location_rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            LocationPermissions.requestLocationPermissions(this, 101))
                    .show();
            return;
        }
        if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_warning_location_rationale_title)
                    .setMessage(R.string.text_warning_location_rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            LocationPermissions.requestLocationPermissions(this, 101))
                    .show();
            return;
        }
        LocationPermissions.requestLocationPermissions(this, 101);
    }

    // Unknown ids are ignored; the PIN check with its single retry comes before the firmware
    // update starts.
    @Override
    public void onCheckFirmwareUpdate(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null) {
            return;
        }
        fetchAdminDataForUpdate(false, false, device, device.getSecurityPin());
    }

    // backToNukisList picks page 14, settings with the admin screen on top, instead of page 10,
    // settings opened at section 2.
    public static void startNukiPageWithFlag(Context context, int nukiId, boolean backToNukisList) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", backToNukisList ? 14 : 10);
        i.putExtra("nukiId", nukiId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // The pager gets the favourite count from before the change; every widget is then refreshed.
    @Override
    public void onFavouriteCountChanged(int previousFavouriteCount) {
        nukisPager.onFavouritesChanged(previousFavouriteCount);
        sendWidgetUpdateBroadcasts();
    }

    // The favourites page is shown when getAll(true) returns any device, otherwise all devices;
    // the widget action is passed on to the list.
    public final void showNukisPage(int nukiId, boolean forceReplace, int widgetAction) {
        if (AuthorizationStore.getAll(true).size() > 0) {
            showFavouritesPage(nukiId, forceReplace, widgetAction);
        } else {
            showAllDevicesPage(nukiId, forceReplace, widgetAction);
        }
    }

    public final void showBoxManageSubscriptions(Authorization device, int securityPin, boolean forceReplace) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowBoxManageSubscription, nukiId = " + device.getId());
        }
        replaceFragment(BoxManageSubscriptionsFragment.newInstance(device.getId(), securityPin), 2, forceReplace);
    }

    @Override
    public void onAddTimeControl(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onAddTimeControlEntry, nukiId = " + nukiId);
        }
        showFragment(withArguments(new KeyturnerTimeControlEditFragment(), KeyturnerTimeControlEditFragment.createArguments(nukiId, securityPin, null)), 2);
    }

    // The editor is left first so the list fragment is back in the container; only then can the
    // saved entry be handed to it. If another screen ends up on top, the update is dropped.
    @Override
    public void onTimeControlEntrySaved(int nukiId, TimeControlEntry timeControlEntry) {
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof KeyturnerTimeControlListFragment) {
            ((KeyturnerTimeControlListFragment) listTarget).updateEntry(timeControlEntry);
        }
    }

    // Reads the lock's state first under a cancelable progress dialog; only on success is the lock
    // path screen shown, after the device and PIN are put into the admin view model. Errors go to
    // ErrorHandler when it knows the code, otherwise to an error dialog with both codes.
    @Override
    public void openLockPathOptimization(int nukiId, int securityPin) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowLockPathSettings, nukiId = " + nukiId);
        }
        final Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null) {
            return;
        }

        final CancelableProgressDialog progressDialog = new CancelableProgressDialog(this);
        progressDialog.showCancelable(0, R.string.progress_fetch_admin_data, connectionManager, device.getId());

        new KeyturnerStateRequester(this, connectionManager, new KeyturnerStateRequester.ResultCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                if (logger.isInfoEnabled()) {
                    logger.info("keyturner state for lock path config has been read");
                }
                // The read is asynchronous, so the activity may be finishing when it returns; then
                // nothing is shown.
                if (isFinishing()) {
                    return;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_from_top, R.animator.slide_out_to_bottom, R.animator.slide_in_from_bottom, R.animator.slide_out_to_top);
                transaction.replace(R.id.container, withSmartLockSelection(new KeyturnerLockPathSettingsFragment(), nukiId, securityPin));
                transaction.addToBackStack("mainBackStack");
                // commitAllowingStateLoss lets the result land even if the state was saved during
                // the read, where commit would throw.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onError(int responseCode, int innerCode) {
                progressDialog.dismiss();

                if (ErrorHandler.canHandle(responseCode)) {
                    ErrorHandler.handle(MainActivity.this, device, responseCode);
                    return;
                }
                showErrorDialog(R.string.text_lock_path_dialog_no_connection, responseCode, innerCode);
            }
        }, device).requestKeyturnerState(true);
    }

    // Page 11 in onShowPage: the default list, then the device's settings at section 20.
    public static void startNukiPage11(Context context, int nukiId) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("page", 11);
        i.putExtra("nukiId", nukiId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // Setup for this device replaces this activity.
    @Override
    public void onStartSetupForDevice(int nukiId) {
        startActivity(ManageSmartLockActivity.IntentFactory.createFinishInitializationIntent(this, nukiId));
        finish();
    }

    // A requestCode of 0 means the caller wants no result, so no target fragment is set.
    public final void showOpenerInvite(int nukiId, int securityPin, boolean backstacked, byte invitationType, int requestCode) {
        Fragment fragment = OpenerManageUsersInviteFragment.newInstance(nukiId, securityPin, backstacked, invitationType, false);
        if (requestCode != 0) {
            fragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        }
        showFragment(fragment, 2);
    }

    // Shows or hides the action bar together with the headline separator; without a support action
    // bar it does nothing.
    public void setToolbarVisible(boolean visible) {
        if (getSupportActionBar() == null) {
            return;
        }
        if (visible) {
            findViewById(R.id.headline_separator).setVisibility(View.VISIBLE);
            getSupportActionBar().show();
        } else {
            findViewById(R.id.headline_separator).setVisibility(View.GONE);
            getSupportActionBar().hide();
        }
    }

    // The PIN dialog reports to the fragment in the container under requestCode; askNewSecurityPin
    // builds the same dialog with true as the last argument.
    @Override
    public void askSecurityPin(Authorization device, int requestCode, int origin) {
        FragmentManager fm = getSupportFragmentManager();
        AskSecurityPinDialogFragment dialog = AskSecurityPinDialogFragment.newInstance(device, origin, false);
        dialog.setTargetFragment(fm.findFragmentById(R.id.container), requestCode);
        dialog.show(fm, "askSecurityPin");
    }

    @Override
    public void onShowConnectionInfo(int nukiId) {
        showFragment(ConnectionInfoOverviewFragment.newInstance(nukiId), 2);
    }

    // The bottom sheet's "activate Bluetooth" button asks for the same thing.
    @Override
    public void onSettingsRequested() {
        onBluetoothRequired();
    }

    @Override
    public void onBluetoothRequired() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1000);
    }

    @Override
    public void updateTitle(CharSequence title) {
        setTitle(title);
    }

    @Override
    public void openNukiWeb(int nukiId, int securityPin) {
        inSubActivity = true;
        startActivity(NukiWebActivity.createIntent(this, nukiId, securityPin, 0),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // Maps the page extra to a screen, with 7 as the default. forceReload goes to pages 1 and 2 as
    // forceReplace, which also skips the animation. Pages 10 to 16 first show the default list and
    // then the device screen without animation on the main back stack, so back returns to the
    // list; an unknown device id shows the list alone.
    @Override
    public void onShowPage(Intent intent) {
        // Hidden here; the list pages turn it back on.
        warningsIcon.setVisible(false);

        int page = intent.getIntExtra("page", 7);
        boolean reloadData = intent.getBooleanExtra("forceReload", false);
        if (logger.isTraceEnabled()) {
            logger.trace("page change requested, page = " + page);
        }

        int nukiId = intent.getIntExtra("nukiId", -1);
        Authorization device = null;
        if (nukiId != -1) {
            device = AuthorizationStore.getById(nukiId);
        }
        switch (page) {
            case 1:
                // The widget's lock action, -1 when absent, is handed to the list.
                showNukisPage(nukiId, reloadData, intent.getIntExtra("widgetLockAction", -1));
                break;
            case 2:
                showAllDevicesPage(nukiId, reloadData, intent.getIntExtra("widgetLockAction", -1));
                break;
            case 3:
                openManageDeviceList();
                break;
            case 4:
                showInvitePage((byte) 0);
                break;
            case 5:
                openHelp();
                break;
            case 6:
                openSettings();
                break;
            case 8:
                showDefaultNukisPage(-1, false);
                showWarnings(true);
                break;
            case 9:
                nukisPager.showNukis();
                break;
            case 10:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    showDeviceSettings(device, 2, true);
                }
                break;
            case 11:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    showDeviceSettings(device, 20, true);
                }
                break;
            case 12:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    // The keypad section depends on the type: 11 for type 0, 31 for type 2; any
                    // other type throws here, so a keypad intent must name a type 0 or 2 device.
                    // Example: a type 2 device opens its settings at section 31.
                    final int keypadSection;
                    if (device.getDeviceType() == 0) {
                        keypadSection = 11;
                    } else if (device.getDeviceType() == 2) {
                        keypadSection = 31;
                    } else {
                        throw new IllegalStateException("non-allowed device type for manage keypad codes: " + device.getDeviceType());
                    }
                    showDeviceSettings(device, keypadSection, true);
                }
                break;
            case 13:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    showDeviceSettings(device, 10, true);
                }
                break;
            case 14:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    // Admin is stacked on the settings with the stored PIN, so back goes admin,
                    // then settings, then the list.
                    showDeviceSettings(device, 0, true);
                    showAdminSettings(device, device.getSecurityPin(), true);
                }
                break;
            case 16:
                showDefaultNukisPage(-1, false);
                if (device != null) {
                    showDeviceSettings(device, 30, true);
                }
                break;
            case 7:
            default:
                // The default also covers unknown page numbers and page 7 itself.
                showNukisPage(intent.getIntExtra("nukiId", -1), false, -1);
                break;
        }
    }

    // The location picker returns its choice to the fragment in the container under requestCode.
    @Override
    public void requestLocation(int nukiId, int requestCode) {
        showDeviceActionsBottomSheet();
        warningsIcon.setVisible(false);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = DeviceLocationPickerFragment.newInstance(nukiId);
        fragment.setTargetFragment(fm.findFragmentById(R.id.container), requestCode);
        showFragment(fragment, 2);
    }

    @Override
    public void onCalibrate(int nukiId, int securityPin) {
        openCalibration(nukiId, securityPin, false);
    }

    @Override
    public void onAutoUnlockSettingsRequested(int nukiId) {
        showDeviceActionsBottomSheet();
        openSmartActionCenter(nukiId, 3002);
    }

    @Override
    public void openPushSettings(Authorization device, int securityPin) {
        inSubActivity = true;
        startActivity(PushMainActivity.createIntent(this, device.getId(), securityPin, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    @Override
    public void onDoorTimeControlEntrySaved(int nukiId, TimeControlEntry timeControlEntry) {
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof DoorTimeControlListFragment) {
            ((DoorTimeControlListFragment) listTarget).updateEntry(timeControlEntry);
        }
    }

    @Override
    public void openCalibration(int nukiId, int securityPin, boolean backstacked) {
        showDeviceActionsBottomSheet();
        warningsIcon.setVisible(false);
        showFragment(withArguments(new KeyturnerCalibrationFragment(), KeyturnerCalibrationFragment.createArguments(nukiId, securityPin, backstacked)), 2);
    }

    public final void showKeyturnerInvite(int nukiId, int securityPin, boolean backstacked, byte invitationType, int requestCode) {
        Fragment fragment = withArguments(new KeyturnerManageUsersInviteFragment(), BaseInviteFragment.createArguments(nukiId, securityPin, backstacked, invitationType, false));
        if (requestCode != 0) {
            fragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        }
        showFragment(fragment, 2);
    }

    @Override
    public void onOpenerTimeControlEntrySaved(int nukiId, TimeControlEntry timeControlEntry) {
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof OpenerTimeControlListFragment) {
            ((OpenerTimeControlListFragment) listTarget).updateEntry(timeControlEntry);
        }
    }

    // Type 0 opens the door sensor activity with origin ADMINISTRATION; type 3 shows its door
    // sensor warning screen; any other type is logged.
    @Override
    @SuppressLint("SwitchIntDef")
    public void openDoorSensor(Authorization device, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening door sensor settings for nuki " + device.getId());
        }
        switch (device.getDeviceType()) {
            case 0:
                startActivity(ManageDoorSensorActivity.createOriginIntent(this, device.getId(), securityPin, ManageDoorSensorActivity.Origin.ADMINISTRATION, null),
                        ActivityOptions.makeCustomAnimation(this,
                                R.anim.activity_slide_in_from_bottom,
                                R.anim.activity_slide_out_to_top).toBundle());
                break;
            case 3:
                showFragment(withArguments(new DoorDoorSensorWarningFragment(), DoorDoorSensorWarningFragment.createArguments(device.getId(), securityPin)), 2);
                break;
            default:
                logger.warn("unknown device type for door sensor settings, type = " + device.getDeviceType());
                break;
        }
    }

    // Ignored while paused. Types 0, 1 and 2 get an admin fragment on the main back stack, without
    // animation when forceReplace is set; type 3 starts its own activity with payment state false
    // and no fragment is shown.
    @SuppressLint("SwitchIntDef")
    public final void showAdminSettings(Authorization device, int securityPin, boolean forceReplace) {
        if (paused) {
            logger.warn("tried to open admin settings but activity has been finished in the meantime");
            return;
        }
        Fragment fragment = null;
        switch (device.getDeviceType()) {
            case 0:
                fragment = KeyturnerAdminFragment.newInstance(device.getId(), device.getName(), securityPin);
                break;
            case 1:
                fragment = BoxAdminFragment.newInstance(device.getId(), device.getName(), securityPin, false);
                break;
            case 2:
                fragment = OpenerAdminFragment.newInstance(device.getId(), device.getName(), securityPin);
                break;
            case 3:
                SmartDoorAdminSettingsActivity.Companion.startWithPaymentState(this, device.getId(), securityPin, false);
                break;
            default:
                logger.warn("unknown device type for manage permissions, type = " + device.getDeviceType());
                break;
        }
        if (fragment == null) {
            return;
        }
        replaceFragment(fragment, 2, forceReplace);
    }

    @Override
    public void editEntry(int nukiId, int securityPin, TimeControlEntry timeControlEntry) {
        if (logger.isDebugEnabled()) {
            logger.debug("onDoorShowTimeControlDetailEntry, nukiId = " + nukiId + ", entry id = " + timeControlEntry.getId());
        }
        showFragment(withArguments(new DoorTimeControlEditFragment(), DoorTimeControlEditFragment.newArguments(nukiId, securityPin, timeControlEntry)), 2);
    }

    // Closes the settings screen; with showOverview it also starts the reset flow with device id
    // -1, PIN 0 and origin 1.
    @Override
    public void onSettingsClosed(boolean showOverview) {
        getSupportFragmentManager().popBackStack();
        if (showOverview) {
            onResetDevice(-1, 0, 1);
        }
    }

    @Override
    public void onDeviceRenamed(CharSequence title) {
        updateTitle(title);
        sendWidgetUpdateBroadcasts();
    }

    // Checks the device's PIN, then starts the firmware update with the PIN that passed. There is
    // one automatic retry: a first unhandled failure calls this again with retried true, and a
    // second one shows the no-connection error. An entered PIN restarts the check with the latest
    // PIN and askForPin as reported. Each attempt shows its own progress dialog and every callback
    // dismisses it.
    public final void fetchAdminDataForUpdate(boolean retried, boolean askForPin, Authorization device, int securityPin) {
        CancelableProgressDialog progressDialog = new CancelableProgressDialog(this);
        progressDialog.showCancelable(0, R.string.progress_fetch_admin_data, connectionManager, device.getId());
        PinHelper.checkSecurityPin(this, connectionManager, device, securityPin, askForPin, new PinHelper.SecurityPinCallback() {
            // Latest PIN for this attempt, updated by onPinChanged and used for the restart and
            // the retry.
            public int currentPin = securityPin;

            @Override
            public void onSuccess(int pin) {
                progressDialog.dismiss();
                MainActivity.this.startFirmwareUpdate(device.getId(), pin);
            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinChanged(int pin) {
                currentPin = pin;
            }

            @Override
            public void onPinEntered(boolean pinRequested) {
                progressDialog.dismiss();
                fetchAdminDataForUpdate(false, pinRequested, device, currentPin);
            }

            @Override
            public void onFailure(int responseCode, int innerCode) {
                progressDialog.dismiss();
                if (ErrorHandler.canHandle(responseCode)) {
                    ErrorHandler.handle(MainActivity.this, device, responseCode);
                    return;
                }
                if (retried) {
                    showErrorDialog(R.string.text_firmware_update_no_connection_keyturner, responseCode, innerCode);
                    return;
                }
                fetchAdminDataForUpdate(true, false, device, currentPin);
            }

            @Override
            public void onRetry() {
                progressDialog.dismiss();
            }
        });
    }

    // Types 0, 2 and 3 each have a time control list; type 0 gets its device and PIN through the
    // admin view model. Other types are logged and nothing opens.
    @Override
    @SuppressLint("SwitchIntDef")
    public void openTimeControl(Authorization device, int securityPin) {
        Fragment fragment;
        switch (device.getDeviceType()) {
            case 0:
                fragment = withSmartLockSelection(new KeyturnerTimeControlListFragment(), device.getId(), securityPin);
                break;
            case 2:
                fragment = OpenerTimeControlListFragment.newInstance(device.getId(), securityPin);
                break;
            case 3:
                fragment = withArguments(new DoorTimeControlListFragment(), DoorTimeControlListFragment.createArguments(device.getId(), securityPin));
                break;
            default:
                logger.warn("unknown device type for time control, type = " + device.getDeviceType());
                fragment = null;
                break;
        }
        if (fragment == null) {
            return;
        }
        showFragment(fragment, 2);
    }

    // Same choice as showNukisPage, without a widget action.
    public final void showDefaultNukisPage(int nukiId, boolean forceReplace) {
        if (AuthorizationStore.getAll(true).size() > 0) {
            showFavouritesPage(nukiId, forceReplace, -1);
        } else {
            showAllDevicesPage(nukiId, forceReplace, -1);
        }
    }

    @Override
    public void openDoorSetup() {
        startActivity(ManageDoorActivity.createIntent(this),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_right,
                        R.anim.activity_slide_out_to_left).toBundle());
    }

    @Override
    public void onEditEntryRequested(int nukiId, int securityPin, TimeControlEntry timeControlEntry) {
        if (logger.isDebugEnabled()) {
            logger.debug("onOpenerShowTimeControlDetailEntry, nukiId = " + nukiId + ", entry id = " + timeControlEntry.getId());
        }
        showFragment(OpenerTimeControlEditFragment.newInstance(nukiId, securityPin, timeControlEntry), 2);
    }

    // Shows the full device list and sets the pager to page type 2 and current page 2; the
    // warnings icon is shown again.
    public final void showAllDevicesPage(int nukiId, boolean forceReplace, int widgetAction) {
        warningsIcon.setVisible(true);
        showNukisFragment(NukisFragment.newInstance(false, nukiId, widgetAction), false, forceReplace);
        nukisPager.setPageType(2);
        NukisPagerController pager = nukisPager;
        if (pager != null) {
            pager.setCurrentPage(2);
        }
    }

    @Override
    public void onTimeControlEntryDeleted(int nukiId, TimeControlEntry timeControlEntry) {
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof KeyturnerTimeControlListFragment) {
            ((KeyturnerTimeControlListFragment) listTarget).deleteEntry(timeControlEntry);
        }
    }

    // One settings fragment per type, with the device and the section to open put into the view
    // model first; an unknown type throws IllegalStateException. The screen goes on the main back
    // stack, without animation when forceReplace is set.
    public final void showDeviceSettings(Authorization device, int section, boolean forceReplace) {
        Fragment fragment;
        if (device.getDeviceType() == 0) {
            fragment = withDeviceSettingsSelection(new KeyturnerDeviceSettingsFragment(), device.getId(), section);
        } else if (device.getDeviceType() == 2) {
            fragment = withDeviceSettingsSelection(new OpenerDeviceSettingsFragment(), device.getId(), section);
        } else if (device.getDeviceType() == 1) {
            fragment = withDeviceSettingsSelection(new BoxDeviceSettingsFragment(), device.getId(), section);
        } else if (device.getDeviceType() == 3) {
            fragment = withDeviceSettingsSelection(new DoorDeviceSettingsFragment(), device.getId(), section);
        } else {
            throw new IllegalStateException("unknown device type " + device.getDeviceType());
        }
        replaceFragment(fragment, 2, forceReplace);
    }

    // With exactly one invitable device its screen opens directly, chosen by type and keypad: type
    // 1 gets the box invite, type 0 the users and codes pager with a keypad or the invite without,
    // type 2 with a keypad its pager, and any other case the opener invite. No devices or several
    // show the device list to pick from.
    public final void showInvitePage(byte inviteType) {
        List<Authorization> devicesByDevicetype = getInvitableDevices();
        int count = devicesByDevicetype.size();

        if (logger.isDebugEnabled()) {
            logger.debug("showInvitePage, origin = " + (int) inviteType + ", count = " + count);
        }

        if (count == 1) {
            Authorization device = devicesByDevicetype.get(0);
            Fragment f;
            if (device.getDeviceType() == 1) {
                f = withArguments(new BoxManageUsersInviteFragment(), BaseInviteFragment.createArguments(device.getId(), device.getSecurityPin(), true, inviteType, false));
            } else if (device.getDeviceType() == 0 && device.hasKeypad()) {
                f = KeyturnerManageListPagerFragment.newInstance(device.getId(), device.getSecurityPin(), inviteType, 0);
            } else if (device.getDeviceType() == 0 && !device.hasKeypad()) {
                f = withArguments(new KeyturnerManageUsersInviteFragment(), BaseInviteFragment.createArguments(device.getId(), device.getSecurityPin(), true, inviteType, false));
            } else if (device.getDeviceType() == 2 && device.hasKeypad()) {
                f = OpenerManageListPagerFragment.newInstance(device.getId(), device.getSecurityPin(), inviteType, 0);
            } else {
                f = OpenerManageUsersInviteFragment.newInstance(device.getId(), device.getSecurityPin(), true, inviteType, false);
            }
            showFragment(f, 2);
        } else {
            showInviteDeviceList();
        }
    }

    // Skipped while finishing, so no dialog is attached to an activity on its way out.
    public final void showErrorDialog(int messageId, int responseCode, int innerCode) {
        if (isFinishing()) {
            return;
        }
        ErrorDialog dialogBox = new ErrorDialog(this);
        dialogBox.setMessage(messageId);
        dialogBox.setErrorCodes(responseCode, innerCode);
        dialogBox.setPositiveButton(android.R.string.ok, null);
        dialogBox.show();
    }

    // Pushed as an unnamed back stack entry (mode 1), unlike the screens on the main back stack;
    // the result goes to the container fragment under requestCode.
    @Override
    public void openUnlockAction(int nukiId, int requestCode) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = KeyturnerSetUnlatchSettingFragment.newInstance(nukiId);
        fragment.setTargetFragment(fm.findFragmentById(R.id.container), requestCode);
        showFragment(fragment, 1);
    }

    @Override
    public void onDoorTimeControlEntryDeleted(int nukiId, TimeControlEntry timeControlEntry) {
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof DoorTimeControlListFragment) {
            ((DoorTimeControlListFragment) listTarget).deleteEntry(timeControlEntry);
        }
    }

    // Only types 0 and 3 have night mode; type 0 gets its device and PIN through the admin view
    // model. Other types are logged and nothing opens.
    @Override
    @SuppressLint("SwitchIntDef")
    public void openNightMode(Authorization device, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening night mode settings for nuki " + device.getId());
        }
        Fragment fragment = null;
        switch (device.getDeviceType()) {
            case 0:
                fragment = withSmartLockSelection(new KeyturnerNightModeSettingsFragment(), device.getId(), securityPin);
                break;
            case 3:
                fragment = withArguments(new DoorNightModeSettingsFragment(), DoorNightModeSettingsFragment.createArguments(device.getId(), securityPin));
                break;
            default:
                logger.warn("unknown device type for night mode settings, type = " + device.getDeviceType());
                break;
        }

        if (fragment == null) {
            return;
        }

        showFragment(fragment, 2);
    }

    // Asks for a widget to be pinned for the device, labelled with its name or, when that is
    // empty, its default name. The device must exist in the store, as it is read without a null
    // check.
    @Override
    public void onAddWidget(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        String deviceName = device.getName();
        WidgetHelper.requestPin(this, nukiId, TextUtils.isEmpty(deviceName) ? device.getDefaultName() : deviceName);
    }

    // Shows a device list page as the root: screens stacked on the main back stack are popped, and
    // the new list is only committed if the current one differs in class or in favourites mode, or
    // a replace is forced. It is added with no back stack entry, so back from the list leaves the
    // activity. Example: a favourites list is showing and all devices are requested;
    // isFavouritesOnly true differs from false, so the list is replaced.
    public final void showNukisFragment(Fragment fragment, boolean favourites, boolean forceReplace) {
        FragmentManager fm = getSupportFragmentManager();
        boolean samePage = true;
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entries named mainBackStack
        // are popped too; with no such entry nothing is popped.
        fm.popBackStackImmediate("mainBackStack", 1);
        Fragment current = fm.findFragmentById(R.id.container);
        if (!(current instanceof NukisFragment) || !(fragment instanceof NukisFragment)
                || ((NukisFragment) current).isFavouritesOnly() != favourites) {
            samePage = false;
        }
        if (forceReplace && logger.isInfoEnabled()) {
            logger.info("replace of fragment is forced, current = " + current + ", new = " + fragment);
        }
        // Same class and same mode without force means the right list is already visible; it is
        // kept, with its scroll and selection.
        if (!forceReplace && current != null && current.getClass() == fragment.getClass() && samePage) {
            if (logger.isInfoEnabled()) {
                logger.info("fragment is already visible: " + fragment);
            }
            return;
        }
        showFragment(fragment, 0);
    }

    // The settings open at section 0 with animation.
    @Override
    public void onDeviceSettingsRequested(int nukiId) {
        openDeviceSettings(AuthorizationStore.getById(nukiId), 0);
    }

    @Override
    public void askNewSecurityPin(Authorization device, int requestCode, int origin) {
        FragmentManager fm = getSupportFragmentManager();
        AskSecurityPinDialogFragment dialog = AskSecurityPinDialogFragment.newInstance(device, origin, true);
        dialog.setTargetFragment(fm.findFragmentById(R.id.container), requestCode);
        dialog.show(fm, "askSecurityPin");
    }

    // Types 0, 2 and 3 with a keypad get a pager of users and codes, opening on codes (page 1)
    // when showCodesPage is set and on users (0) otherwise; without a keypad, and for type 1, the
    // plain users list is shown.
    @Override
    @SuppressLint("SwitchIntDef")
    public void onShowManageUsers(Authorization device, int securityPin, byte invitationType, boolean showCodesPage) {
        switch (device.getDeviceType()) {
            case 0:
                if (device.hasKeypad()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to manage switcher fragment");
                    }
                    showFragment(KeyturnerManageListPagerFragment.newInstance(device.getId(), securityPin, invitationType, showCodesPage ? 1 : 0), 2);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to default manage users fragment");
                    }
                    showFragment(KeyturnerManageUsersListFragment.newInstance(device.getId(), securityPin, invitationType), 2);
                }
                break;
            case 1:
                showFragment(BoxManageUsersListFragment.newInstance(device.getId(), securityPin, invitationType), 2);
                break;
            case 2:
                if (device.hasKeypad()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to opener manage switcher fragment");
                    }
                    showFragment(OpenerManageListPagerFragment.newInstance(device.getId(), securityPin, invitationType, showCodesPage ? 1 : 0), 2);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to opener default manage users fragment");
                    }
                    showFragment(OpenerManageUsersListFragment.newInstance(device.getId(), securityPin, invitationType), 2);
                }
                break;
            case 3:
                if (device.hasKeypad()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to door manage switcher fragment");
                    }
                    showFragment(DoorManageListPagerFragment.newInstance(device.getId(), securityPin, invitationType, showCodesPage ? 1 : 0), 2);
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("redirecting user to door default manage users fragment");
                    }
                    showFragment(DoorManageUsersListFragment.newInstance(device.getId(), securityPin, invitationType), 2);
                }
                break;
            default:
                logger.warn("unknown device type for manage permissions, type = " + device.getDeviceType());
                break;
        }
    }

    // inSubActivity keeps notifications and the page during the reset. The flow checks location
    // first and runs under request 205, whose result onActivityResult handles.
    @Override
    public void onResetDevice(int nukiId, int securityPin, int origin) {
        inSubActivity = true;
        new ResetLauncher().checkLocationThenLaunch(this, 205, nukiId, origin, securityPin, null);
    }

    @Override
    public void onShowBoxUserBasicData(Authorization device, int securityPin, BoxAuthEntry entry) {
        showFragment(withArguments(new BoxManageUsersBasicDataFragment(), BoxManageUsersBasicDataFragment.createArguments(device.getId(), securityPin, entry)), 2);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onShowUserBasicData(Authorization device, int securityPin, AuthEntry entry, int requestCode) {
        Fragment fragment;
        switch (device.getDeviceType()) {
            case 0:
                fragment = KeyturnerManageUsersBasicDataFragment.newInstance(device.getId(), securityPin, entry);
                break;
            case 2:
                fragment = OpenerManageUsersBasicDataFragment.newInstance(device.getId(), securityPin, entry);
                break;
            case 3:
                fragment = DoorManageUsersBasicDataFragment.newInstance(device.getId(), securityPin, entry);
                break;
            default:
                logger.warn("unknown device type for manage users basic entry, type = " + device.getDeviceType());
                fragment = null;
                break;
        }
        if (fragment == null) {
            return;
        }
        fragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        showFragment(fragment, 2);
    }

    // With a keypad, types 0, 2 and 3 go to the users and codes screen; without one, and for type
    // 1, straight to the invite screen with invitation type 0 and no result wanted.
    @Override
    @SuppressLint("SwitchIntDef")
    public void onManageUsersRequested(Authorization device, int securityPin, boolean backstacked) {
        switch (device.getDeviceType()) {
            case 0:
                if (device.hasKeypad()) {
                    onShowManageUsers(device, securityPin, (byte) 0, false);
                } else {
                    showKeyturnerInvite(device.getId(), securityPin, backstacked, (byte) 0, 0);
                }
                break;
            case 1:
                showBoxInvite(device.getId(), securityPin, backstacked, (byte) 0);
                break;
            case 2:
                if (device.hasKeypad()) {
                    onShowManageUsers(device, securityPin, (byte) 0, false);
                } else {
                    showOpenerInvite(device.getId(), securityPin, backstacked, (byte) 0, 0);
                }
                break;
            case 3:
                if (device.hasKeypad()) {
                    onShowManageUsers(device, securityPin, (byte) 0, false);
                } else {
                    showDoorInvite(device.getId(), securityPin, backstacked, (byte) 0, 0);
                }
                break;
            default:
                logger.warn("unknown device type for activity log, type = " + device.getDeviceType());
                break;
        }
    }

    // Invitation type 1 for types 0 and 3, type 0 for types 1 and 2; requestCode is passed on for
    // every type but 1, whose invite takes none.
    @Override
    @SuppressLint("SwitchIntDef")
    public void onShowInvite(Authorization device, int securityPin, boolean backstacked, int requestCode) {
        switch (device.getDeviceType()) {
            case 0:
                showKeyturnerInvite(device.getId(), securityPin, backstacked, (byte) 1, requestCode);
                break;
            case 1:
                showBoxInvite(device.getId(), securityPin, backstacked, (byte) 0);
                break;
            case 2:
                showOpenerInvite(device.getId(), securityPin, backstacked, (byte) 0, requestCode);
                break;
            case 3:
                showDoorInvite(device.getId(), securityPin, backstacked, (byte) 1, requestCode);
                break;
            default:
                logger.warn("unknown device type for manage users show invite, type = " + device.getDeviceType());
                break;
        }
    }

    public final void showDoorInvite(int nukiId, int securityPin, boolean backstacked, byte invitationType, int requestCode) {
        Fragment fragment = DoorManageUsersInviteFragment.newInstance(nukiId, securityPin, backstacked, invitationType, false);
        if (requestCode != 0) {
            fragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        }
        showFragment(fragment, 2);
    }

    public final void showBoxInvite(int nukiId, int securityPin, boolean backstacked, byte invitationType) {
        showFragment(withArguments(new BoxManageUsersInviteFragment(), BaseInviteFragment.createArguments(nukiId, securityPin, backstacked, invitationType, false)), 2);
    }

    // If the box users list is already showing it reloads in place; otherwise the users screen for
    // the device is opened.
    @Override
    public void onShowUsersList(int nukiId, int securityPin, byte inviteType) {
        Fragment visible = getSupportFragmentManager().findFragmentById(R.id.container);
        if (visible instanceof BoxManageUsersListFragment) {
            ((BoxManageUsersListFragment) visible).reload();
        } else {
            onShowManageUsers(AuthorizationStore.getById(nukiId), securityPin, inviteType, false);
        }
    }

    // The box user screen's details row opens the same detail screen.
    @Override
    public void onEntryChosen(Authorization device, int securityPin, AuthEntry authEntry) {
        onShowUserDetails(device, securityPin, authEntry);
    }

    // The keypad code screen's detail link opens the same detail screen as the users list.
    @Override
    public void onOpenDetailInfo(Authorization nukiDevice, int securityPin, AuthEntry authEntryInfo) {
        onShowUserDetails(nukiDevice, securityPin, authEntryInfo);
    }

    @Override
    public void onShowUserDetails(Authorization device, int securityPin, AuthEntry entry) {
        showFragment(ManageUsersDetailDataFragment.newInstance(device.getId(), entry), 2);
    }

    @Override
    public void onAuthEntryRequested(Authorization device, KeypadAuthEntry entry, int requestCode) {
        Fragment toShow = ManageKeypadCodesEditCodeFragment.newInstance(device.getId(), entry);
        toShow.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.container), requestCode);
        showFragment(toShow, 2);
    }

    // The editor's result goes to the source fragment under requestCode, not to the fragment in
    // the container.
    @Override
    @SuppressLint("SwitchIntDef")
    public void openCodeEditor(Fragment source, Authorization device, int securityPin, KeypadAuthEntry entry, byte inviteType, int requestCode) {
        Fragment fragment;
        switch (device.getDeviceType()) {
            case 0:
                fragment = KeyturnerManageKeypadCodesBasicDataFragment.newInstance(device.getId(), securityPin, inviteType, entry);
                break;
            case 2:
                fragment = OpenerManageKeypadCodesBasicDataFragment.newInstance(device.getId(), securityPin, inviteType, entry);
                break;
            case 3:
                fragment = DoorManageKeypadCodesBasicDataFragment.newInstance(device.getId(), securityPin, inviteType, entry);
                break;
            default:
                logger.warn("unknown device type for manage keypad code basic, type = " + device.getDeviceType());
                fragment = null;
                break;
        }
        if (fragment == null) {
            return;
        }
        fragment.setTargetFragment(source, requestCode);
        showFragment(fragment, 2);
    }

    // reloadPage redraws the page from the activity's intent; otherwise the editor is left and the
    // saved entry is given to the box users list if that is now on top.
    @Override
    public void onBoxAuthorizationSaved(int nukiId, BoxAuthEntry authorization, boolean reloadPage) {
        if (reloadPage) {
            onShowPage(getIntent());
        } else {
            onBackPressed();
            Fragment visible = getSupportFragmentManager().findFragmentById(R.id.container);
            if (visible instanceof BoxManageUsersListFragment) {
                ((BoxManageUsersListFragment) visible).onAuthorizationUpdated(authorization);
            }
        }
    }

    // The editor is left first so the users list, if it is now on top, can drop the deleted entry.
    @Override
    public void onBoxAuthorizationDeleted(int nukiId, BoxAuthEntry authorization) {
        onBackPressed();
        Fragment visible = getSupportFragmentManager().findFragmentById(R.id.container);
        if (visible instanceof BoxManageUsersListFragment) {
            ((BoxManageUsersListFragment) visible).onAuthorizationDeleted(authorization);
        }
    }

    // Runs the warnings checker on the background thread. With checkForPermissions, each device
    // with pending fences is logged, and its pending flag is cleared and saved once the checker
    // reports no location problems. doRate is passed to the checker.
    public final void checkForWarnings(boolean doRate, boolean checkForPermissions) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (logger.isDebugEnabled()) {
                    logger.debug("checkForWarnings");
                }
                WarningsChecker checker = new WarningsChecker(MainActivity.this);
                checker.check(doRate);

                if (checkForPermissions) {
                    for (Authorization device : AuthorizationStore.getAll(false)) {
                        if (!device.areFencesPending()) {
                            continue;
                        }
                        logger.warn("location settings are correct, but fences are pending for nuki " + device.getId());
                        if (!device.isAutoUnlockEnabled()) {
                            logger.warn("fences are pending, but not required for nuki " + device.getId());
                        }
                        // Pending fences are only cleared once location works; otherwise they stay
                        // set for the next check.
                        if (!checker.hasLocationProblems()) {
                            device.clearFencesPending();
                            AuthorizationStore.save(device);
                        }
                    }
                }

                // the user was sent to the system settings and now all permissions are fine
                if (redirectedToSettings && !checker.hasLocationProblems()) {
                    redirectedToSettings = false;
                    logger.warn("restarting service after changed permissions (sent user to system settings)!");
                    FenceManager2.stop(MainActivity.this);
                    FenceManager2.start(MainActivity.this);
                }
            }
        });
    }

    // Same PIN check, single retry and progress handling as fetchAdminDataForUpdate, ending in the
    // admin screen instead of the firmware update.
    public final void fetchAdminData(boolean retried, boolean askForPin, Authorization device, int securityPin) {
        CancelableProgressDialog progressDialog = new CancelableProgressDialog(this);
        progressDialog.showCancelable(0, R.string.progress_fetch_admin_data, connectionManager, device.getId());
        PinHelper.checkSecurityPin(this, connectionManager, device, securityPin, askForPin, new PinHelper.SecurityPinCallback() {
            public int currentPin = securityPin;

            @Override
            public void onSuccess(int pin) {
                progressDialog.dismiss();
                MainActivity.this.showAdminSettings(device, pin, false);
            }

            @Override
            public void onCanceled() {
                progressDialog.dismiss();
            }

            @Override
            public void onPinChanged(int pin) {
                currentPin = pin;
            }

            @Override
            public void onPinEntered(boolean pinRequested) {
                progressDialog.dismiss();
                fetchAdminData(false, pinRequested, device, currentPin);
            }

            @Override
            public void onFailure(int responseCode, int innerCode) {
                progressDialog.dismiss();
                if (ErrorHandler.canHandle(responseCode)) {
                    ErrorHandler.handle(MainActivity.this, device, responseCode);
                    return;
                }
                if (retried) {
                    showErrorDialog(R.string.text_firmware_update_no_connection_keyturner, responseCode, innerCode);
                    return;
                }
                fetchAdminData(true, false, device, currentPin);
            }

            @Override
            public void onRetry() {
                progressDialog.dismiss();
            }
        });
    }

    // If the calibrated device supports a door sensor that still needs setting up, the calibration
    // screen is popped and the door sensor choice replaces it, told in isOriginAdmin whether the
    // calibration came from the admin screen. Otherwise the toolbar is shown again and the
    // calibration is left through back handling.
    @Override
    public void onCalibrationFinished(int nukiId, int securityPin, boolean backstacked) {
        if (logger.isDebugEnabled()) {
            logger.debug("calibration finished for nuki " + nukiId);
        }
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device != null && device.supportsDoorSensor() && device.needsDoorSensorSetup()) {
            getSupportFragmentManager().popBackStack();
            Bundle choiceArguments = new Bundle();
            choiceArguments.putBoolean("isOriginAdmin", backstacked);
            showFragment(withArguments(withSmartLockSelection(new KeyturnerCalibrationDoorSensorChoiceFragment(), nukiId, securityPin), choiceArguments), 2);
            return;
        }
        setToolbarVisible(true);
        onBackPressed();
    }

    // The admin screens name the same steps differently: the smart lock's AdminActions and the
    // opener's OpenerCommands both land on the methods above.
    @Override
    public void openFirmwareUpdate(int nukiId, int securityPin) {
        startFirmwareUpdate(nukiId, securityPin);
    }

    @Override
    public void openLocation(int nukiId, int requestCode) {
        requestLocation(nukiId, requestCode);
    }

    @Override
    public void openManagePush(Authorization device, int securityPin) {
        openPushSettings(device, securityPin);
    }

    @Override
    public void configureBatteryType(Authorization device, int securityPin) {
        openBatteryType(device, securityPin);
    }

    // The smart lock's admin screen starts the factory reset with the device type the reset
    // flow needs; 205 is the request code the reset result comes back under.
    @Override
    public void openReset(int nukiId, int deviceType, int securityPin) {
        inSubActivity = true;
        new ResetLauncher().checkLocationThenLaunch(this, 205, nukiId, deviceType, securityPin, null);
    }

    // inSubActivity keeps notifications and the page while the update runs; origin OTHER tells the
    // update screen it was not opened from calibration.
    @Override
    public void startFirmwareUpdate(int nukiId, int securityPin) {
        if (logger.isInfoEnabled()) {
            logger.info("opening firmware update for nuki " + nukiId);
        }
        inSubActivity = true;
        startActivity(FirmwareUpdateActivity.createIntent(this, nukiId, securityPin, FirmwareUpdateActivity.Origin.OTHER),
                ActivityOptions.makeCustomAnimation(this,
                        R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top).toBundle());
    }

    // Types 0, 2 and 3 each have a battery type screen; other types are logged and nothing opens.
    @Override
    @SuppressLint("SwitchIntDef")
    public void openBatteryType(Authorization device, int securityPin) {
        ExtendedSettingsFragment fragment;
        switch (device.getDeviceType()) {
            case 0:
                fragment = KeyturnerBatteryTypeDataFragment.newInstance(device.getId(), securityPin);
                break;
            case 2:
                fragment = OpenerBatteryTypeDataFragment.newInstance(device.getId(), securityPin);
                break;
            case 3:
                fragment = DoorBatteryTypeDataFragment.newInstance(device.getId(), securityPin);
                break;
            default:
                logger.warn("unknown device type for battery type, type = " + device.getDeviceType());
                fragment = null;
                break;
        }
        if (fragment == null) {
            return;
        }
        showFragment(fragment, 2);
    }

    @Override
    public void onEditTimeControl(int nukiId, int securityPin, TimeControlEntry timeControlEntry) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowTimeControlDetailEntry, nukiId = " + nukiId + ", entry id = " + timeControlEntry.getId());
        }
        showFragment(withArguments(new KeyturnerTimeControlEditFragment(), KeyturnerTimeControlEditFragment.createArguments(nukiId, securityPin, timeControlEntry)), 2);
    }

    @Override
    public void onOpenerTimeControlEntryDeleted(int nukiId, TimeControlEntry timeControlEntry) {
        // The editor is left first so the opener list, if it is now on top, can drop the deleted
        // entry.
        onBackPressed();
        Fragment listTarget = getSupportFragmentManager().findFragmentById(R.id.container);
        if (listTarget instanceof OpenerTimeControlListFragment) {
            ((OpenerTimeControlListFragment) listTarget).deleteEntry(timeControlEntry);
        }
    }

    @Override
    public void onShowLockPathAdvanced(int nukiId, int securityPin, int requestCode, boolean firstOption, boolean secondOption) {
        if (logger.isDebugEnabled()) {
            logger.debug("onShowLockPathAdvanced, nukiId = " + nukiId);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = withArguments(new KeyturnerLockPathAdvancedFragment(), KeyturnerLockPathAdvancedFragment.createArguments(nukiId, securityPin, firstOption, secondOption));
        // Only a positive requestCode sets the container fragment as target; 0 or below means no
        // result is wanted.
        if (requestCode > 0) {
            fragment.setTargetFragment(fm.findFragmentById(R.id.container), requestCode);
        }
        showFragment(fragment, 2);
    }

    @Override
    public void openResolutionUrl(int nukiId, String problem) {
        if (logger.isDebugEnabled()) {
            logger.debug("opening activity log resolution for nuki " + nukiId);
        }
        showFragment(ActivityLogProblemResolutionFragment.newInstance(nukiId, problem), 2);
    }

    @Override
    public void onShowConnectionInfoDetail(int nukiId, int first, int second, ConnectionInfoController details) {
        // The same arguments as the overview gives the detail: the device, its Bluetooth and its
        // bridge state.
        Bundle detailArguments = new Bundle();
        detailArguments.putInt("nukiId", nukiId);
        detailArguments.putInt("bleState", first);
        detailArguments.putInt("bridgeState", second);
        ConnectionInfoDetailFragment fragment = withArguments(new ConnectionInfoDetailFragment(), detailArguments);
        fragment.applyConfigState(details);
        showFragment(fragment, 2);
    }

    // Animated replacement; backStackMode works as described for replaceFragment.
    public void showFragment(Fragment fragment, int backStackMode) {
        replaceFragment(fragment, backStackMode, false);
    }

    /**
     * Replaces the fragment in the container; backStackMode 1 adds an unnamed back stack entry,
     * 2 adds it to the main back stack, anything else adds no entry.
     */
    public void replaceFragment(Fragment fragment, int backStackMode, boolean skipAnimation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only ServiceTyped fragments carry an animation type. Any other fragment is reported as
        // an exception to the error reporter and shown without animation, so navigation still goes
        // on.
        if (!(fragment instanceof ServiceTyped)) {
            AppContext.getErrorReporter().recordException(new IllegalStateException(fragment.getClass().getSimpleName()
                    + " should animate but is no AnimatedFragment - preventing animation"));
            skipAnimation = true;
        }
        if (!skipAnimation) {
            // setCustomAnimations takes enter, exit, popEnter and popExit. Example: type 4 slides
            // the new screen in from the right and the old one out to the left, and back reverses
            // both. Any type outside 1 to 5 sets no custom animation.
            switch (((ServiceTyped) fragment).getType()) {
                case 1:
                    transaction.setCustomAnimations(R.animator.slide_in_from_top, R.animator.slide_out_to_bottom,
                            R.animator.slide_in_from_bottom, R.animator.slide_out_to_top);
                    break;
                case 2:
                case 3:
                    transaction.setCustomAnimations(R.animator.slide_in_from_bottom, R.animator.slide_out_to_top,
                            R.animator.slide_in_from_top, R.animator.slide_out_to_bottom);
                    break;
                case 4:
                    transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                            R.animator.slide_in_from_left, R.animator.slide_out_to_right);
                    break;
                case 5:
                    transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                            R.animator.slide_in_from_top, R.animator.slide_out_to_bottom);
                    break;
            }
            // When the device list is returned to, the outgoing fragment's animation type
            // overrides the one set above, so the exit runs as the reverse of how that fragment
            // came in. A current fragment without an animation type keeps the animations above.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof NukisFragment && current instanceof ServiceTyped) {
                switch (((ServiceTyped) current).getType()) {
                    case 1:
                        transaction.setCustomAnimations(R.animator.slide_in_from_bottom, R.animator.slide_out_to_top,
                                R.animator.slide_in_from_top, R.animator.slide_out_to_bottom);
                        break;
                    case 2:
                        transaction.setCustomAnimations(R.animator.slide_in_from_bottom, R.animator.slide_out_to_bottom,
                                R.animator.slide_in_from_bottom, R.animator.slide_out_to_top);
                        break;
                }
            }
        }
        if (backStackMode == 1) {
            transaction.addToBackStack((String) null);
        } else if (backStackMode == 2) {
            transaction.addToBackStack("mainBackStack");
        }
        transaction.replace(R.id.container, fragment);
        // commit throws IllegalStateException once the activity's state is saved; callers that may
        // run late check paused first.
        transaction.commit();
    }

    // When calibration is requested the door sensor activity starts with origin ADMINISTRATION or
    // OTHER; outside the admin screen the current screen is also left. Without a request the
    // toolbar is shown again and the screen is left.
    @Override
    public void onCalibrateDoorSensor(int nukiId, int securityPin, boolean requested, boolean admin) {
        if (logger.isDebugEnabled()) {
            logger.debug("calibrate door sensor, nukiId = " + nukiId + ", requested = " + requested + ", admin = " + admin);
        }
        if (requested) {
            startActivity(ManageDoorSensorActivity.createCalibrateIntent(this, nukiId, securityPin, null)
                            .putExtra("origin", admin ? ManageDoorSensorActivity.Origin.ADMINISTRATION : ManageDoorSensorActivity.Origin.OTHER),
                    ActivityOptions.makeCustomAnimation(this,
                            R.anim.activity_slide_in_from_bottom,
                            R.anim.activity_slide_out_to_top).toBundle());
            if (!admin) {
                onBackPressed();
            }
        } else {
            setToolbarVisible(true);
            onBackPressed();
        }
    }

    // The device settings screens' requests (BaseDeviceSettingsFragment.DeviceSettingsCallbacks);
    // their request id is the device's nuki id. Each is served by the screen this activity
    // already opens for it.
    @Override
    public void onBluetoothRequested(int requestId) {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestId);
    }

    // Unknown ids are ignored; the PIN dialog targets the container fragment with the device id as
    // request code.
    @Override
    public void onPinRequested(int requestId) {
        Authorization device = AuthorizationStore.getById(requestId);
        if (device != null) {
            askSecurityPin(device, requestId, 0);
        }
    }

    // The lock action runs from the device list, as a widget's does.
    @Override
    public void onLockAction(Authorization device, int action, byte numIntExtra, boolean ensureSecure) {
        onShowPage(createWidgetIntent(this, device.getId(), action));
    }

    @Override
    public void onShowAdmin(int requestId) {
        onFetchAdminData(requestId);
    }

    // Unknown ids are ignored; the log opens with the stored PIN, or 0 when none is stored.
    @Override
    public void onOpenProtocol(int requestId) {
        Authorization device = AuthorizationStore.getById(requestId);
        if (device != null) {
            onShowActivityLog(device, device.hasSecurityPin() ? device.getSecurityPin() : 0);
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        updateTitle(title);
    }

    // A device change refreshes the widgets and redraws the list from the stored state.
    @Override
    public void onDeviceUpdated(Authorization device, int action) {
        sendWidgetUpdateBroadcasts();
        updateNukisFragment(true, false);
    }

    @Override
    public void onUsersChanged(int requestId) {
        updateNukisFragment(true, false);
    }

    @Override
    public void onConfigSent(Authorization device, int action) {
        sendWidgetUpdateBroadcasts();
    }

    // Returns to the device list through the pager.
    @Override
    public void onBackToList() {
        nukisPager.showNukis();
    }

    // The device list's and the device sheet's "finish setting up" buttons
    // (NukisFragment.FragmentActionListener, DeviceActionsBottomSheet.BottomSheetCallback): each
    // continues the device's setup where this activity already starts it.
    @Override
    public void onFinishInitialization(int nukiId) {
        onStartSetupForDevice(nukiId);
    }

    @Override
    public void onFinishCalibration(int nukiId, int lastNukiState) {
        onStartCalibration(nukiId);
    }

    @Override
    public void onFinishDoorInitialization(int nukiId, int lastNukiState) {
        onManageDoor(nukiId);
    }

    @Override
    public void onFinishDoorActivation(int nukiId, int lastNukiState) {
        onManageDoor(nukiId);
    }

    @Override
    public void onFinishOpenerInitialization(int nukiId, int lastNukiState) {
        manageOpener(nukiId);
    }

    @Override
    public void onFinishOpenerCalibration(int nukiId, int lastNukiState) {
        manageOpener(nukiId);
    }

    @Override
    public void onKeyturnerInitialize(int currentId) {
        onStartSetupForDevice(currentId);
    }

    @Override
    public void onOpenerInitialize(int currentId, int role) {
        manageOpener(currentId);
    }

    @Override
    public void onKeyturnerCalibrate(int currentId, int role) {
        onStartCalibration(currentId);
    }

    @Override
    public void onOpenerCalibrate(int currentId, int role) {
        manageOpener(currentId);
    }

    @Override
    public void onDoorInitialize(int currentId, int role) {
        onManageDoor(currentId);
    }

    @Override
    public void onDoorCalibrate(int currentId, int role) {
        onManageDoor(currentId);
    }

    @Override
    public void onRefreshRequested() {
        requestStateUpdates();
    }

    // Devices without a stored security pin are opened with pin 0, as in onManageDoor.
    private void manageOpener(int nukiId) {
        Authorization device = AuthorizationStore.getById(nukiId);
        onManageOpener(nukiId, device != null && device.hasSecurityPin() ? device.getSecurityPin() : 0);
    }

    // The code editor is shown over the device list, so the list's switch is closed first.
    @Override
    public void prepareCodeCreation() {
        collapseNukisPager();
    }

    @Override
    public void onFinishClicked() {
        onBackPressed();
    }

    // Unpairing from the connection details removes the device as its settings do.
    @Override
    public void onUnpairDevice(int nukiId) {
        onDeviceDeletedInSettings(nukiId);
    }

    // A firmware update needs Bluetooth: it is asked to be switched on (request 1000).
    @Override
    public void onOpenFirmwareUpdate() {
        onBluetoothRequired();
    }

    @Override
    public void startSecurityPinActivity(Authorization nuki, int securityPin, boolean allowSkip, int resultRequestId) {
        askSecurityPin(nuki, resultRequestId, 0);
    }

    @Override
    public void startEntryActivity(Authorization loadedNuki, int securityPin, AuthEntry entry, int resultRequestId) {
        onShowUserBasicData(loadedNuki, securityPin, entry, resultRequestId);
    }

    @Override
    public void resetNuki(int nukiId, int resetType, int securityPin) {
        onResetDevice(nukiId, securityPin, resetType);
    }

    @Deprecated
    public void refreshNukis() {
    }

    // Passes the favourite count from before the change, 0 when the extra is missing, to
    // onFavouriteCountChanged. LocalBroadcastManager delivers only broadcasts sent within the
    // app's process.
    public class AuthListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(intent.getAction())) {
                MainActivity.this.onFavouriteCountChanged(intent.getIntExtra("previousFavouriteCount", 0));
            }
        }
    }

    // Any registered system change (Bluetooth state, location providers, Wi-Fi state) triggers a
    // warnings check that includes pending fences; the action itself is only logged.
    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isDebugEnabled()) {
                logger.debug("received state intent: " + intent.getAction());
            }
            checkForWarnings(false, true);
        }
    }

    /** Gives a fragment the arguments its factory built. */
    private static <T extends Fragment> T withArguments(T fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The device settings screens read their device and the section to open from the activity's
     * device settings view model: this selects them there before the screen is shown.
     */
    private <T extends Fragment> T withDeviceSettingsSelection(T fragment, int nukiId, int section) {
        // ViewModelProvider(this) scopes the view model to this activity, so one instance is
        // shared and each call overwrites the previous selection.
        DeviceSettingsViewModel deviceSettings = new ViewModelProvider(this).get(DeviceSettingsViewModel.class);
        deviceSettings.setNukiId(nukiId);
        deviceSettings.setCallAction(section);
        return fragment;
    }

    /**
     * The smart lock's settings screens read their device and security PIN from the activity's
     * admin settings view model: this selects them there before the screen is shown.
     */
    private <T extends Fragment> T withSmartLockSelection(T fragment, int nukiId, int securityPin) {
        // Activity-scoped like the device settings view model, so the newest selection is the one
        // every smart lock screen reads.
        SmartlockAdminSettingsActivityViewModel adminSettings = new ViewModelProvider(this).get(SmartlockAdminSettingsActivityViewModel.class);
        adminSettings.selectLockValue(nukiId);
        adminSettings.updatePin(securityPin);
        return fragment;
    }
}
