/*
 * Resolves member overrides. By default it attaches the overridden descriptors to the member, and
 * subclasses must report unknown members, conflicts and incompatible overrides.
 */
package io.obdavia

abstract class OverrideResolver {
    open fun bindOverridden(member: CallableDescriptor2, overridden: Collection<CallableDescriptor2>) {
        member.addOverriddenDescriptors(overridden)
    }

    abstract fun reportUnknownMember(member: CallableDescriptor2)

    abstract fun reportConflict(conflicting: CallableDescriptor2, overriddenDescriptor: CallableDescriptor2)

    abstract fun reportIncompatibleOverride(existingDescriptor: CallableDescriptor2, addedDescriptor: CallableDescriptor2)
}
