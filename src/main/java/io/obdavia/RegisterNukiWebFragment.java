package io.obdavia;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.obdavia.web.NukiWebActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The registration step of the register wizard: opens the web registration screen for the device
 * with the app's authorization id and its admin PIN, and hands the closed screen to the host's
 * presenter.
 */
public class RegisterNukiWebFragment extends Fragment {

    private static final Logger LOG = TaggedLogger.getLogger(RegisterNukiWebFragment.class, "ui");
    private static final int REQUEST_REGISTER = 1;

    /** The host gives the fragment the presenter that follows the registration. */
    public interface ConfirmListener {
        WebRegistrationPresenter getPresenter();
    }

    public static RegisterNukiWebFragment newInstance(int authId, short adminPin) {
        Bundle args = new Bundle();
        args.putInt("authId", authId);
        args.putShort("adminPin", adminPin);
        RegisterNukiWebFragment fragment = new RegisterNukiWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Authorization device = findDevice();
        if (device == null) {
            LOG.error("no device with auth id " + getArguments().getInt("authId"));
            return;
        }
        startActivityForResult(NukiWebActivity.createIntent(getActivity(), device.getSmartlockId(),
                getArguments().getShort("adminPin"), REQUEST_REGISTER), REQUEST_REGISTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Authorization device = findDevice();
        if (requestCode == REQUEST_REGISTER && device != null && getActivity() instanceof ConfirmListener) {
            ((ConfirmListener) getActivity()).getPresenter().onRegistrationScreenClosed(device);
        }
    }

    /** The stored device whose app authorization has this fragment's auth id. */
    private Authorization findDevice() {
        int authId = getArguments().getInt("authId");
        for (Authorization authorization : AuthorizationStore.getAll(false)) {
            if (authorization.getAuthId() == authId) {
                return authorization;
            }
        }
        return null;
    }
}
