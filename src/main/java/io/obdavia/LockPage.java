package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Watch page of a smart lock: unlock (1), lock (2) or unlatch (3).
 */
public class LockPage extends WearDevicePage {

    /** The hosting screen: asks the phone for position checks and holds the endpoint. */
    public interface Listener extends EndpointHolder.Listener {
        void requestPositionCheck(int authId);
    }

    public static LockPage newInstance(int nukiId, byte lockAction) {
        LockPage page = new LockPage();
        page.setArguments(createArguments(nukiId, lockAction));
        return page;
    }

    @Override
    protected int getActionLabel(byte lockAction) {
        switch (lockAction) {
            case 1:
                return R.string.action_unlock;
            case 2:
                return R.string.action_lock;
            default:
                return R.string.action_unlatch;
        }
    }

    @Override
    protected void requestPositionCheck(int nukiId) {
        ((Listener) getActivity()).requestPositionCheck(nukiId);
    }

    @Override
    protected CommunicationServiceEndpoint getEndpoint() {
        return ((Listener) getActivity()).getEndpoint();
    }
}
