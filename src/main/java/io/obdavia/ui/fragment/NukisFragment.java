/*
 * Shows the stored devices as one or two draggable lock views, or as a swipeable list when there
 * are more than two, and offers finish-initialization, calibration and leave-maintenance buttons
 * for a single device. updateLockViews reads AuthorizationStore and sets the layout and button
 * visibility. AuthStatusReceiver reacts to the local status and list broadcasts that are
 * registered in onAttach and removed in onDetach. onResume passes the host's communication
 * endpoint to the views and starts listSync, which onPause stops. Button clicks go to the activity
 * through FragmentActionListener, or for leave-maintenance to startConfiguration, whose reboot
 * callbacks write the result back to AuthorizationStore.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import io.obdavia.CommunicationServiceHost;
import io.obdavia.AuthorizationStore;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.ErrorDialog;
import io.obdavia.NukiStateUpdates;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.NukiListAdapter;
import io.obdavia.PinDialog;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.activity.MainActivity;
import io.obdavia.ui.view.DraggableListView;
import io.obdavia.ui.view.DraggingLinearLayout;
import io.obdavia.ui.view.SingleLockView;
import io.obdavia.ui.view.SwipeListTouchListener;
import io.obdavia.ui.view.settings.CenteredButtonSettingView;

import java.util.List;

public class NukisFragment extends BaseNukiServiceFragment implements DraggingLinearLayout.SwapCallback, TitleHost.FirmwareDownloadListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public static final Logger log = TaggedLogger.getLogger(NukisFragment.class, "ui");

    /**
     * Implemented by the host activity, which onAttach checks; the fragment forwards
     * initialization, calibration, refresh and favourite-count events here instead of handling
     * them itself.
     */
    public interface FragmentActionListener {

        void onKeyturnerInitialize(int currentId);

        /**
         * startInitialization passes the device's security PIN as the second argument.
         */
        void onOpenerInitialize(int currentId, int role);

        /**
         * startCalibration passes the device's security PIN as the second argument of each
         * calibrate method.
         */
        void onKeyturnerCalibrate(int currentId, int role);

        void onOpenerCalibrate(int currentId, int role);

        void onDoorInitialize(int currentId, int role);

        void onDoorCalibrate(int currentId, int role);

        /**
         * Called at most once while refreshPending stays true, from either broadcast branch of
         * AuthStatusReceiver.
         */
        void onRefreshRequested();

        /**
         * Receives the previousFavouriteCount extra of an AUTH_LIST_UPDATED broadcast, or 0 when
         * the extra is missing.
         */
        void onFavouriteCountChanged(int previousFavouriteCount);
    }

    /**
     * Set in onAttach from the activity; startInitialization and startCalibration return early
     * while it is null.
     */
    public FragmentActionListener mCallback;

    public DraggingLinearLayout lockContainer = null;
    /**
     * The two fixed slots used when one or two devices are shown; they are looked up in
     * onViewCreated and stay null before that.
     */
    public SingleLockView lock1 = null, lock2 = null;
    public View divider = null;
    public DraggableListView listView = null;
    public NukiListAdapter adapter = null;
    /**
     * Action buttons below the lock views; updateLockViews hides them all and shows them again
     * only for a single device, and the receiver and reboot callbacks toggle them afterwards.
     */
    public CenteredButtonSettingView finishInitButton = null, finishCalibrationButton = null, openerFinishInitButton = null, openerFinishCalibrationButton = null, leaveMaintenanceButton = null;
    public SwipeListTouchListener swipeListener = null;

    /**
     * Read from the arguments in onCreate and cleared in onResume when
     * AuthorizationStore.getAll(true) is empty; it picks the filtered store list and the title.
     */
    public boolean favouritesOnlyFlag = false;
    /**
     * lockCount is the device count from the last updateLockViews; bottomSheetNukiId is the device
     * whose action sheet should open on resume, where -1 means none.
     */
    public int lockCount, bottomSheetNukiId = -1;
    /**
     * Passed unchanged to DeviceActionsBottomSheet.show for the pending sheet; -1 when the
     * argument is missing.
     */
    public int widgetLockAction = -1;
    public NukiStateUpdates listSync;

    /**
     * Set just before each onRefreshRequested call, so further broadcasts request no refresh while
     * it is true.
     */
    public boolean refreshPending = false;

    /**
     * Created only once in onAttach, so the same instance is registered there and unregistered in
     * onDetach across re-attachments.
     */
    public AuthStatusReceiver authReceiver = null;

    /**
     * Broadcasts are dropped while the fragment is not visible; onResume rebuilds the same state
     * through updateLockViews.
     */
    public class AuthStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isVisible()) {
                return;
            }

            // A status update refreshes whichever fixed slot shows the affected device, then works
            // out the single-device buttons again from what lock1 and lock2 hold.
            if ("io.obdavia.AUTH_STATUS_UPDATED".equals(intent.getAction())) {
                // A missing id defaults to 0.
                int nukiId = intent.getIntExtra("nukiId", 0);
                if (nukiId == lock1.getNukiId()) {
                    lock1.refreshStatus();
                }
                if (nukiId == lock2.getNukiId()) {
                    lock2.refreshStatus();
                }
                Authorization firstDevice = lock1.getAuthorization();
                Authorization secondDevice = lock2.getAuthorization();
                // With only lock1 filled, state 4 shows the leave-maintenance button and any other
                // state hides it.
                if (firstDevice != null && secondDevice == null) {
                    boolean inMaintenance = firstDevice.getState() == 4;
                    leaveMaintenanceButton.setVisibility(inMaintenance ? View.VISIBLE : View.GONE);
                }

                // The same single-device maintenance check as a flag, used to keep the finish
                // buttons below untouched while in state 4.
                boolean inMaintenance = firstDevice != null && secondDevice == null && firstDevice.getState() == 4;

                // Per type: type 2 shows its finish-init button while uninitialized, type 3 shows
                // leave-maintenance for remote status 255 or state 3, and any other type shows the
                // generic finish-init button while uninitialized.
                if (firstDevice != null && secondDevice == null && !inMaintenance) {
                    if (firstDevice.getDeviceType() == 2) {
                        openerFinishInitButton.setVisibility(!firstDevice.isInitialized() ? View.VISIBLE : View.GONE);
                    } else if (firstDevice.getDeviceType() == 3) {
                        boolean showLeaveMaintenance = firstDevice.getRemoteStatus() == 255 || firstDevice.getState() == 3;
                        leaveMaintenanceButton.setVisibility(showLeaveMaintenance ? View.VISIBLE : View.GONE);
                    } else {
                        finishInitButton.setVisibility(!firstDevice.isInitialized() ? View.VISIBLE : View.GONE);
                    }
                }

                // Calibration needs an initialized device that is neither linked nor hidden, and
                // exactly one entry in the filtered store list; for example, two favourites keep
                // both calibration buttons hidden.
                if (firstDevice != null && firstDevice.isInitialized() && !inMaintenance) {
                    boolean singleFavourite = AuthorizationStore.getFiltered(favouritesOnlyFlag, true).size() == 1;
                    if (firstDevice.getDeviceType() == 2) {
                        openerFinishCalibrationButton.setVisibility(singleFavourite && !firstDevice.isLinked() && !firstDevice.isHidden() ? View.VISIBLE : View.GONE);
                    } else {
                        finishCalibrationButton.setVisibility(singleFavourite && !firstDevice.isLinked() && !firstDevice.isHidden() ? View.VISIBLE : View.GONE);
                    }
                }

                // A refresh is requested once lock1, and lock2 if it holds a device, report a
                // remote status other than 65534, which is the value the reboot success callbacks
                // store.
                if (firstDevice != null && firstDevice.getRemoteStatus() != 65534 && (secondDevice == null || secondDevice.getRemoteStatus() != 65534) && !refreshPending) {
                    refreshPending = true;
                    mCallback.onRefreshRequested();
                }
            }

            // A list change reports the previous favourite count, reloads the adapter and asks for
            // a refresh only when the adapter reports a change.
            if ("io.obdavia.AUTH_LIST_UPDATED".equals(intent.getAction())) {
                mCallback.onFavouriteCountChanged(intent.getIntExtra("previousFavouriteCount", 0));
                adapter.refresh();
                if (adapter.hasChanged() && !refreshPending) {
                    refreshPending = true;
                    mCallback.onRefreshRequested();
                }
            }
        }
    }

    /**
     * onCreate reads these arguments back; -1 for either int means no pending action sheet or no
     * widget action.
     */
    public static NukisFragment newInstance(boolean favouritesOnly, int bottomsheetNukiId, int widgetLockAction) {
        NukisFragment fragment = new NukisFragment();
        Bundle args = new Bundle();
        args.putBoolean("favouritesOnly", favouritesOnly);
        args.putInt("bottomsheetNukiId", bottomsheetNukiId);
        args.putInt("widgetLockAction", widgetLockAction);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast unless the activity implements both FragmentActionListener and
     * CommunicationServiceHost; the endpoint is cached here and reaches the views in onResume.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NukisFragmentCallback");
        }
        if (authReceiver == null) {
            authReceiver = new AuthStatusReceiver();
        }
        if (!(getActivity() instanceof CommunicationServiceHost)) {
            throw new RuntimeException("Activity must implement CommunicationServiceInterface");
        }
        communicationEndpoint = ((CommunicationServiceHost) getActivity()).getCommunicationEndpoint();

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.AUTH_STATUS_UPDATED");
        filter.addAction("io.obdavia.AUTH_LIST_UPDATED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(authReceiver, filter);
    }

    /**
     * Routes clicks from the two lock views and the five buttons; the finish-init and calibration
     * buttons act on lock1's device, whatever its type.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(lock1)) {
            DeviceActionsBottomSheet.show(getFragmentManager(), lock1.getNukiId(), -1);
        } else if (v.equals(lock2)) {
            DeviceActionsBottomSheet.show(getFragmentManager(), lock2.getNukiId(), -1);
        } else if (v.equals(finishInitButton) || v.equals(openerFinishInitButton)) {
            startInitialization();
        } else if (v.equals(finishCalibrationButton) || v.equals(openerFinishCalibrationButton)) {
            startCalibration();
        } else if (v.equals(leaveMaintenanceButton)) {
            // The leave-maintenance button is only shown when lock1 holds a device, so device is
            // expected to be non-null here.
            Authorization device = lock1.getAuthorization();
            startConfiguration(device, device.getSecurityPin());
        }
    }

    /**
     * setRetainInstance keeps this instance, with its adapter, listSync and flags, across
     * configuration changes, so this setup does not run again then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        favouritesOnlyFlag = getArguments().getBoolean("favouritesOnly");
        bottomSheetNukiId = getArguments().getInt("bottomsheetNukiId", -1);
        widgetLockAction = getArguments().getInt("widgetLockAction", -1);

        adapter = new NukiListAdapter(getActivity(), favouritesOnlyFlag);
        listSync = new NukiStateUpdates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the window while this
        // screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return inflater.inflate(R.layout.fragment_nukis, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onAttach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(authReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Authorization device = adapter.getItem(position);
        if (device != null) {
            DeviceActionsBottomSheet.show(getFragmentManager(), device.getNukiId(), -1);
        }
    }

    /**
     * Hides any open action sheet after 300 ms and clears the pending sheet id so a later resume
     * does not reopen it; listSync restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        dismissBottomSheetDelayed();
        bottomSheetNukiId = -1;

	if (listSync != null) {
	    listSync.stop(getActivity());
	}
    }

    @Override
    public void onResume() {
	super.onResume();

	// Favourites mode is kept only if getAll(true) returns at least one device; otherwise the
	// title and the lists show all devices.
	favouritesOnlyFlag = favouritesOnlyFlag && AuthorizationStore.getAll(true).size() > 0;

	((TitleHost) getActivity()).setTitle(getString(favouritesOnlyFlag ? R.string.drawer_favourite_locks : R.string.drawer_locks));

	// The endpoint cached in onAttach is handed over here because the views exist only after
	// onViewCreated.
	lock1.setServiceEndpoint(communicationEndpoint);
	lock2.setServiceEndpoint(communicationEndpoint);
	adapter.setServiceEndpoint(communicationEndpoint);

	if (listSync != null) {
	    listSync.start(getActivity(), communicationEndpoint);
	}

	// Must run after the endpoints are set, since it fills the lock views and the adapter with
	// devices.
	updateLockViews();

	// A sheet requested through the arguments opens only after the views are filled; see
	// showPendingBottomSheet.
	if (bottomSheetNukiId != -1) {
	    showPendingBottomSheet();
	}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	lockContainer = (DraggingLinearLayout) view.findViewById(R.id.lock_container);
	lock1 = (SingleLockView) view.findViewById(R.id.lock1);
	lock2 = (SingleLockView) view.findViewById(R.id.lock2);
	divider = view.findViewById(R.id.divider);
	finishInitButton = (CenteredButtonSettingView) view.findViewById(R.id.finish_initialization);
	finishCalibrationButton = (CenteredButtonSettingView) view.findViewById(R.id.finish_calibration);
	openerFinishInitButton = (CenteredButtonSettingView) view.findViewById(R.id.opener_finish_initialization);
	openerFinishCalibrationButton = (CenteredButtonSettingView) view.findViewById(R.id.opener_finish_calibration);
	leaveMaintenanceButton = (CenteredButtonSettingView) view.findViewById(R.id.leave_maintenance);

	// The container gets the helper layout, both lock views and the divider for its drag swap, and
	// reports a finished swap through onViewsSwapped.
	lockContainer.setViews((LinearLayout) view.findViewById(R.id.drag_drop_helper), lock1, lock2, divider);
	lockContainer.setSwapCallback(this);

	listView = (DraggableListView) view.findViewById(android.R.id.list);
	listView.setAdapter(adapter);
	// One SwipeListTouchListener instance receives both the touch and the scroll events of the
	// list.
	swipeListener = new SwipeListTouchListener(listView);
        listView.setOnTouchListener(swipeListener);
        listView.setOnScrollListener(swipeListener);
        listView.setOnItemClickListener(this);

	// All five buttons share this fragment as click handler and the inverted button style.
	finishCalibrationButton.setOnClickListener(this);
	finishCalibrationButton.setBackgroundResource(R.drawable.button_inverted_background);
	finishCalibrationButton.setTextColorStateList(R.color.button_inverted_text);

	finishInitButton.setOnClickListener(this);
	finishInitButton.setBackgroundResource(R.drawable.button_inverted_background);
	finishInitButton.setTextColorStateList(R.color.button_inverted_text);

        openerFinishCalibrationButton.setOnClickListener(this);
        openerFinishCalibrationButton.setBackgroundResource(R.drawable.button_inverted_background);
        openerFinishCalibrationButton.setTextColorStateList(R.color.button_inverted_text);

        openerFinishInitButton.setOnClickListener(this);
        openerFinishInitButton.setBackgroundResource(R.drawable.button_inverted_background);
        openerFinishInitButton.setTextColorStateList(R.color.button_inverted_text);

	leaveMaintenanceButton.setOnClickListener(this);
	leaveMaintenanceButton.setBackgroundResource(R.drawable.button_inverted_background);
	leaveMaintenanceButton.setTextColorStateList(R.color.button_inverted_text);

	lock1.setOnClickListener(this);
	lock2.setOnClickListener(this);
    }

    /**
     * Runs after a drag swaps the two fixed slots, so exactly two devices are shown.
     */
    @Override
    public void onViewsSwapped() {
	// In favourites mode the favourite positions are swapped and widgets are told to update;
	// otherwise the general positions are swapped. For example, positions 0 and 1 become 1 and 0.
	if (favouritesOnlyFlag) {
	    int favouritePosition = lock1.getAuthorization().getFavouritePosition();
	    lock1.getAuthorization().setFavouritePosition(lock2.getAuthorization().getFavouritePosition());
	    lock2.getAuthorization().setFavouritePosition(favouritePosition);

	    MainActivity.sendWidgetUpdateBroadcasts();
	} else {
	    int position = lock1.getAuthorization().getPosition();
	    lock1.getAuthorization().setPosition(lock2.getAuthorization().getPosition());
	    lock2.getAuthorization().setPosition(position);
	}

        // Both devices are saved before the views are refreshed and rebuilt from the store.
        AuthorizationStore.save(lock1.getAuthorization());
        AuthorizationStore.save(lock2.getAuthorization());

	lock2.refreshStatus();
	lock1.refreshStatus();

        // Tells other local listeners that the device order changed.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("io.obdavia.wear.SORT_CHANGED"));

	updateLockViews();
    }

    public boolean isFavouritesOnly() {
        return favouritesOnlyFlag;
    }

    /**
     * size is lockCount from the last updateLockViews.
     */
    @Override
    public String toString() {
        return NukisFragment.class.getSimpleName() + "{"  +
                "favouritesOnly=" + favouritesOnlyFlag + ", size=" + lockCount +
                '}';
    }

    /**
     * Posted on the calling thread's looper; the activity is read when the runnable runs, 300 ms
     * later.
     */
    public final void dismissBottomSheetDelayed() {
        new Handler().postDelayed(() -> {
            DeviceActionsBottomSheet.hideMenu(getActivity());
        }, 300);
    }

    /**
     * After 1000 ms, opens the action sheet for bottomSheetNukiId, read at that moment, only if
     * the device is still shown, and passes widgetLockAction along.
     */
    public final void showPendingBottomSheet() {
        new Handler().postDelayed(() -> {
            boolean nukiExists = false;
            // A match in either fixed slot is enough.
            if (lock1.getNukiId() == bottomSheetNukiId || lock2.getNukiId() == bottomSheetNukiId) {
                nukiExists = true;
            } else if (lockCount > 2) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getNukiId() == bottomSheetNukiId) {
                        nukiExists = true;
                        break;
                    }
                }
            }

            if (nukiExists) {
                DeviceActionsBottomSheet.show(getFragmentManager(), bottomSheetNukiId, widgetLockAction);
            }
        }, 1000);
    }

    /**
     * Rebuilds layout and buttons from the store: more than two devices use the list, one or two
     * use the fixed slots, and none hides everything.
     */
    public final void updateLockViews() {
        List<Authorization> devices = AuthorizationStore.getFiltered(favouritesOnlyFlag, true);
        // Local copy, so an empty favourites result falls back to all devices for this pass and
        // for the adapter only, while favouritesOnlyFlag keeps its value.
        boolean onlyFavouritesFlag = favouritesOnlyFlag;
        if (devices.size() == 0) {
            if (favouritesOnlyFlag) {
                devices = AuthorizationStore.getFiltered(false, true);
                onlyFavouritesFlag = false;
            }
        }

        // listSync follows exactly the devices shown in this pass.
        if (listSync != null) {
            listSync.setDevices(devices);
        }

	adapter.setFavouritesOnly(onlyFavouritesFlag);

        // Drag is allowed again here and blocked only in the single-device branch, where there is
        // nothing to swap.
        lockContainer.setDisallowDragAndDrop(false);
	lockCount = devices.size();

	// For example, 3 devices show the list alone, 2 show both slots and the divider, 1 shows lock1
	// with extra info and the up action, and 0 shows nothing.
	if (lockCount > 2) {
	    listView.setVisibility(View.VISIBLE);
	    lock1.setVisibility(View.GONE);
	    lock2.setVisibility(View.GONE);
	    divider.setVisibility(View.GONE);
	} else if (lockCount > 0) {
	    listView.setVisibility(View.GONE);
	    lock1.setVisibility(View.VISIBLE);
            Authorization firstDevice = devices.get(0);
            // Extra info is shown only when lock1 is alone.
            lock1.setShowAdditionalInfo(lockCount == 1);
            lock1.setView(firstDevice);
	    if (lockCount > 1) {
		// The up action is allowed only when a single device is shown.
		lock1.setAllowUpAction(false);
		lock2.setAllowUpAction(false);

		lock2.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);

                lock2.setShowAdditionalInfo(false);
                lock2.setView(devices.get(1));
	    } else {
		lock1.setAllowUpAction(true);

		lock2.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);

                lockContainer.setDisallowDragAndDrop(true);
	    }
	} else {
	    lock1.setAllowUpAction(false);
	    lock2.setAllowUpAction(false);

	    lock1.setVisibility(View.GONE);
	    lock2.setVisibility(View.GONE);
	    divider.setVisibility(View.GONE);
	    listView.setVisibility(View.GONE);
	}

	// All finish buttons are hidden first, so only the branch below for a single device can show
	// one again; the leave-maintenance button is reset as well.
	leaveMaintenanceButton.setVisibility(View.GONE);
	finishCalibrationButton.setVisibility(View.GONE);
	finishInitButton.setVisibility(View.GONE);
	openerFinishInitButton.setVisibility(View.GONE);
	openerFinishCalibrationButton.setVisibility(View.GONE);

	// The buttons are set only for exactly one device, so the list and two-slot layouts keep them
	// all hidden.
	if (lockCount == 1) {

            Authorization device = devices.get(0);
            // State 4 counts as maintenance: the finish-init and calibration buttons are hidden,
            // and the leave-maintenance button is shown.
            boolean inMaintenance = device.getState() == 4;

            // Each type sets its titles before visibility; type 2 uses the separate opener buttons
            // and retitles only leave-maintenance.
            if (device.getDeviceType() == 2)  {
                leaveMaintenanceButton.setTitle(R.string.text_leave_maintenance_opener);
                if (inMaintenance) {
                    leaveMaintenanceButton.setVisibility(View.VISIBLE);
                }
                // A hidden device gets no finish button, an uninitialized one gets finish-init
                // unless in maintenance, and an initialized one gets calibration unless linked or
                // in maintenance; the other two branches apply the same rule.
                if (device.isHidden()) {
                    openerFinishCalibrationButton.setVisibility(View.GONE);
                } else if (!device.isInitialized()) {
                    openerFinishInitButton.setVisibility(device.isInitialized() || inMaintenance ? View.GONE : View.VISIBLE);
                } else {
                    openerFinishCalibrationButton.setVisibility(device.isLinked() || inMaintenance ? View.GONE : View.VISIBLE);
                }
            } else if (device.getDeviceType() == 3)  {
                finishInitButton.setTitle(R.string.action_door_finish_initialization);
                finishCalibrationButton.setTitle(R.string.text_activate_door);
                leaveMaintenanceButton.setTitle(R.string.text_leave_maintenance_door);
                // For type 3, remote status 255 or state 3 also shows leave-maintenance, the same
                // rule the receiver uses.
                if (device.getState() == 3 || device.getRemoteStatus() == 255 || inMaintenance) {
                    leaveMaintenanceButton.setVisibility(View.VISIBLE);
                }
                if (device.isHidden()) {
                    finishCalibrationButton.setVisibility(View.GONE);
                } else if (!device.isInitialized()) {
                    finishInitButton.setVisibility(device.isInitialized() || inMaintenance ? View.GONE : View.VISIBLE);
                } else {
                    finishCalibrationButton.setVisibility(device.isLinked() || inMaintenance ? View.GONE : View.VISIBLE);
                }
            } else {
                finishInitButton.setTitle(R.string.action_finish_initialization);
                finishCalibrationButton.setTitle(R.string.text_recalibrate_nuki);
                leaveMaintenanceButton.setTitle(R.string.text_leave_maintenance);
                if (inMaintenance) {
                    leaveMaintenanceButton.setVisibility(View.VISIBLE);
                }
                if (device.isHidden()) {
                    finishCalibrationButton.setVisibility(View.GONE);
                } else if (!device.isInitialized()) {
                    finishInitButton.setVisibility(device.isInitialized() || inMaintenance ? View.GONE : View.VISIBLE);
                } else {
                    finishCalibrationButton.setVisibility(device.isLinked() || inMaintenance ? View.GONE : View.VISIBLE);
                }
            }

	}
    }

    /**
     * Acts on lock1's device; type 0 passes only the id, while types 2 and 3 also pass the
     * security PIN.
     */
    public final void startInitialization() {
	if (mCallback == null) {
	    return;
	}

	Authorization device = lock1.getAuthorization();

	// Only types 0, 2 and 3 are handled; other types do nothing.
	if (device.getDeviceType() == 0) {
	    mCallback.onKeyturnerInitialize(device.getNukiId());
	} else if (device.getDeviceType() == 2) {
            mCallback.onOpenerInitialize(device.getNukiId(), device.getSecurityPin());
        } else if (device.getDeviceType() == 3) {
            mCallback.onDoorInitialize(device.getNukiId(), device.getSecurityPin());
        }
    }

    /**
     * Same dispatch as startInitialization on lock1's device, except that type 0 also receives the
     * security PIN.
     */
    public final void startCalibration() {
	if (mCallback == null) {
	    return;
	}

	Authorization device = lock1.getAuthorization();
	
	if (device.getDeviceType() == 0) {
	    mCallback.onKeyturnerCalibrate(device.getNukiId(), device.getSecurityPin());
	} else if (device.getDeviceType() == 2) {
            mCallback.onOpenerCalibrate(device.getNukiId(), device.getSecurityPin());
        } else if (device.getDeviceType() == 3) {
            mCallback.onDoorCalibrate(device.getNukiId(), device.getSecurityPin());
        }
    }

    /**
     * afterSwipe picks the reset overload that takes animate; without it, animate is ignored.
     */
    public void resetLockViews(boolean afterSwipe, boolean animate) {
	if (log.isDebugEnabled()) log.debug("resetLockViews, forceOverride = " + afterSwipe);
	if (afterSwipe) {
	    lock1.reset(animate);
	    lock2.reset(animate);
	} else {
	    lock1.reset();
	    lock2.reset();
	}
    }

    /**
     * Starts a reboot with the given PIN and hides the button while it runs; wrong-PIN and failure
     * callbacks show it again.
     */
    public final void startConfiguration(Authorization device, int pin) {
        leaveMaintenanceButton.setVisibility(View.GONE);

        // Type 0 goes through AdminConfigHandler and types 2 and 3 through AdvancedConfigUpdater;
        // any other type starts no reboot, so the button stays hidden.
        if (device.getDeviceType() == 0) {
            new AdminConfigHandler(communicationEndpoint).rebootDevice(device, pin, true, new AdminConfigCallback(this, device));
        } else if (device.getDeviceType() == 2) {
            new AdvancedConfigUpdater(requireActivity(), communicationEndpoint).rebootDevice(device, pin, true, new OpenerConfigCallback(this, device));
        } else if (device.getDeviceType() == 3) {
            // Type 3 handles its outcomes inline, in the same way as OpenerConfigCallback but with
            // its own PIN dialog.
            new AdvancedConfigUpdater(requireActivity(), communicationEndpoint).rebootDevice(device, pin, true, new AdvancedConfigUpdater.Callback<Void>() {
                @Override
                public void onWrongPin(int error, int detail) {
                    leaveMaintenanceButton.setVisibility(View.VISIBLE);

                    PinDialog.PinDialogBuilder pinDialogBuilder = new PinDialog.PinDialogBuilder(requireActivity());
                    // Six-digit hidden input with keypad; each entry retries startConfiguration,
                    // so repeated wrong PINs come back to this dialog until it is cancelled.
                    pinDialogBuilder.setPinLength(6);
                    pinDialogBuilder.setHideInput(true);
                    pinDialogBuilder.setCancelable(true);
                    pinDialogBuilder.setShowKeypad(true);
                    pinDialogBuilder.setOnPinEnteredListener(newPin -> startConfiguration(device, newPin));
                    // Stores newPin as the device's pin code and saves it.
                    pinDialogBuilder.setOnPinChangedListener(newPin -> {
                        device.setPinCode(newPin);
                        AuthorizationStore.save(device);
                    });
                    pinDialogBuilder.build().show();
                }

                @Override
                public void onSuccess(Void result) {
                    // Same store updates as OpenerConfigCallback.onSuccess: state 2, pending
                    // update and status 65534.
                    device.setState(2);
                    device.setPendingUpdate(true);
                    AuthorizationStore.save(device);
                    AuthorizationStore.updateStatus(device.getNukiId(), 65534, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(int nukiErrorCode, int additionalErrorCode) {
                    leaveMaintenanceButton.setVisibility(View.VISIBLE);
                    showRebootError(device, nukiErrorCode, additionalErrorCode);
                }
            });
        }
    }

    /**
     * Picks one of six messages by type (2, 3 or any other) and by bridge connection, then shows
     * it with both error codes; the int codes from the callbacks are autoboxed into the Integer
     * parameters.
     */
    public final void showRebootError(Authorization device, Integer nukiErrorCode, Integer additionalErrorCode) {
        int messageId;
        if (device.getDeviceType() == 2) {
            messageId = device.isBridgeConnected() ? R.string.text_reboot_error_opener_bridge : R.string.text_reboot_error_opener;
        } else if (device.getDeviceType() == 3) {
            messageId = device.isBridgeConnected() ? R.string.text_reboot_error_door_bridge : R.string.text_reboot_error_door;
        } else {
            messageId = device.isBridgeConnected() ? R.string.text_reboot_error_keyturner_bridge : R.string.text_reboot_error_keyturner;
        }

        ErrorDialog dialog = new ErrorDialog(getActivity());
        dialog.setMessage(messageId);
        dialog.setErrorCodes(nukiErrorCode, additionalErrorCode);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }
}
