package io.obdavia;

/**
 * Callback receiving a SecondaryResult together with a BaseExpression on completion.
 */
public interface ResultCallback6 {
    void onComplete(SecondaryResult secondaryResult, BaseExpression baseExpression);
}
