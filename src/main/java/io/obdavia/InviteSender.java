/*
 * Runs the invitation flow for a device over the communication endpoint and reports the outcome to
 * an ActionCallback2. Each step sends a request tagged with a fresh random sequence number and
 * registers a TransactionReceiver on LocalBroadcastManager for the matching result action, and
 * that receiver's handleResult continues the chain. start sends the local or the normal
 * add-authorization request depending on the Authorization2 kind; a successful add leads to
 * createInvitation with the new auth id and shared key, and a failed invitation removes that auth
 * id again before reporting failure. A second start overload runs the box flow in one request. All
 * receivers read the fields start sets, so one instance serves one flow at a time.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.CreateInvitationResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult;
import io.obdavia.core.communication.result.keyturner.RemoveAuthorizationResult;
import io.obdavia.core.util.DateTime;

import java.util.Random;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class InviteSender {
    public static final Logger logger = TaggedLogger.getLogger(InviteSender.class, "ui");

    public final Context context;
    public final CommunicationServiceEndpoint endpoint;
    /**
     * Set by start and read by the receivers: device goes into each TransactionReceiver and
     * callback gets the final outcome.
     */
    public Authorization device;
    public DeviceAuthEntry authEntry;
    public String name;
    public int authId;
    public ActionCallback2 callback;
    /**
     * Built from the device on each non-box start; createInvitation converts the entry's validity
     * bounds through its toTimeZoneValue.
     */
    public AccessViewState clock;

    /**
     * Each request draws a new nextInt value as its sequence number, and the receiver for that
     * request is built with the same value.
     */
    public final Random random;

    public InviteSender(Context context, CommunicationServiceEndpoint endpoint) {
        this.context = context;
        this.endpoint = endpoint;
        random = new Random();
    }

    public void start(Authorization device, final DeviceAuthEntry entry, String name, int authId,
                      final ActionCallback2 callback) {
        this.device = device;
        authEntry = entry;
        this.name = name;
        this.authId = authId;
        this.callback = callback;
        // Created before any request goes out, so it already exists when a success reaches
        // createInvitation.
        clock = new RowFactory().createRow(context, device);

        Authorization2 authorization = Authorization2.create(this.device);
        // RegionalAuthorization devices use the local add request; every other kind uses the
        // normal one.
        if (authorization instanceof Authorization2.RegionalAuthorization) {
            addAuthorizationLocal();
        } else {
            addAuthorization();
        }
    }

    public final void addAuthorization() {
        int sequenceNumber = random.nextInt();
        endpoint.addAuthorization(device, authEntry, authId, sequenceNumber, true, false);
        // Exactly one receiver is registered per request; the return keeps the generic add
        // receiver off for device type 3.
        if (device.getDeviceType() == 3) {
            // a door answers in the door's result, as DoorRequestClient and FobAuthorizer read it
            LocalBroadcastManager.getInstance(context).registerReceiver(new DoorAddAuthorizationCallback(sequenceNumber),
                    new IntentFilter("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT"));
            return;
        }
        AddAuthorizationCallback receiver = new AddAuthorizationCallback(sequenceNumber);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT"));
    }

    /**
     * Unlike addAuthorization there is no device-type branch here, so results always go to
     * AddAuthorizationCallback.
     */
    public final void addAuthorizationLocal() {
        int sequenceNumber = random.nextInt();
        endpoint.addAuthorizationLocal(device, authEntry, authId, sequenceNumber, true, false);
        AddAuthorizationCallback receiver = new AddAuthorizationCallback(sequenceNumber);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT"));
    }

    public final void createInvitation(int newAuthId, byte[] secret) {
        Authorization2 authorization = Authorization2.create(device);
        // Only a ModernAuthorization whose getFeatureSupported is true has its validity window
        // converted; each bound is converted only when set, and authEntry is changed in place
        // before it is sent.
        if (authorization instanceof Authorization2.ModernAuthorization &&
                ((Authorization2.ModernAuthorization)authorization).getFeatureSupported()) {
            if (authEntry.getAllowedFrom() != null) {
                authEntry.setAllowedFrom(new DateTime(clock.toTimeZoneValue(authEntry.getAllowedFrom())));
            }
            if (authEntry.getAllowedUntil() != null) {
                authEntry.setAllowedUntil(new DateTime(clock.toTimeZoneValue(authEntry.getAllowedUntil())));
            }
        }
        int sequenceNumber = random.nextInt();
        endpoint.createInvitation(device, name, authEntry, newAuthId, secret, sequenceNumber);
        // The receiver keeps newAuthId so a failed invitation can remove the authorization added
        // in the first step.
        CreateInvitationCallback receiver = new CreateInvitationCallback(newAuthId, sequenceNumber);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("io.obdavia.DELIVER_CREATE_INVITATION_RESULT"));
    }

    public final void removeAuthorization(int newAuthId) {
        if (logger.isDebugEnabled()) {
            logger.debug("removeAuthorization");
        }
        // An id of 0 sends no request and registers no receiver.
        if(newAuthId == 0) {
            return;
        }
        if(logger.isInfoEnabled()) {
            logger.info("removing now unnecessary auth id " + newAuthId);
        }
        int sequenceNumber = random.nextInt();
        endpoint.removeAuthorization(device, newAuthId, authId, sequenceNumber, true, false, false);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(new RemoveAuthorizationCallback(sequenceNumber),
                        new IntentFilter("io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT"));
    }

    /**
     * Result handler for both the normal and the local add request.
     */
    public class AddAuthorizationCallback
            extends TransactionReceiver<AddAuthorizationResult, Event> {

        public AddAuthorizationCallback(int sequenceNumber) {
            super(device, sequenceNumber);
        }

        @Override
        public boolean handleResult(AddAuthorizationResult result) {
            // Too many users and a wrong PIN take precedence over the generic error callback. Only success
            // moves on to creating the invitation.
            if (result.isError()) {
                if (result.getTooManyUsers()) {
                    callback.onTooManyUsers();
                } else if (result.isWrongPin()) {
                    callback.onWrongPin();
                } else {
                    callback.onFailure(result.getDetailedErrorState(), result.getInternalErrorCode());
                }
            } else {
                createInvitation(result.getNewAuthId(), result.getNewSharedKey());
            }
            return true;
        }
    }

    /**
     * Door counterpart of AddAuthorizationCallback with the same outcome order, reading the door
     * result type.
     */
    public class DoorAddAuthorizationCallback
            extends TransactionReceiver<DoorAddAuthorizationResult, Event> {

        public DoorAddAuthorizationCallback(int sequenceNumber) {
            super(device, sequenceNumber);
        }

        @Override
        public boolean handleResult(DoorAddAuthorizationResult result) {
            if (!result.isError()) {
                createInvitation(result.getNewAuthId(), result.getNewSharedKey());
            } else if (result.isTooManyUsers()) {
                callback.onTooManyUsers();
            } else if (result.isWrongPin()) {
                callback.onWrongPin();
            } else {
                callback.onFailure(result.getDetailedErrorState(), result.getInternalErrorCode());
            }
            return true;
        }
    }

    public class CreateInvitationCallback
            extends TransactionReceiver<CreateInvitationResult, Event> {

        public final int newAuthId;

        public CreateInvitationCallback(int newAuthId, int sequenceNumber) {
            super(device, sequenceNumber);
            this.newAuthId = newAuthId;
        }

        @Override
        public boolean handleResult(CreateInvitationResult result) {
            if (result.isError()) {
                logger.error("failed to create invitation");
                // Removal goes out before the failure is reported; its own outcome is only logged
                // and never reaches callback.
                removeAuthorization(newAuthId);
                callback.onFailure(result.getDetailedErrorState(), result.getInternalErrorCode());
            } else {
                callback.onInvitationCreated(result.getInviteKey());
            }
            return true;
        }
    }

    public class RemoveAuthorizationCallback
            extends TransactionReceiver<RemoveAuthorizationResult, Event> {

        public RemoveAuthorizationCallback(int sequenceNumber) {
            super(device, sequenceNumber);
        }

        /**
         * Only logs, so a failed removal is never reported to the caller.
         */
        @Override
        public boolean handleResult(RemoveAuthorizationResult result) {
            if (logger.isDebugEnabled()) {
                logger.debug("removing auth was " + (result.isError() ? "not successful" : "successful"));
            }
            return true;
        }
    }

    /**
     * A box invitation: the box authorization (with the invited e-mail address set on the entry)
     * is added through the server with the security PIN, and the server's invitation key comes
     * back to the callback.
     */
    public void start(Authorization device, final io.obdavia.core.communication.result.box.BoxAuthEntry entry, String email,
                      int securityPin, final ActionCallback2 callback) {
        // Only device, name and callback are set; authEntry, authId and clock keep whatever an
        // earlier start left, and this flow never reaches createInvitation.
        this.device = device;
        this.name = email;
        this.callback = callback;
        int sequenceNumber = random.nextInt();
        endpoint.addBoxAuthorization(device, entry, securityPin, sequenceNumber);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(new BoxInvitationCallback(sequenceNumber),
                        new IntentFilter("io.obdavia.DELIVER_API_CREATE_AUTHORIZATION_INVITATION_RESULT"));
    }

    /**
     * Has no too-many-users branch: a wrong PIN or a generic failure is reported, otherwise the
     * server's invite key goes straight to the callback.
     */
    public class BoxInvitationCallback
            extends TransactionReceiver<io.obdavia.core.communication.result.box.ApiCreateAuthorizationInvitationResult, Event> {

        public BoxInvitationCallback(int sequenceNumber) {
            super(device, sequenceNumber);
        }

        @Override
        public boolean handleResult(io.obdavia.core.communication.result.box.ApiCreateAuthorizationInvitationResult result) {
            if (result.isError()) {
                if (result.isWrongPin()) {
                    callback.onWrongPin();
                } else {
                    callback.onFailure(result.getDetailedErrorState(), result.getInternalErrorCode());
                }
            } else {
                callback.onInvitationCreated(result.getInviteKey());
            }
            return true;
        }
    }
}
