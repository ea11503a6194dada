// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAAgentV2; not served).
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A service agent of this app. requestAgent makes (once) and hands out the agent of the named class.
 * Without the Samsung Accessory service no peer is ever found, so none of the peer callbacks is called;
 * with a host's service (SA.install), a peer's connection request reaches the agents, the peer is
 * authenticated by its certificate key, and an accepted connection is a socket of the agent's socket class.
 */
public abstract class SAAgentV2 {

    public static final int ERROR_AGENT_CREATION_FAILED = 2;

    private static final Map<String, SAAgentV2> AGENTS = new HashMap<>();

    private boolean released;
    private final Class<? extends SASocket> socketClass;

    /**
     * @param name the agent's service name; socketClass the connection class made for each accepted peer.
     */
    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.socketClass = socketClass;
    }

    static void clear() {
        synchronized (AGENTS) {
            AGENTS.clear();
        }
    }

    /** The host's Accessory service: a watch's agent asks this app's agents for a service connection. */
    public static void requestServiceConnection(SAPeerAgent peerAgent) {
        List<SAAgentV2> agents;
        synchronized (AGENTS) {
            agents = new ArrayList<>(AGENTS.values());
        }
        for (SAAgentV2 agent : agents) {
            agent.onServiceConnectionRequested(peerAgent);
        }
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
        byte[] key = SA.framework() == null ? null : SA.framework().certificateKey(peerAgent);
        onAuthenticationResponse(peerAgent, key == null
                ? new SAAuthenticationToken(SAAuthenticationToken.AUTHENTICATION_TYPE_NONE, null)
                : new SAAuthenticationToken(SAAuthenticationToken.AUTHENTICATION_TYPE_CERTIFICATE_X509, key), 0);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        SA.Framework framework = SA.framework();
        if (framework == null) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_DEVICE_UNREACHABLE);
            return;
        }
        SASocket socket;
        try {
            // the socket class is the agent's own or an inner class of it
            socket = socketClass.getEnclosingClass() != null && !Modifier.isStatic(socketClass.getModifiers())
                    ? socketClass.getDeclaredConstructor(socketClass.getEnclosingClass()).newInstance(this)
                    : socketClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create socket " + socketClass, e);
        }
        socket.connect(framework, peerAgent);
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
        framework.connected(peerAgent, socket);
    }

    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;

    /** The channel of the service profile that data goes out on. */
    public static final int PROFILE_CHANNEL_ID = 104;

    /**
     * The channel ids come from the service profile that the Accessory service registers (one channel);
     * without the service there is none.
     */
    protected int getServiceChannelId(int index) {
        if (SA.framework() == null || index != 0) {
            throw new IllegalStateException("no Samsung Accessory service profile is registered");
        }
        return PROFILE_CHANNEL_ID;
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
