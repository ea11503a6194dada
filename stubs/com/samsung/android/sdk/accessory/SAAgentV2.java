// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAAgentV2; not served).
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A service agent of this app. requestAgent makes (once) and hands out the agent of the named class.
 * Without the Samsung Accessory service no peer is ever found, so none of the peer callbacks is called.
 */
public abstract class SAAgentV2 {

    public static final int ERROR_AGENT_CREATION_FAILED = 2;

    private static final Map<String, SAAgentV2> AGENTS = new HashMap<>();

    private boolean released;

    /**
     * @param name the agent's service name; socketClass the connection class made for each accepted peer.
     */
    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
    }

    public interface RequestAgentCallback {

        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        SAAgentV2 agent;
        synchronized (AGENTS) {
            agent = AGENTS.get(agentClassName);
            if (agent == null) {
                try {
                    agent = (SAAgentV2) Class.forName(agentClassName).getConstructor(Context.class).newInstance(context.getApplicationContext());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    callback.onError(ERROR_AGENT_CREATION_FAILED, "cannot create agent " + agentClassName + ": " + e);
                    return;
                }
                if (!agent.released) {
                    AGENTS.put(agentClassName, agent);
                }
            }
        }
        callback.onAgentAvailable(agent);
    }

    protected void authenticatePeerAgent(SAPeerAgent peerAgent) {
        onAuthenticationResponse(peerAgent, new SAAuthenticationToken(SAAuthenticationToken.AUTHENTICATION_TYPE_NONE, null), 0);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
    }

    public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;

    /**
     * The channel ids come from the service profile that the Accessory service registers; without the
     * service there is none.
     */
    protected int getServiceChannelId(int index) {
        throw new IllegalStateException("no Samsung Accessory service profile is registered");
    }

    protected void releaseAgent() {
        released = true;
        synchronized (AGENTS) {
            AGENTS.values().remove(this);
        }
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }
}
