/*
 * Task that, when run, resets its holder's session, clears that session's current value and marks
 * it not running, in that order.
 */
package io.obdavia;

public final class ResetSession extends Task {
    public final SessionHolder state;

    public ResetSession(SessionHolder holder) {
        this.state = holder;
    }

    @Override
    public final void run() {
        SessionHolder holder = this.state;
        Session.reset(holder.session);
        Session.setCurrent(this.state.session, null);
        Session.setRunning(this.state.session, false);
    }
}
