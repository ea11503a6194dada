package io.obdavia.ui.fragment.keyturner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.UnlatchController;
import io.obdavia.ui.fragment.ExtendedSettingsFragment;

/**
 * Lets the user pick whether the handle unlatches, starting from the value stored on the
 * authorization. The fragment returns the choice to its target fragment as an `unlatch` extra.
 * `onCreate` loads the device by its `nukiId` argument, and `onViewCreated` builds the
 * `UnlatchController` and seeds its selection. `onClick` moves the selection between 1 (enable)
 * and 0 (disable), or confirms it and pops the back stack. The controller is shown once the
 * fragment is both created and visible, whichever happens last.
 */
public class KeyturnerSetUnlatchSettingFragment extends ExtendedSettingsFragment implements View.OnClickListener {

    /**
     * Looked up in `onCreate`, so it is set before any view callback uses it.
     */
    public Authorization nukiDevice = null;

    public UnlatchController unlatchView;

    /**
     * Only the id is stored; the authorization is fetched from `AuthorizationStore` each time the
     * fragment is created.
     */
    public static KeyturnerSetUnlatchSettingFragment newInstance(int nukiId) {
        KeyturnerSetUnlatchSettingFragment fragment = new KeyturnerSetUnlatchSettingFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Confirming is ignored while the selection is still -1, so nothing is returned until an
        // option has been chosen.
        if (v.equals(unlatchView.toggleView) && unlatchView.selection != -1) {
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("unlatch", unlatchView.selection);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            // The back stack is popped even when there is no target fragment, in which case the
            // choice is dropped.
            getFragmentManager().popBackStack();
        } else if (v.equals(unlatchView.enableOption)) {
            unlatchView.setSelection(1);
        } else if (v.equals(unlatchView.disableOption)) {
            unlatchView.setSelection(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and with it `nukiDevice`, is kept across configuration changes.
        setRetainInstance(true);
        nukiDevice = AuthorizationStore.getById(getArguments().getInt("nukiId"));
        // The device's request id is copied into the base class field.
        this.requestId = nukiDevice.getRequestId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_set_unlatch_setting, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under `selection` next to the base state, for the controller to read back from the
        // same bundle.
        outState.putInt("selection", unlatchView.selection);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unlatchView = new UnlatchController(view, this, savedInstanceState);
        // The device's stored value is applied only when there is no saved state, so a restored
        // selection is kept.
        if (savedInstanceState == null) {
            unlatchView.setSelection(nukiDevice.getHandleType().getType());
        }
        // Covers a page that is already visible when its view is built; `setUserVisibleHint`
        // covers one that becomes visible later.
        if (getUserVisibleHint()) {
            unlatchView.showController();
        }
    }

    @Override
    public CharSequence getTitle() {
        return nukiDevice.getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers a hint that arrives before `onViewCreated` has built the
        // controller.
        if (isVisibleToUser && unlatchView != null) {
            unlatchView.showController();
        }
    }

    @Override
    public int getMessageId() {
        return R.string.text_calibrate_nuki_no_connection;
    }
}
