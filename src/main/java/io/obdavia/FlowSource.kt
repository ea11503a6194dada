/*
 * Declares a FlowNode that can also return a FlowNode through asFlow.
 */
package io.obdavia

public interface FlowSource : FlowNode {

    public fun asFlow(): FlowNode
}
