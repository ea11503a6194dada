/*
 * Lets the user create, edit or delete a keypad auth entry for one lock: its name, its code, an
 * enabled toggle, and a child fragment for time-limited access options. State (lock, security PIN,
 * entry, origin) comes from the argument bundle or the saved-state bundle, and the widgets and
 * listeners read and change the `authEntry` field in place. The confirm button or a successful
 * auth result for request 2250 runs `performPrimaryAction`, which checks the name and the range
 * first. It then calls the subclass's `addAuthEntry` or `updateAuthEntry`. Deletion goes through a
 * confirmation dialog to `removeAuthEntry`. An entry whose authorization id is 0 is treated as
 * new: its toggle, delete button and two menu items are hidden. The host context must implement
 * `Callback`.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import io.obdavia.AccessViewState;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AnimRes;
import io.obdavia.EmbeddedTimeLimitedAccessFragment;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseFragment;
import io.obdavia.InviteHost;
import io.obdavia.FragmentHelpers;
import io.obdavia.LayoutIds;
import io.obdavia.MenuIds;
import android.app.ProgressDialog;
import io.obdavia.RowFactory;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Subclasses supply only the add, remove and update operations. This one instance acts as click,
 * toggle and text listener, and each handler tells its sources apart by comparing the view it
 * receives.
 */
public abstract class KeypadAuthEntryFragment extends BaseFragment
        implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, InviteHost,
        TextInputSettingView.OnTextEnteredListener {
    public static final Logger logger = TaggedLogger.getLogger(KeypadAuthEntryFragment.class, "ui");
    /**
     * These keys are shared by `createArguments`, `onSaveInstanceState` and `restoreState`, so
     * renaming one breaks restoring from both the arguments and the saved state.
     */
    private static final String KEY_NUKI_ID = "nukiId";
    private static final String KEY_SECURITY_PIN = "securityPin";
    private static final String KEY_AUTH_ENTRY = "authEntry";
    private static final String KEY_ORIGIN = "origin";
    /**
     * Hosted in `options_container` through the child fragment manager, and looked up again after
     * recreation instead of being added twice.
     */
    public EmbeddedTimeLimitedAccessFragment optionsFragment;

    public Authorization smartLock = null;
    public int securityPin;
    /**
     * Working copy that the name, code and toggle handlers change in place. Its authorization id
     * decides both whether the entry is new and whether confirming adds or updates it.
     */
    public KeypadAuthEntry authEntry;
    public byte origin;
    public Callback callback;

    public TextInputSettingView nameInput = null;
    public SettingView codeSetting = null;
    public ToggleSettingView enabledToggle = null;
    public ButtonSettingView confirmButton = null;
    public ButtonSettingView deleteButton = null;

    /**
     * `restoreState` reads this bundle in `onCreate`. The id must resolve through
     * `AuthorizationStore.getById`, because the result is dereferenced at once.
     */
    public static Bundle createArguments(int nukiId, int pin, byte origin, KeypadAuthEntry authEntry) {
        Bundle arguments = new Bundle();

        arguments.putInt(KEY_NUKI_ID, nukiId);
        arguments.putInt(KEY_SECURITY_PIN, pin);
        arguments.putParcelable(KEY_AUTH_ENTRY, authEntry);
        arguments.putByte(KEY_ORIGIN, origin);

        return arguments;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_keypad_auth_entry, container, false);
    }

    public final boolean isDividerVisible() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager already holds the restored child, so it is reused and
        // a second fragment is not stacked into the container.
        optionsFragment = (EmbeddedTimeLimitedAccessFragment) getChildFragmentManager().findFragmentById(ViewIds.options_container);
        if (optionsFragment == null) {
            // `savedInstanceState` becomes the new child's argument bundle.
            optionsFragment = (EmbeddedTimeLimitedAccessFragment) Fragment.instantiate(
                    requireActivity(),
                    EmbeddedTimeLimitedAccessFragment.class.getName(),
                    savedInstanceState);

            // Only the enter animation is set. The zeros mean no animation for exit, pop enter and
            // pop exit.
            getChildFragmentManager().beginTransaction().setCustomAnimations(AnimRes.fade_in, 0, 0, 0).add(ViewIds.options_container, optionsFragment).commit();
        }

        nameInput = view.findViewById(ViewIds.name_input);
        codeSetting = view.findViewById(ViewIds.code);
        enabledToggle = view.findViewById(ViewIds.enabled_toggle);
        confirmButton = view.findViewById(ViewIds.confirm_button);
        deleteButton = view.findViewById(ViewIds.delete_button);

        enabledToggle.setOnToggleCheckedListener(this);
        codeSetting.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        nameInput.setLayout(LayoutIds.layout_name_input);
        nameInput.setOnTextEnteredListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_keypad_auth_entry, menu);

        // `isNewEntry` reads `authEntry`, so the entry must already be restored here. `onCreate`
        // does that before enabling the options menu.
        if (isNewEntry()) {
            hideMenuItem(menu, ViewIds.action_select);
            hideMenuItem(menu, ViewIds.action_show_code);
        } else {
            showMenuItem(menu, ViewIds.action_select);
            showMenuItem(menu, ViewIds.action_show_code);
        }
    }

    public final void hideMenuItem(Menu menu, int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(false);
        }
    }

    public final void showMenuItem(Menu menu, int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public CharSequence getTitle() {
        return getAuthEntry().getName();
    }

    @Override
    public int getTitleResId() {
        if (smartLock.isValidPin()) {
            return StringIds.keypad_entry_title_pin;
        } else {
            return StringIds.keypad_entry_title;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_select) {
            // Hands the host the current lock, the PIN in use, and the working entry itself rather
            // than a copy.
            callback.onEntryChosen(smartLock, securityPin, getAuthEntry());
            return true;
        } else if (item.getItemId() == ViewIds.action_show_code) {
            // Passing null means the dialog's buttons run no follow-up action.
            showCodeDialog(null);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final AccessViewState getTimeConverter() {
        return new RowFactory().createRow(requireActivity(), smartLock);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation `savedInstanceState` is null, so this returns early and keeps the
        // state that `onCreate` took from the arguments.
        restoreState(savedInstanceState);

        // Listens for a "chosenKeyCode" string result. Each value goes through `onCodeChosen`,
        // which also refreshes the views.
        FragmentHelpers.getStackString(this, "chosenKeyCode", value -> {
            onCodeChosen(value);
            return kotlin.Unit.INSTANCE;
        });
    }

    private void onCodeChosen(Object value) {
        // The value must be a decimal string. For example "4711" gives 4711. Any other text throws
        // `NumberFormatException`.
        int code = Integer.parseInt((String) value);
        authEntry.setCode(code);

        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so edits survive recreation. It runs before
        // `super.onCreate` so the fields are set before any view or menu callback.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // `smartLock` must be non-null here. The same keys as `createArguments` are written, so
        // `restoreState` handles both kinds of bundle alike.
        outState.putInt(KEY_NUKI_ID, smartLock.getNukiId());
        outState.putInt(KEY_SECURITY_PIN, securityPin);
        outState.putParcelable(KEY_AUTH_ENTRY, getAuthEntry());
        outState.putByte(KEY_ORIGIN, origin);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the widgets pick up changes made to `authEntry` while the
        // fragment was stopped.
        refreshViews();
        // Passes the inverse of the toggle, as `onToggleChecked` does, so the options stay
        // consistent with the enabled state.
        optionsFragment.setLockedVisibility(!enabledToggle.isChecked());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is rethrown with the context's description, so the error names the
            // host that does not implement `Callback`.
            callback = (Callback) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    private void refreshViews() {
        nameInput.setSummary(authEntry.getName());
        enabledToggle.setToggleChecked(getAuthEntry().isEnabled());
        codeSetting.setSummary(String.valueOf(getAuthEntry().getCode()));

        // For a new entry, a missing name opens the name dialog with `false`, so entering the name
        // does not start the add.
        if (isNewEntry()) {
            enabledToggle.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getAuthEntry().getName())) {
                showNameDialog(false);
            }
        }

        optionsFragment.reloadFromEntry();
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // The stored id must exist in the store, because the lock is dereferenced on the next
        // line.
        smartLock = AuthorizationStore.getById(bundle.getInt(KEY_NUKI_ID));
        nukiId = smartLock.getNukiId();
        // Falls back to the lock's own security PIN when the bundle has no PIN key.
        securityPin = bundle.getInt(KEY_SECURITY_PIN, smartLock.getSecurityPin());
        authEntry = bundle.getParcelable(KEY_AUTH_ENTRY);
        origin = bundle.getByte(KEY_ORIGIN);
    }

    public final void onAuthResult(boolean success, int pin, int requestCode, Object requester) {
        if (success) {
            // Any successful result stores the PIN, whatever the request code, so later add,
            // update or remove calls use it.
            securityPin = pin;
        }
        // 2250: save the entry, 2350: delete the entry
        if (requestCode == 2250) {
            if (success) {
                performPrimaryAction();
            }
        } else if (requestCode == 2350 && success) {
            startRemoval();
        }
    }

    private void performPrimaryAction() {
        // An empty name opens the dialog with `true`. After a valid name, `onNameEntered` calls
        // this method again, which now passes this check.
        if (getAuthEntry().getName() == null || getAuthEntry().getName().isEmpty()) {
            showNameDialog(true);
            return;
        }
        // `validateRange` on the child decides whether the entry's range is acceptable, and a
        // rejection ends the action here without sending anything.
        if (!optionsFragment.validateRange(getAuthEntry())) {
            return;
        }
        // Id 0 routes to adding and any other id to updating, the same test as `isNewEntry`.
        if (getAuthEntry().getAuthorizationId() == 0) {
            startAdding();
        } else {
            startUpdate();
        }
    }

    @Override
    public final boolean isReadOnly() {
        return isNewEntry();
    }

    public final boolean isNewEntry() {
        // Read by the menu, `refreshViews` and `isReadOnly`, so changing the meaning of 0 affects
        // all of them.
        return getAuthEntry().getAuthorizationId() == 0;
    }

    @Override
    public final KeypadAuthEntry getAuthEntry() {
        return authEntry;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(codeSetting)) {
            // A copy is sent so the editing screen cannot change the working entry directly. The
            // result returns under request code 169, which `onActivityResult` matches.
            callback.onCodeEditRequested(smartLock, getAuthEntry().copy(), 169);
        } else if (view.equals(deleteButton)) {
            showDeleteConfirmation();
        } else if (view.equals(confirmButton)) {
            performPrimaryAction();
        }
    }

    private void showDeleteConfirmation() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(smartLock.getName())
                .setMessage(StringIds.delete_code_message)
                .setPositiveButton(StringIds.delete_code_confirm, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public final void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        startRemoval();
    }

    public final void startRemoval() {
        // Indeterminate and not cancelable, so the user cannot dismiss it by touch or back.
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.progress_removing_entry), true, false);

        RemoveCallback callback = new RemoveCallback() {
        };

        // The removal uses the current `securityPin`, which `onAuthResult` may have replaced.
        removeAuthEntry(smartLock, getAuthEntry(), securityPin, callback);
    }

    public final void startAdding() {
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.progress_adding_entry), true, false);

        AddCallback callback = new AddCallback() {
        };

        addAuthEntry(smartLock, getAuthEntry(), securityPin, callback);
    }

    public final void startUpdate() {
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.progress_updating_entry), true, false);

        UpdateCallback callback = new UpdateCallback() {
        };

        updateAuthEntry(smartLock, getAuthEntry(), securityPin, callback);
    }

    public abstract void addAuthEntry(Authorization smartLock, KeypadAuthEntry authEntry, int securityPin, AddCallback callback);

    public abstract void removeAuthEntry(Authorization smartLock, KeypadAuthEntry authEntry, int securityPin, RemoveCallback callback);

    public abstract void updateAuthEntry(Authorization smartLock, KeypadAuthEntry authEntry, int securityPin, UpdateCallback callback);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes only OK results carrying data for request code 169, the code passed to
        // `onCodeEditRequested` in `onClick`.
        if (requestCode == 169 && resultCode == Activity.RESULT_OK && data != null) {
            // code entry could be modified
            if (logger.isDebugEnabled()) {
                logger.debug("code of auth entry has been modified");
            }
            String codeString = data.getStringExtra("chosenKeyCode");
            // Parsed like `onCodeChosen`, so the extra must be a decimal string. Unlike that path,
            // the views are not refreshed here.
            int code = Integer.parseInt(codeString);
            authEntry.setCode(code);
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView source, boolean checked) {
        if (source.equals(enabledToggle)) {
            getAuthEntry().setEnabled(checked);
            // Keeps the options child in step with the toggle, using the same inverse as
            // `onStart`.
            optionsFragment.setLockedVisibility(!checked);
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through OK or Share, and both run
     * `afterShare` when it is non-null.
     */
    public final void showCodeDialog(final Runnable afterShare) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(StringIds.code_dialog_title);

        View view = LayoutInflater.from(builder.getContext()).inflate(LayoutIds.dialog_code, null);

        builder.setView(view);

        TextView codeTextView = view.findViewById(ViewIds.code);
        codeTextView.setText(String.valueOf(getAuthEntry().getCode()));

        builder
                .setNeutralButton(android.R.string.ok, (dialog, which) -> {
                    if (afterShare != null) {
                        afterShare.run();
                    }
                })
                .setPositiveButton(StringIds.share, (dialog, which) -> shareCode(afterShare, dialog, which))
                .setCancelable(false)
                .show();
    }

    public final void shareCode(final Runnable runnable, DialogInterface dialogInterface, int i) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources()
                .getString(StringIds.share_code_text, String.valueOf(getAuthEntry().getCode())));
        // The chooser has no title. The runnable below runs right after the chooser is launched,
        // not after the user finishes sharing.
        startActivity(Intent.createChooser(shareIntent, null));

        if (runnable != null) {
            runnable.run();
        }
    }

    public final void showNameDialog(final boolean andThenAuthorize) {
        // Skips the dialog when the fragment has no activity or its activity is finishing, for
        // example when `refreshViews` runs late.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

        View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutIds.layout_name_input, null);
        final EditText editText = dialogView.findViewById(ViewIds.name_edit_text);
        if (!TextUtils.isEmpty(getAuthEntry().getName())) {
            editText.setText(getAuthEntry().getName());
            // Puts the cursor after the prefilled name so typing appends to it.
            editText.setSelection(editText.getText().length());
        }

        // the positive button gets its real listener once the dialog is shown, so it stays open on empty input
        builder
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> dialogInterface.cancel())
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Forces the soft keyboard open as soon as the dialog shows, since the dialog exists
            // only to take a name.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        dialog.setOnShowListener(dialog1 -> bindNameDialog(dialog, editText, andThenAuthorize, dialog1));

        dialog.show();
    }

    public final void bindNameDialog(AlertDialog dialog, EditText editText, boolean andThenAuthorize, DialogInterface dialog1) {
        // A listener set directly on the button replaces the dialog's own auto-dismiss, so the
        // dialog closes only when `onNameEntered` cancels it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onNameEntered(editText, dialog, andThenAuthorize, view));
    }

    public final void onNameEntered(EditText editText, AlertDialog dialog, boolean andThenAuthorize, View view) {
        // The name is trimmed, so input of only spaces counts as empty, shows a toast, and leaves
        // the dialog open.
        String name = editText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), StringIds.name_empty_error, Toast.LENGTH_LONG).show();
            return;
        }

        nameInput.setSummary(name);

        getAuthEntry().setName(name);
        dialog.cancel();

        if (andThenAuthorize) {
            // Runs the save again now that the name is set; used when `performPrimaryAction`
            // itself opened the dialog.
            performPrimaryAction();
        }
    }

    @Override
    public void onTextEntered(TextInputSettingView source, String text) {
        // Empty text is ignored, so the previous name and summary stay.
        if (source.equals(nameInput) && !TextUtils.isEmpty(text)) {
            authEntry.setName(text);
            nameInput.setSummary(text);
        }
    }

    /**
     * Implemented by the host context, which `onAttach` casts to this type.
     */
    public interface Callback {

        void onEntryChosen(Authorization smartLock, int securityPin, AuthEntry authEntry);

        void onCodeEditRequested(Authorization smartLock, KeypadAuthEntry authEntry, int requestCode);
    }

    /**
     * Extends `UpdateCallback`, so an add callback is accepted wherever an update callback is
     * expected.
     */
    public interface AddCallback extends UpdateCallback {
    }

    public interface UpdateCallback {
    }

    public interface RemoveCallback {
    }
}
