/*
 * Base screen for editing one keypad code entry: its name, code, enabled flag and time limits,
 * plus saving and deleting it. The fragment's state (device, security PIN, entry, origin) is
 * restored from arguments or saved state, bound to setting views in onViewCreated, and redrawn on
 * every onStart. Saving chooses between creating and updating based on whether the entry has an
 * authorization id. Subclasses do the actual device work through three abstract start methods and
 * report back through callback interfaces. A request that needs authorization prompts for the
 * security PIN and then retries. A successful operation sends an intent to the target fragment and
 * pops the back stack.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.AccessHost;
import io.obdavia.AccessViewState;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.RowFactory;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorDialog;
import io.obdavia.ErrorHandler;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import androidx.fragment.app.FragmentTransaction;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Abstract; concrete subclasses supply startUpdateAuthorization, startCreateInvitation and
 * startDeleteAuthorization, while this class owns the UI flow around them. The hosting context
 * must implement Callback or attaching fails.
 */
public abstract class BaseManageKeypadCodesBasicDataFragment extends ExtendedSettingsFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, AccessHost, TextSettingView.OnTextEnteredListener {

    public static final Logger LOG = TaggedLogger.getLogger(BaseManageKeypadCodesBasicDataFragment.class, "ui");

    /**
     * Request codes only need to differ from each other: the first one marks the code picker's
     * result in onActivityResult, the other two are action ids that onSecurityPinResult uses to
     * choose which operation to retry.
     */
    private static final int KEY_CODE_REQUEST = 169;
    private static final int UPDATE_SECURITY_PIN_REQUEST = 2250;
    private static final int DELETE_SECURITY_PIN_REQUEST = 2350;

    /**
     * Each ARG_ key has the same string as its STATE_ key, so restoreArguments can read either the
     * creation arguments or a saved instance state using only the ARG_ keys.
     */
    private static final String ARG_NUKI_ID = "nukiId";
    private static final String STATE_NUKI_ID = "nukiId";
    private static final String ARG_SECURITY_PIN = "securityPin";
    private static final String STATE_SECURITY_PIN = "securityPin";
    private static final String ARG_AUTH_ENTRY = "authEntry";
    private static final String STATE_AUTH_ENTRY = "authEntry";
    private static final String ARG_ORIGIN = "origin";
    private static final String STATE_ORIGIN = "origin";

    /**
     * View references stay null until onViewCreated binds them; refreshSettings and the listeners
     * dereference them without checks.
     */
    public TextSettingView usernameSetting = null;
    public SettingView codeSetting = null;
    public ToggleSettingView enabledSetting = null;
    public ButtonSettingView saveUserButton = null;
    public ButtonSettingView deleteUserButton = null;

    /**
     * Looked up from AuthorizationStore in restoreArguments; methods such as getMessageId and
     * onSaveInstanceState assume it has been set.
     */
    public Authorization nukiDevice = null;
    /**
     * The entry being edited in place; an authorization id of 0 marks a new keypad entry that has
     * not been created yet (see isKeypadEntry).
     */
    public KeypadAuthEntry authEntry;
    /**
     * Starts as the argument value or the device's stored PIN, and is replaced only when a PIN
     * prompt succeeds.
     */
    public int securityPin;
    /**
     * Not used for editing; it is passed back unchanged in the result intent under "origin".
     */
    public byte origin;

    public TimeLimitedAccessFragment timeLimitedAccessFragment;
    public View timeLimitedDivider;

    public Callback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context is cast once here, so any later use of callback can rely on the host
            // type; a failed cast is rethrown with a clearer message.
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final boolean isCreatingEntry() {
        // True exactly when the entry has no authorization id yet.
        return isKeypadEntry();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a null savedInstanceState this returns early, so the values restored in onCreate
        // from the arguments stay in place.
        restoreArguments(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_keypad_codes_basic_data, container, false);
        // After recreation the child fragment manager already holds the restored child, so it is
        // looked up instead of a second copy being added to the same container.
        if (getChildFragmentManager().findFragmentById(R.id.limit_time_access_container) == null) {
            // The saved state bundle is passed as the new child's arguments.
            timeLimitedAccessFragment = (TimeLimitedAccessFragment) Fragment.instantiate(requireActivity(), TimeLimitedAccessFragment.class.getName(), savedInstanceState);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
            fragmentTransaction.add(R.id.limit_time_access_container, timeLimitedAccessFragment);
            fragmentTransaction.commit();
        } else {
            timeLimitedAccessFragment = (TimeLimitedAccessFragment) getChildFragmentManager().findFragmentById(R.id.limit_time_access_container);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        usernameSetting = view.findViewById(R.id.username);
        codeSetting = view.findViewById(R.id.code);
        enabledSetting = view.findViewById(R.id.enabled);
        timeLimitedDivider = view.findViewById(R.id.time_limited_divider);
        saveUserButton = view.findViewById(R.id.save_user);
        deleteUserButton = view.findViewById(R.id.delete_user);

        enabledSetting.setOnToggleCheckedListener(this);
        codeSetting.setOnClickListener(this);
        saveUserButton.setOnClickListener(this);
        deleteUserButton.setOnClickListener(this);

        // The inline username editor uses the same layout as the dialog built in promptName.
        usernameSetting.setLayout(R.layout.view_keypad_name_input);
        usernameSetting.setOnTextEnteredListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the views reflect changes made while the screen was hidden, such
        // as a new code from the picker.
        refreshSettings();
        // The time-limit section is shown only while the entry is enabled, matching
        // onToggleChecked.
        timeLimitedAccessFragment.setWrapperVisible(enabledSetting.isToggleChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Saved state takes precedence over the arguments; if both are null, the fields keep their
        // defaults.
        restoreArguments(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        if (view.equals(enabledSetting)) {
            // The change goes straight into authEntry and reaches the device only when the user
            // saves.
            getAuthEntry().setEnabled(checked);
            timeLimitedAccessFragment.setWrapperVisible(checked);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(codeSetting)) {
            // A copy is handed to the picker so it cannot modify the edited entry; the chosen code
            // comes back through onActivityResult with KEY_CODE_REQUEST.
            callback.onAuthEntryRequested(nukiDevice, getAuthEntry().copy(), KEY_CODE_REQUEST);
        } else if (view.equals(deleteUserButton)) {
            confirmDelete();
        } else if (view.equals(saveUserButton)) {
            saveAuthorization();
        }
    }

    public final void refreshSettings() {
        usernameSetting.setSummary(authEntry.getName());
        enabledSetting.setToggleChecked(getAuthEntry().isEnabled());
        codeSetting.setSummary(String.valueOf(getAuthEntry().getCode()));

        // New keypad entries have no enabled toggle, divider or delete button, and are asked for a
        // name as soon as the screen starts with an empty one.
        if (isKeypadEntry()) {
            enabledSetting.setVisibility(View.GONE);
            timeLimitedDivider.setVisibility(View.GONE);
            deleteUserButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getAuthEntry().getName())) {
                promptName();
            }
        }
        // The child refreshes its own time-limit views from the entry after the parent's views are
        // filled.
        timeLimitedAccessFragment.refreshFromSettings();
    }

    @Override
    public int getMessageId() {
        // A bridge-connected device gets a different error message; both error dialogs use this
        // id.
        return nukiDevice.isConnectedViaBridge() ? R.string.text_manage_keypad_codes_no_connection_bridge : R.string.text_manage_keypad_codes_no_connection;
    }

    @Override
    public final AccessViewState getAccessLimit() {
        return new RowFactory().createRow(requireActivity(), nukiDevice);
    }

    public final void confirmDelete() {
        // Only the positive button starts deletion; the negative button just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(nukiDevice.getName())
                .setMessage(R.string.text_manage_keypad_codes_delete_confirmation_message)
                .setPositiveButton(R.string.text_manage_keypad_codes_delete_confirmation_button_delete, (dialog, which) -> deleteAuthorization())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public final void deleteAuthorization() {
        // The progress dialog is indeterminate and cannot be cancelled; every callback branch
        // below dismisses it before doing anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.progress_deleting_authorization), true, false);

        DeleteCallback callback = new DeleteCallback() {
            @Override
            public void onDeleteAuthRequired() {
                progressDialog.dismiss();
                // A PIN request tagged DELETE_SECURITY_PIN_REQUEST makes onSecurityPinResult call
                // deleteAuthorization again with the new PIN.
                requestSecurityPin(getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), DELETE_SECURITY_PIN_REQUEST, null);
            }

            @Override
            public void onDeleted() {
                progressDialog.dismiss();
                forwardResult(BaseManageKeypadCodesBasicDataFragment.this, "deleted", getAuthEntry());
            }

            @Override
            public void onDeleteError(int errorCode, int retryDelay) {
                progressDialog.dismiss();
                // Error codes that ErrorHandler recognizes are handled there; any other code gets
                // the retry dialog from showDeleteError.
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), errorCode);
                } else {
                    BaseManageKeypadCodesBasicDataFragment.forwardDeleteError(BaseManageKeypadCodesBasicDataFragment.this, errorCode, retryDelay);
                }
            }
        };

        // The current securityPin is passed along, so a retry after a PIN prompt uses the newly
        // entered value.
        startDeleteAuthorization(nukiDevice, getAuthEntry(), securityPin, callback);
    }


    public final void showDeleteError(Integer errorCode, Integer retryDelay) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(getMessageId());
        errorDialog.setError(errorCode, retryDelay);
        // Retry repeats the whole delete with the same entry and PIN.
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> deleteAuthorization());
        errorDialog.setNeutralButton(android.R.string.ok, null);
        errorDialog.show();
    }

    public final boolean isKeypadEntry() {
        return getAuthEntry().getAuthorizationId() == 0;
    }

    /**
     * Builds the bundle read by restoreArguments; the key names must stay in step with it.
     */
    public static Bundle createArguments(int nukiId, int securityPin, byte origin, KeypadAuthEntry codeEntry) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_NUKI_ID, nukiId);
        bundle.putInt(ARG_SECURITY_PIN, securityPin);
        bundle.putParcelable(ARG_AUTH_ENTRY, codeEntry);
        bundle.putByte(ARG_ORIGIN, origin);
        return bundle;
    }

    public final void restoreArguments(Bundle bundle) {
        // A null bundle leaves every field as it was.
        if (bundle == null) {
            return;
        }
        nukiDevice = AuthorizationStore.getById(bundle.getInt(ARG_NUKI_ID));
        // requestId is an inherited field and is set to the device's id on each restore.
        requestId = nukiDevice.getNukiId();
        // When no PIN was supplied, the device's own stored PIN is used instead.
        securityPin = bundle.getInt(ARG_SECURITY_PIN, nukiDevice.getSecurityPin());
        authEntry = bundle.getParcelable(ARG_AUTH_ENTRY);
        origin = bundle.getByte(ARG_ORIGIN);
    }

    @Override
    public void onTextEntered(TextSettingView view, String text) {
        if (view.equals(usernameSetting)) {
            // Empty input is ignored, so the previous name and summary are kept.
            if (!TextUtils.isEmpty(text)) {
                authEntry.setName(text);
                usernameSetting.setSummary(text);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under STATE_ keys that equal the ARG_ keys, so onCreate can feed this bundle
        // straight back into restoreArguments.
        outState.putInt(STATE_NUKI_ID, nukiDevice.getNukiId());
        outState.putInt(STATE_SECURITY_PIN, securityPin);
        outState.putParcelable(STATE_AUTH_ENTRY, getAuthEntry());
        outState.putByte(STATE_ORIGIN, origin);
    }

    @Override
    public CharSequence getTitle() {
        return getAuthEntry().getName();
    }

    @Override
    public final KeypadAuthEntry getAuthEntry() {
        return authEntry;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_manage_keypad_basic_data, menu);
        // New entries cannot show detail info or share a code, so both items are hidden; for
        // existing entries only the icons are tinted.
        if (isKeypadEntry()) {
            hideMenuItem(menu, R.id.open_detail_info);
            hideMenuItem(menu, R.id.share_code);
        } else {
            tintMenuIcon(menu, R.id.open_detail_info);
            tintMenuIcon(menu, R.id.share_code);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_detail_info) {
            callback.onOpenDetailInfo(nukiDevice, securityPin, getAuthEntry());
            return true;
        } else if (item.getItemId() == R.id.share_code) {
            // Opens the share dialog with no follow-up action.
            showShareDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void hideMenuItem(Menu menu, int resId) {
        MenuItem menuItem = menu.findItem(resId);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    public final void saveAuthorization() {
        // Save requires a name first; without one the user is prompted and nothing is sent.
        if (getAuthEntry().getName() == null || getAuthEntry().getName().isEmpty()) {
            promptName();
        } else {
            // The child fragment checks the entry's time range; when it returns false the save
            // stops here.
            if (!timeLimitedAccessFragment.validateRange(getAuthEntry())) {
                return;
            }
            // An id of 0 means the entry is new, so an invitation is created instead of an update
            // being sent.
            if (getAuthEntry().getAuthorizationId() == 0) {
                createInvitation();
            } else {
                updateAuthorization();
            }
        }
    }

    public final void promptName() {
        // Showing a dialog after the activity is gone or finishing would fail, so the prompt is
        // skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.view_keypad_name_input, null);
        EditText text = content.findViewById(R.id.text);

        // An existing name is prefilled with the cursor placed at its end.
        if (!TextUtils.isEmpty(getAuthEntry().getName())) {
            text.setText(getAuthEntry().getName());
            text.setSelection(text.getText().length());
        }
        dialog.setView(content)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    String name = text.getText().toString().trim();
                    // A blank or whitespace-only name is not applied, so the entry keeps its
                    // previous name.
                    if (!TextUtils.isEmpty(name)) {
                        usernameSetting.setSummary(name);
                        getAuthEntry().setName(name);
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> dialog1.cancel())
                .setCancelable(false);

        AlertDialog dialog2 = dialog.show();
        if (dialog2.getWindow() != null) {
            // Forces the soft keyboard open so the name can be typed straight away.
            dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Because the dialog cannot be cancelled, callback2 runs after whichever button is pressed; a
     * null callback2 just skips that step.
     */
    public final void showShareDialog(final Runnable callback2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.text_manage_keypad_codes_share_dialog_title);

        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.view_code_output, null);
        builder.setView(view);

        TextView code = view.findViewById(R.id.code);
        code.setText(String.valueOf(getAuthEntry().getCode()));

        builder.setNeutralButton(android.R.string.ok, (dialog, which) -> {
            if (callback2 != null) {
                callback2.run();
            }
        }).setPositiveButton(R.string.button_share, (dialog, which) -> {
            // The code is sent as plain text through a system chooser, using a formatted string
            // resource.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().
                    getString(R.string.keypad_code_sharing, String.valueOf(getAuthEntry().getCode())));

            startActivity(Intent.createChooser(shareIntent, null));
            if (callback2 != null) {
                callback2.run();
            }
        }).setCancelable(false).show();
    }

    public final void updateAuthorization() {
        // Same flow as deletion: a modal progress dialog that each outcome below dismisses.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.progress_updating_authorization), true, false);

        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onUpdateAuthRequired() {
                progressDialog.dismiss();
                // After a successful PIN prompt, onSecurityPinResult calls saveAuthorization, so
                // the name and time-range checks run again before the retry.
                requestSecurityPin(getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), UPDATE_SECURITY_PIN_REQUEST, null);
            }

            @Override
            public void onUpdated() {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.toast_updating_authorization_success, Toast.LENGTH_SHORT).show();
                forwardResult(BaseManageKeypadCodesBasicDataFragment.this, "updated", getAuthEntry());
            }

            @Override
            public void onUpdateAlreadyUsed() {
                // The server-side outcome where the code is already in use; this is reported only,
                // with no retry offered.
                progressDialog.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.text_manage_keypad_codes_edit_error_already_used_message)
                        .setNegativeButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onUpdateError(int errorCode, int retryDelay) {
                progressDialog.dismiss();
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), errorCode);
                } else {
                    BaseManageKeypadCodesBasicDataFragment.forwardUpdateError(BaseManageKeypadCodesBasicDataFragment.this, errorCode, retryDelay);
                }
            }
        };

        startUpdateAuthorization(nukiDevice, getAuthEntry(), securityPin, callback);
    }

    public final void showUpdateError(Integer errorCode, Integer retryDelay) {
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(getMessageId());
        errorDialog.setError(errorCode, retryDelay);
        // Retry goes through saveAuthorization, so it re-chooses between create and update; this
        // is why createInvitation errors can share this dialog.
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> saveAuthorization());
        errorDialog.setNeutralButton(android.R.string.ok, null);
        errorDialog.show();
    }

    public final void createInvitation() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.progress_create_invitation), true, false);

        InvitationCallback callback = new InvitationCallback() {
            @Override
            public void onUpdateAuthRequired() {
                progressDialog.dismiss();
                // Shares the update request code: the retry goes through saveAuthorization, which
                // picks createInvitation again while the entry's id is still 0.
                requestSecurityPin(getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), UPDATE_SECURITY_PIN_REQUEST, null);
            }

            @Override
            public void onTooManyUsers() {
                progressDialog.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.error_invite_too_many_users)
                        .setNegativeButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onUpdated() {
                progressDialog.dismiss();
                // The activity may be gone by the time the operation finishes; in that case no
                // dialog is shown and no result is sent.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The new code is shown for sharing first; the "created" result is dispatched only
                // after the user closes that dialog.
                forwardShareDialog(BaseManageKeypadCodesBasicDataFragment.this, () -> forwardResult(BaseManageKeypadCodesBasicDataFragment.this, "created", getAuthEntry()));
            }

            @Override
            public void onUpdateAlreadyUsed() {
                progressDialog.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.text_manage_keypad_codes_edit_error_already_used_message)
                        .setNegativeButton(android.R.string.ok, null)
                        .show();
            }

            @Override
            public void onUpdateError(int errorCode, int retryDelay) {
                progressDialog.dismiss();
                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), getNukiDevice(BaseManageKeypadCodesBasicDataFragment.this), errorCode);
                } else {
                    BaseManageKeypadCodesBasicDataFragment.forwardUpdateError(BaseManageKeypadCodesBasicDataFragment.this, errorCode, retryDelay);
                }
            }
        };
        startCreateInvitation(nukiDevice, getAuthEntry(), securityPin, callback);
    }

    /**
     * These static forwarders only delegate to the matching instance method on the given fragment.
     */
    public static void forwardUpdateError(BaseManageKeypadCodesBasicDataFragment fragment, Integer errorCode, Integer retryDelay) {
        fragment.showUpdateError(errorCode, retryDelay);
    }

    public static void forwardResult(BaseManageKeypadCodesBasicDataFragment fragment, String mode, KeypadAuthEntry codeEntry) {
        fragment.dispatchResult(mode, codeEntry);
    }

    public final void dispatchResult(String mode, KeypadAuthEntry codeEntry) {
        // Without a target fragment the result is only logged; the back stack is popped in either
        // case.
        if (getTargetFragment() == null) {
            LOG.error("dispatch not possible, target fragment is null");
        } else {
            Intent intent = new Intent();
            intent.putExtra("mode", mode);
            intent.putExtra("entry", codeEntry);
            intent.putExtra("origin", origin);
            // The result is delivered by calling the target's onActivityResult directly, with its
            // target request code, RESULT_OK and the extras "mode" ("deleted", "updated" or
            // "created"), "entry" and "origin".
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        getFragmentManager().popBackStack();
    }

    public static void forwardShareDialog(BaseManageKeypadCodesBasicDataFragment fragment, Runnable callback) {
        fragment.showShareDialog(callback);
    }

    public static void forwardDeleteError(BaseManageKeypadCodesBasicDataFragment fragment, Integer errorCode, Integer retryDelay) {
        fragment.showDeleteError(errorCode, retryDelay);
    }

    @Override
    public final void onSecurityPinResult(boolean success, int securityPin, int actionId, Object userData) {
        // A failed prompt keeps the previous PIN and triggers no retry.
        if (success) {
            this.securityPin = securityPin;
        }
        // Action ids other than the two PIN request codes are ignored.
        if (actionId == UPDATE_SECURITY_PIN_REQUEST) {
            if (success) {
                saveAuthorization();
            }
        } else if (actionId == DELETE_SECURITY_PIN_REQUEST) {
            if (success) {
                deleteAuthorization();
            }
        }
    }

    public static Authorization getNukiDevice(BaseManageKeypadCodesBasicDataFragment fragment) {
        return fragment.nukiDevice;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the code picker with data changes the entry; the summary is
        // redrawn by refreshSettings on the next onStart.
        if (requestCode == KEY_CODE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("code of auth entry has been modified");
            }
            getFragmentManager().popBackStack();
            String code = data.getStringExtra("chosenKeyCode");
            // The "chosenKeyCode" extra must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException for null or non-numeric text.
            authEntry.setCode(Integer.parseInt(code));
        }
    }

    /**
     * Creating an invitation can report one more outcome than an update: the device has too many
     * users.
     */
    public interface InvitationCallback extends UpdateCallback {
        void onTooManyUsers();
    }

    /**
     * In this fragment every implementation dismisses its progress dialog first, whatever the
     * outcome.
     */
    public interface UpdateCallback {
        void onUpdateAuthRequired();
        void onUpdated();
        void onUpdateAlreadyUsed();
        void onUpdateError(int errorCode, int retryDelay);
    }

    public interface DeleteCallback {
        void onDeleteAuthRequired();
        void onDeleted();
        void onDeleteError(int errorCode, int retryDelay);
    }

    /**
     * Implemented by the hosting context: opening the code picker for a copied entry, and opening
     * the detail view for an existing entry.
     */
    public interface Callback {
        void onAuthEntryRequested(Authorization nukiDevice, KeypadAuthEntry codeEntry, int requestCode);
        void onOpenDetailInfo(Authorization nukiDevice, int securityPin, AuthEntry authEntryInfo);
    }

    /**
     * Subclasses run the operation with the given PIN and report exactly through the supplied
     * callback, which drives the dialogs and retries above.
     */
    public abstract void startUpdateAuthorization(Authorization nukiDevice, KeypadAuthEntry codeEntry, int securityPin, UpdateCallback callback);

    public abstract void startCreateInvitation(Authorization nukiDevice, KeypadAuthEntry codeEntry, int securityPin, InvitationCallback callback);

    public abstract void startDeleteAuthorization(Authorization nukiDevice, KeypadAuthEntry codeEntry, int securityPin, DeleteCallback callback);

}
