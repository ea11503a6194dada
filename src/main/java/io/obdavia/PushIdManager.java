/*
 * Keeps the stored push token and the server app id in step over the socket. syncPushId decides
 * whether to request an app id or send a token update, the response and unauthorized handlers
 * change the stored app id, and token refreshes mark an update as pending. All state lives in
 * PushSettings, so a flag set in one call is acted on by a later syncPushId.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.AppIdResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.AppIdRequest;
import io.obdavia.core.communication.connection.channels.websocket.message.PushIdUpdateRequest;

import org.apache.log4j.Logger;

public class PushIdManager implements PushPayloadType {
    public static final Logger log = Logger.getLogger(PushIdManager.class);
    public interface TokenProvider {
        String provideToken();
    }

    public final PushSettings pushStore;
    public final TokenProvider tokenProvider;
    /**
     * When false, syncPushId never asks the TokenProvider for a token and never sends a
     * PushIdUpdateRequest, but it still sends an AppIdRequest while no app id is stored.
     */
    public boolean autoRequestId = true;

    public PushIdManager(
            PushSettings pushStore,
            TokenProvider tokenProvider
    ) {
        this.pushStore = pushStore;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public void syncPushId(ApiEventListener apiEventListener) {
        String savedIdToken = pushStore.getPushId();
        if (log.isTraceEnabled()) {
            log.trace("push id: " + savedIdToken);
        }
        if (autoRequestId && (savedIdToken == null || savedIdToken.isEmpty())) {
            if (log.isDebugEnabled()) {
                log.debug("push id was empty - requesting new one and updating on server");
            }
            savedIdToken = tokenProvider.provideToken();
            pushStore.setPushId(savedIdToken);
            pushStore.setPushIdUpdatePending(true);
        }
        // An app id of 0 means none is stored. The AppIdRequest takes priority over a pending
        // token update, and a successful onAppIdResponse clears that pending flag.
        if (pushStore.getAppId() == 0) {
            if (log.isDebugEnabled()) {
                log.debug("no appId set, requesting new one");
            }
            // With autoRequestId on, the token can only be null here if the provider just returned
            // null, so it is asked once more; the request may still carry null.
            if (autoRequestId && savedIdToken == null) {
                savedIdToken = tokenProvider.provideToken();
                pushStore.setPushId(savedIdToken);
            }
            apiEventListener.onSocketMessage(new AppIdRequest(savedIdToken));
        } else  if (autoRequestId && pushStore.isPushIdUpdatePending()) {
            if (log.isDebugEnabled()) {
                log.debug("push id update is pending, sending new id");
            }
            if (savedIdToken == null) {
                log.warn("push id update was pending, but token is not set to something valid");
                savedIdToken = tokenProvider.provideToken();
                pushStore.setPushId(savedIdToken);
            }

            if (savedIdToken != null && !savedIdToken.isEmpty()) {
                apiEventListener.onSocketMessage(new PushIdUpdateRequest(savedIdToken));
            } else {
                log.warn("no valid push token available, not sending request");
            }
        }
    }

    @Override
    public void onUnauthorized(ApiEventListener apiEventListener) {
        // reset everything and force fresh appId request
        log.warn("socket returned unauthorized message");
        // Setting the app id to 0 makes later syncs request a new one as well; this request sends
        // the stored token even if it is null.
        pushStore.setAppId(0);
        apiEventListener.onReset();
        apiEventListener.onSocketMessage(new AppIdRequest(pushStore.getPushId()));
    }

    @Override
    public void onAppIdResponse(SocketEvent resp) {
        if (resp.isSuccess()) {
            pushStore.setAppId(((AppIdResponse) resp).getAppId());
            pushStore.setPushIdUpdatePending(false);
        } else {
            log.warn("received app id response with error code " + resp.getErrorCode());
        }
    }

    @Override
    public void onPushTokenRefreshed(String newToken) {
        // store the token and mark an update as pending if it changed
        boolean isSameToken = newToken.equals(pushStore.getPushId());
        pushStore.setPushId(newToken);
        // newToken must be non-null because equals is called on it. Example: with "a" stored and
        // an update pending, a refresh with "a" keeps the update pending, and a refresh with "b"
        // marks it pending in any case.
        pushStore.setPushIdUpdatePending(!isSameToken || pushStore.isPushIdUpdatePending());
        if (!isSameToken) {
            log.warn("push token has been refreshed");
        }
    }
}
