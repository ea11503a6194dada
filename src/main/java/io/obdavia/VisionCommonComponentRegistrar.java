/*
 * Singleton ComponentFactory that builds an ML Kit MultiFlavorDetectorCreator from the set of all
 * Registration components the Firebase component container holds.
 */
package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class VisionCommonComponentRegistrar implements ComponentFactory {
    public static final VisionCommonComponentRegistrar INSTANCE = new VisionCommonComponentRegistrar();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator(componentContainer.setOf(com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator.Registration.class));
    }
}
