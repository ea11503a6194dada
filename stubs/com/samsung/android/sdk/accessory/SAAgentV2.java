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

    private final String name;
    private final Context context;
    private final Class<? extends SASocket> socketClass;
    private boolean released;

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.context = context;
        this.socketClass = socketClass;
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

    protected Context getApplicationContext() {
        return context;
    }

    public void findPeerAgents() {
        onFindPeerAgentsResponse(null, PEER_AGENT_NOT_FOUND);
    }

    public static final int PEER_AGENT_NOT_FOUND = 1546;

    protected void authenticatePeerAgent(SAPeerAgent peerAgent) {
        onAuthenticationResponse(peerAgent, new SAAuthenticationToken(SAAuthenticationToken.AUTHENTICATION_TYPE_NONE, null), 0);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
    }

    public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;

    protected int getServiceChannelId(int index) {
        return 104 + index;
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
