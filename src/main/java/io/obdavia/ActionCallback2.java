package io.obdavia;

/**
 * What becomes of an invitation started with InviteSender.start, one method per outcome; the
 * invite screens implement it.
 */
public interface ActionCallback2 {

    /** The device refused the security PIN the invitation was sent with. */
    void onWrongPin();

    /** The device holds as many users as it can; no authorization was added. */
    void onTooManyUsers();

    /** Any other failure: the device's detailed error state and the internal error code. */
    void onFailure(int detailedError, int internalError);

    /** The invitation exists; code is the invite key the invited person redeems. */
    void onInvitationCreated(String code);
}
