package io.obdavia;

import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

/**
 * Operation over BLE with the helpers its commands share: the logger, the data and result set-up,
 * and the challenge step: a request that carries the device's challenge first asks the device for one.
 * Its commands are sealed with the device's shared key (SignedRequestContext), as the device takes them,
 * and its result names the device the data addresses, as the caller's receiver expects.
 */
public abstract class BaseBleOperation extends Operation implements SignedRequestContext {

    private byte[] challenge;

    /** Set from sending the challenge request until the device's challenge arrives. */
    private boolean challengeRequested;

    public BaseBleOperation() {
    }

    public BaseBleOperation(OperationData data) {
        setData(data);
    }

    public static Logger provideLogger(Class<?> type, Object context) {
        return context instanceof OperationData ? taggedLogger(type, (OperationData) context) : Logger.getLogger(type);
    }

    public void setOperationData(OperationData data) {
        setData(data);
    }

    public void attachOperationData(OperationData data) {
        setData(data);
    }

    /** Keeps the challenge of a challenge reply before the operation handles it; the reply to the base's own challenge request sends the operation's request next (26). */
    @Override
    public int handleResponse2(BleResponse response) {
        if (response instanceof ChallengeResponse2) {
            challenge = ((ChallengeResponse2) response).getChallenge();
            if (challengeRequested && !isCanceled()) {
                challengeRequested = false;
                return 26;
            }
        }
        return super.handleResponse2(response);
    }

    /**
     * The operation's request built with {@link #getChallenge()}: an operation whose request carries the device's
     * challenge overrides this instead of getNextRequest. It is built once with a blank challenge to learn its
     * channel and device type, and sent as the challenge request (command 1 asking for message 4); the challenge
     * the device replies with then goes into the request itself, and is used for that request only.
     */
    public CommandPacket buildRequestWithChallenge() {
        throw new IllegalStateException(getClass().getSimpleName() + " overrides neither getNextRequest nor buildRequestWithChallenge");
    }

    @Override
    public CommandPacket getNextRequest() {
        boolean answered = challenge != null;
        if (!answered) {
            challenge = new byte[32];
        }
        CommandPacket request = buildRequestWithChallenge();
        challenge = null;
        if (!answered && request != null) {
            request.setBleRequest(PacketFactory.createChallengeRequest());
            challengeRequested = true;
        }
        return request;
    }

    @Override
    public Result buildResult() {
        nameDevice();
        return super.buildResult();
    }

    @Override
    public Result createErrorResult(int generatedBy) {
        nameDevice();
        return super.createErrorResult(generatedBy);
    }

    /** A result that names no device yet takes the nukiId of the device the data addresses. */
    private void nameDevice() {
        if (result != null && result.getNukiId() == 0 && getData() instanceof SecureCommand) {
            result.setNukiId(((SecureCommand) getData()).getNukiId());
        }
    }

    /** The challenge the device sent for the next request, or null while none is held. */
    public byte[] getChallenge() {
        return challenge;
    }
}
