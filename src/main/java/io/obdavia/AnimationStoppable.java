/*
 * Contract for any object whose running animation can be stopped on request.
 */
package io.obdavia;

public interface AnimationStoppable {
    void stopAnimation();
}
