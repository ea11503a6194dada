/*
 * Shows a box's subscription: the user count, the price per period and the period end, all read
 * from the server with the device's security PIN. The device and PIN come from the arguments, or
 * from the saved state after a restore, which also holds the last subscription info. On resume the
 * info is loaded when none is held, and otherwise shown again. Loading switches between a progress
 * view and the content. A wrong PIN asks for a new one and reloads, and other failures go to a
 * shared error handler or to a retry/cancel dialog whose cancel or dismissal leaves the screen.
 */
package io.obdavia.ui.fragment.box;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AccessViewState;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.DateFormats;
import io.obdavia.DateFormatter;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.HelpLauncher;
import io.obdavia.IntegerRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinHelper;
import io.obdavia.PluralRes;
import io.obdavia.ResourceIds9;
import io.obdavia.ResourceIds14;
import io.obdavia.RowFactory;
import io.obdavia.SubscriptionInfoRequester;
import io.obdavia.core.communication.result.box.SubscriptionInfo;
import io.obdavia.ui.view.settings.SettingView;

import java.text.NumberFormat;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BoxManageSubscriptionsFragment extends ErrorDialogPinRequestFragment
        implements
        View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(BoxManageSubscriptionsFragment.class, "ui");

    /**
     * Looked up in the authorization store by id in onCreate; its stored PIN is the fallback when
     * no PIN is passed.
     */
    public Authorization nukiDevice = null;
    /**
     * The PIN sent with each request; it is replaced by any PIN the user enters after a wrong-PIN
     * reply.
     */
    public int securityPin;
    /**
     * Null until a load succeeds; onResume requests from the server only while it is null.
     */
    public SubscriptionInfo subscriptionInfo;

    public SettingView usageSetting;
    public SettingView priceSetting;
    public SettingView periodEndSetting;
    public Button manageButton;
    public View loadingView;
    public View contentView;
    /**
     * Set when a dialog button was pressed, so onDismissed navigates back only when the dialog
     * closes without a button.
     */
    private boolean errorDialogButtonHandled;

    private void navigateBack() {
        // Leaves this screen by popping the navigation back stack.
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.manage_subscriptions_title);
    }

    /**
     * Gets the title Resource ID.
     *
     * @return the title Resource ID
     */
    @Override
    public int getDialogTitleRes() {
        return ResourceIds14.box_title;
    }

    public final String getPeriodLabel() {
        // Needs subscriptionInfo to be set. The amount is both the plural quantity and the format
        // argument, so MONTH with 3 gives the months plural for 3.
        switch (subscriptionInfo.getLengthType()) {
            case DAY:
                return getResources().getQuantityString(PluralRes.days, subscriptionInfo.getLengthAmount(),
                        subscriptionInfo.getLengthAmount());

            case MONTH:
                return getResources().getQuantityString(PluralRes.months,
                        subscriptionInfo.getLengthAmount(), subscriptionInfo.getLengthAmount());
            case YEAR:
                return getResources().getQuantityString(PluralRes.years,
                        subscriptionInfo.getLengthAmount(), subscriptionInfo.getLengthAmount());
        }

        // Any other length type gives no label.
        return null;
    }

    @Override
    public void onClick(final View view) {
        // Only the manage button opens the subscriptions link; clicks on other views are ignored.
        if (view.equals(manageButton)) {
            HelpLauncher helpLauncher = new HelpLauncher();
            helpLauncher.open(getActivity(), getResources()
                    .getString(ResourceIds14.manage_subscriptions_link));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prevent onCreate() and onDestroy() to get called on configuration change
        setRetainInstance(true);

        // A restore reads the same keys that onSaveInstanceState wrote, including the last
        // subscription info.
        if (savedInstanceState != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("restoring from saved instance state");
            }

            nukiDevice = AuthorizationStore
                    .getById(savedInstanceState.getInt("nukiId"));
            nukiId = nukiDevice.getNukiId();
            // When no PIN was saved, the device's stored PIN is used.
            securityPin = savedInstanceState.getInt("securityPin", nukiDevice.getSecurityPin());
            subscriptionInfo = savedInstanceState
                    .getParcelable("subscriptionInfo");
        } else {
            // On a first start the keys are those written by createArguments.
            Bundle arguments = getArguments();
            nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
            nukiId = nukiDevice.getNukiId();
            securityPin = arguments.getInt("securityPin", nukiDevice.getSecurityPin());
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add
     *                           the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_box_manage_subscriptions, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When info is already held, from the retained instance or the saved state, no request is
        // made and the content is shown straight away.
        if (subscriptionInfo == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("initially loading data from server");
            }

            loadDataFromServer();
        } else {
            showSubscriptionInfo();
            setLoadingVisibility(false);
        }
    }

    /**
     * Called to retrieve current state of the fragment.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match those read in onCreate.
        outState.putInt("nukiId", nukiId);
        outState.putInt("securityPin", securityPin);
        outState.putParcelable("subscriptionInfo", subscriptionInfo);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(ResourceIds9.loading_view);
        contentView = view.findViewById(ResourceIds9.content_view);
        usageSetting = (SettingView) view.findViewById(ResourceIds9.usage_setting);
        priceSetting = (SettingView) view.findViewById(ResourceIds9.price_setting);
        periodEndSetting = (SettingView) view.findViewById(ResourceIds9.period_end_setting);
        manageButton = (Button) view.findViewById(ResourceIds9.manage_button);

        // Clicks on the manage button reach onClick.
        manageButton.setOnClickListener(this);
    }

    public final void loadDataFromServer() {
        // The content is hidden and the progress view shown until one of the callbacks below ends
        // the load.
        setLoadingVisibility(true);

        SubscriptionInfoRequester requester = new SubscriptionInfoRequester(getActivity(), communicationEndpoint);
        requester.requestSubscriptionInfo(nukiDevice, securityPin, new SubscriptionInfoRequester.SubscriptionInfoCallback() {
            @Override
            public void onError(final int detailedError, final int internalError) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("loadDataFromServer: onFailure, detailedError = " + detailedError);
                }

                // Both views are hidden before any error handling, so only the handler's UI or the
                // dialog is seen.
                hideLoading(BoxManageSubscriptionsFragment.this);

                if (ErrorHandler.canHandle(detailedError)) {
                    // Errors that ErrorHandler can take go to it with a retry action; that action
                    // calls retry, which leaves the screen.
                    ErrorHandler.handle(getActivity(), getNukiDevice(BoxManageSubscriptionsFragment.this), detailedError, () -> {
                        retry();
                    });
                } else {
                    // Other errors get the retry/cancel dialog with both codes.
                    showErrorDialog(BoxManageSubscriptionsFragment.this, detailedError, internalError);
                }
            }

            @Override
            public void onSuccess(final SubscriptionInfo result) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("loadDataFromServer: onSubscriptionReceived, info = " + result);
                }

                // A null result counts as an error and gets the dialog with no codes.
                if (result != null) {
                    setSubscriptionInfo(BoxManageSubscriptionsFragment.this, result);
                    showSubscriptionDetails(BoxManageSubscriptionsFragment.this);
                    // The content is shown only after its rows are filled in.
                    setLoadingState(BoxManageSubscriptionsFragment.this, false);
                } else {
                    hideLoading(BoxManageSubscriptionsFragment.this);
                    showErrorDialog(BoxManageSubscriptionsFragment.this, null, null);
                }
            }

            @Override
            public void onEmpty() {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("loadDataFromServer: onWrongPin");
                }

                // Handled as a rejected PIN: the content is shown again before the PIN prompt
                // opens.
                setLoadingState(BoxManageSubscriptionsFragment.this, false);

                // The prompt is told whether a PIN was set before (a non-zero PIN) and the
                // device's keypad type.
                PinHelper.askForNewPinLegacy(getActivity(), false, getSecurityPin(BoxManageSubscriptionsFragment.this) != 0,
                        getNukiDevice(BoxManageSubscriptionsFragment.this).keypadType().getValue(), new PinHelper.LegacyPinCallback() {
                            @Override
                            public void onPinEntered(final int mode, final int pin,
                                                     final boolean remember) {
                                // The new PIN is used for the next request even when it is not
                                // remembered.
                                setSecurityPin(BoxManageSubscriptionsFragment.this, pin);

                                // Only a remembered PIN is written to the device and saved in the
                                // store.
                                if (remember) {
                                    getNukiDevice(BoxManageSubscriptionsFragment.this).setPinValue(pin);
                                    AuthorizationStore.save(getNukiDevice(BoxManageSubscriptionsFragment.this));
                                }

                                // The load then starts again with the new PIN; if that PIN is
                                // wrong too, the flow comes back here.
                                reloadAfterPinCheck(BoxManageSubscriptionsFragment.this);
                            }

                            @Override
                            public void onCanceled() {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("openManageSubscriptions: onWrongPin: user canceled");
                                }

                                // Canceling the prompt leaves the screen.
                                onUserCanceled(BoxManageSubscriptionsFragment.this);
                            }
                        });
            }

            public final void retry() {
                // Navigates back rather than reloading.
                onUserCanceled(BoxManageSubscriptionsFragment.this);
            }
        });
    }

    public final void showSubscriptionInfo() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("loadDataFromSubscriptionInfo");
        }

        RowFactory rowFactory = new RowFactory();
        AccessViewState accessViewState = rowFactory.createRow(getActivity(), nukiDevice);
        // Prices show up to two decimals with no trailing zeros in the default locale's format:
        // 12.5 keeps one decimal and 10.0 shows none.
        NumberFormat priceFormat = NumberFormat.getInstance();
        priceFormat.setMinimumFractionDigits(0);
        priceFormat.setMaximumFractionDigits(2);
        // Dates use the short date format with no time zone given; the period end is converted to
        // the row's time zone before it is formatted.
        DateFormatter dateFormat = DateFormats.createFormatter(DateFormat.getDateFormat(getActivity()), null);
        usageSetting.setSummary(getString(ResourceIds14.subscription_users_summary, subscriptionInfo.getUserCount()));
        // The price summary is filled in even when the row is hidden below.
        priceSetting.setSummary(getString(ResourceIds14.subscription_price_summary, priceFormat.format(subscriptionInfo.getPrice()),
                getPeriodLabel()));
        if (LOG.isDebugEnabled()) {
            LOG.debug("checking display type - periodEnd = " + subscriptionInfo.getPeriodEndDate());
        }
        // A period end in or after the configured year marks the free package, which shows neither
        // a price nor a period end.
        if (subscriptionInfo.getPeriodEndDate().getYear() >= getResources().getInteger(IntegerRes.free_package_year)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Period End Date indicated free package - removing fields from view");
            }
            priceSetting.setVisibility(View.GONE);
            periodEndSetting.setVisibility(View.GONE);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Period End Date indicated paid package - showing fields in view");
            }
            priceSetting.setVisibility(View.VISIBLE);
            periodEndSetting.setVisibility(View.VISIBLE);
            periodEndSetting.setSummary(getString(ResourceIds14.subscription_period_end_summary,
                    dateFormat.format(accessViewState.toTimeZoneValue(subscriptionInfo.getPeriodEndDate()))));
        }
    }

    /**
     * Show an error dialog with the given error code
     *
     * @param detailedErrorCode the detailed error code that should be shown to the user.
     */
    public final void showErrorDialog(Integer detailedErrorCode, Integer internalErrorCode) {
        // No dialog is shown without an activity or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Reset for each dialog, so only a button of this dialog counts.
        errorDialogButtonHandled = false;
        new DialogBuilder(getActivity())
                .setTitle(ResourceIds14.subscription_error_title)
                .setCounts(detailedErrorCode, internalErrorCode)
                .setPositiveButton(ResourceIds14.retry, (dialog, which) -> onRetryClicked(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .setOnDismissListener(dialog -> onDismissed(dialog))
                .show();
    }

    public final void setLoadingVisibility(final boolean visible) {
        // Exactly one of the content and the progress view is visible.
        contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void hideLoading() {
        // Unlike setLoadingVisibility(false), this also hides the content, leaving the screen
        // blank behind an error.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public final void onRetryClicked(final DialogInterface dialog, final int which) {
        errorDialogButtonHandled = true;
        // Retry starts a full load again with the current PIN.
        loadDataFromServer();
    }

    public final void onCancelClicked(final DialogInterface dialog, final int which) {
        errorDialogButtonHandled = true;
        navigateBack();
    }

    public final void onDismissed(final DialogInterface dialog) {
        // A dismissal without a button, such as the back key, leaves the screen just as cancel
        // does.
        if (!errorDialogButtonHandled) {
            navigateBack();
        }
    }

    /**
     * The PIN passed here takes the place of the device's stored PIN in onCreate.
     */
    public static Bundle createArguments(int nukiId, int securityPin) {
        Bundle args = new Bundle();

        args.putInt("nukiId", nukiId);
        args.putInt("securityPin", securityPin);

        return args;
    }

    public static BoxManageSubscriptionsFragment newInstance(int nukiId, int securityPin) {
        BoxManageSubscriptionsFragment fragment = new BoxManageSubscriptionsFragment();
        fragment.setArguments(createArguments(nukiId, securityPin));
        return fragment;
    }

    /**
     * These static helpers give the anonymous callback in loadDataFromServer access to the
     * fragment's fields and methods.
     */
    public static Authorization getNukiDevice(final BoxManageSubscriptionsFragment object) {
        return object.nukiDevice;
    }

    public static int getSecurityPin(final BoxManageSubscriptionsFragment object) {
        return object.securityPin;
    }

    public static void setSubscriptionInfo(final BoxManageSubscriptionsFragment object, final SubscriptionInfo info) {
        object.subscriptionInfo = info;
    }

    public static void setSecurityPin(final BoxManageSubscriptionsFragment object, final int pin) {
        object.securityPin = pin;
    }

    public static void onUserCanceled(final BoxManageSubscriptionsFragment object) {
        object.navigateBack();
    }

    /**
     * Reloads with whatever PIN setSecurityPin stored.
     */
    public static void reloadAfterPinCheck(final BoxManageSubscriptionsFragment object) {
        object.loadDataFromServer();
    }

    public static void showSubscriptionDetails(final BoxManageSubscriptionsFragment object) {
        object.showSubscriptionInfo();
    }

    public static void showErrorDialog(final BoxManageSubscriptionsFragment object, final Integer detailedErrorCode,
                                       final Integer internalErrorCode) {
        object.showErrorDialog(detailedErrorCode, internalErrorCode);
    }

    public static void hideLoading(final BoxManageSubscriptionsFragment object) {
        object.hideLoading();
    }

    public static void setLoadingState(final BoxManageSubscriptionsFragment object, final boolean isLoading) {
        object.setLoadingVisibility(isLoading);
    }

    public static Logger getLogger() {
        return LOG;
    }

    /** The host's part of the subscriptions screen: it closes the screen. */
    public interface Listener {
        /**
         * Asks the host to close this screen.
         */
        void onCloseFragment();
    }
}
