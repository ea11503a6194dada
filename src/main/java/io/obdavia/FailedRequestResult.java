/*
 * Immutable record of a failed request: a view of the request packet, where the failure came from,
 * the mapped cause and a view of the request context.
 */
package io.obdavia;

public class FailedRequestResult implements FailureInfo {

    public final ConnectPacketView request;
    public final FailureSource source;
    public final Throwable failure;
    public final RequestContextView context;

    public FailedRequestResult(ConnectPacketView request, FailureSource source, Throwable failure, RequestContextView context) {
        this.request = request;
        this.source = source;
        this.failure = failure;
        this.context = context;
    }

    public static FailureInfo create(ConnectPacket2 request, FailureSource source, Throwable failure, RequestContext context) {
        // Wraps the raw packet and context in their view types and passes the throwable through
        // ExceptionMapper.map before storing it.
        return new FailedRequestResult(new ConnectPacketView(request), source, ExceptionMapper.map(failure), new RequestContextView(context));
    }

    /**
     * getResult returns the request context view.
     */
    @Override
    public RequestContextView getResult() {
        return this.context;
    }

    @Override
    public Throwable getCause() {
        return this.failure;
    }

    @Override
    public FailureSource getSource() {
        return this.source;
    }
}
