package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Watch page of an opener: activate Ring to Open (1), deactivate it (2) or open (3).
 */
public class OpenerPage extends WearDevicePage {

    /** The hosting screen: asks the phone for position checks and holds the endpoint. */
    public interface Listener extends EndpointHolder.Listener {
        void requestPositionCheck(int authId);
    }

    public static OpenerPage newInstance(int nukiId, byte lockAction) {
        OpenerPage page = new OpenerPage();
        page.setArguments(createArguments(nukiId, lockAction));
        return page;
    }

    @Override
    protected int getActionLabel(byte lockAction) {
        switch (lockAction) {
            case 1:
                return R.string.wear_rto_activate;
            case 2:
                return R.string.wear_rto_deactivate;
            default:
                return R.string.action_opener_open;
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
