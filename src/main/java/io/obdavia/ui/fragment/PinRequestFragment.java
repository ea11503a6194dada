/*
 * Base for screens that ask the host activity for a security PIN. requestSecurityPin stores an
 * optional pending action under a caller-chosen identifier and asks the host using request code
 * 1991. onActivityResult then decodes the PIN and identifier, removes the pending action and
 * passes everything to onSecurityPinResult, which subclasses override. The class also pushes the
 * screen title to the activity on resume and suppresses the enter animation once a view has been
 * destroyed.
 */
package io.obdavia.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import io.obdavia.Authorization;
import io.obdavia.TextChangeListener;
import io.obdavia.battery_detail.BatteryDetailActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class PinRequestFragment extends NavResultFragment {

    private static final Logger LOG18 = TaggedLogger.getLogger(PinRequestFragment.class, "ui");

    protected int nukiId = 0;

    /**
     * Assigned in onAttach from the host context; requestSecurityPin routes every request through
     * it.
     */
    private SecurityPinRequester pinRequester;

    private boolean viewDestroyed = false;

    /**
     * Holds only identifiers that were given a non-null pending action, so only those are blocked
     * from reuse until their result arrives.
     */
    private SparseArray<Object> pendingResults = new SparseArray<Object>(1);

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Any other host that is not a BatteryDetailActivity is rejected at attach time.
        if (context instanceof SecurityPinRequester) {
            pinRequester = (SecurityPinRequester) context;

        } else if (getActivity() instanceof BatteryDetailActivity) {
            // BatteryDetailActivity may host this fragment without implementing the interface
        } else {
            throw new IllegalStateException(requireContext() + " must implement interface");
        }
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        // viewDestroyed marks a view rebuilt from the back stack; returning null skips the enter
        // animation for that case.
        if (enter && viewDestroyed) {
            return null;
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TextChangeListener) requireActivity()).onTextChanged2(getScreenTitle());
    }

    public abstract CharSequence getScreenTitle();

    public void onSecurityPinResult(final boolean success, final int pin, final int requestIdentifier, final Object result) {

    }

    protected final void requestSecurityPin(Authorization smartLock, int requestIdentifier, Object pendingAction) {

        if (LOG18.isDebugEnabled()) {
            LOG18.debug("asking for security pin");
        }

        // An identifier with a stored action cannot be requested again until its result has
        // removed it.
        if (pendingResults.indexOfKey(requestIdentifier) >= 0) {
            throw new IllegalStateException("request identifier has reused without receiving a result first!");
        }

        if (pendingAction != null) {
            pendingResults.put(requestIdentifier, pendingAction);
        }

        pinRequester.startSecurityPin(smartLock, 1991, requestIdentifier);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1991) {
            if (LOG18.isDebugEnabled()) {
                LOG18.debug("received result for security pin");
            }

            boolean success = resultCode == Activity.RESULT_OK;
            int pin = AskSecurityPinDialogFragment.getEnteredPin(data);
            int requestIdentifier = AskSecurityPinDialogFragment.getRequestIdentifier(data);

            // For example, requestSecurityPin(lock, 3000, action) stores the action; a result
            // carrying identifier 3000 returns it and removes it, so 3000 can be requested again.
            Object result = pendingResults.get(requestIdentifier);
            if (result != null) {
                pendingResults.remove(requestIdentifier);
            }

            // Called for both success and failure; the pending action is null when none was
            // stored.
            onSecurityPinResult(success, pin, requestIdentifier, result);
        }
    }

    public interface SecurityPinRequester {
        void startSecurityPin(Authorization authorization, int requestCode, int requestIdentifier);
    }
}
