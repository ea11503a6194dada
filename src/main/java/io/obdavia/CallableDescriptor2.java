/*
 * Declares a callable descriptor that records the descriptors it overrides and can be copied,
 * either as is or with a new owner, modality, visibility and kind. Its Kind separates declared,
 * fake-override, delegated and synthesized callables.
 */
package io.obdavia;

import java.util.Collection;

public interface CallableDescriptor2 extends CallableDeclaration, CoroutineScopeOwner {
    void addOverriddenDescriptors(
            Collection<? extends CallableDescriptor2> overriddenDescriptors
    );

    CallableDescriptor2 copy();

    /**
     * When copyOverrides is set, the copy is asked to carry over the overridden descriptors as
     * well.
     */
    CallableDescriptor2 copyWith(AnnotationContext newOwner, Modality modality, Visibility visibility, Kind kind, boolean copyOverrides);

    @Override
    Collection<? extends CallableDescriptor2> getOverriddenDescriptors();

   Kind getKind();

    public enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        /**
         * Every kind except FAKE_OVERRIDE counts as real, so DELEGATION and SYNTHESIZED both
         * return true.
         */
        public boolean isReal() {
            return this != FAKE_OVERRIDE;
        }
    }
}
