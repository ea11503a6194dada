/*
 * Descriptor identified only by the integer id it hands to IdBasedDescriptor.
 */
package io.obdavia;

@SuppressWarnings({"WeakerAccess", "unused", "SimplifiableIfStatement", "RedundantIfStatement"})
public class ModeDescriptor extends IdBasedDescriptor
{
    public ModeDescriptor(int handlesId)
    {
        super(handlesId);
    }
}
