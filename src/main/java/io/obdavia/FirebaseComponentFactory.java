package io.obdavia;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** {@link ComponentFactory} that creates the {@link FirebaseComponent} from its container. */
public final class FirebaseComponentFactory implements ComponentFactory {
  @Override
  public final Object create(ComponentContainer container) {
    // Each call builds a new FirebaseComponent from the FirebaseDependency the container returns.
    return new FirebaseComponent(
        container.get(FirebaseDependency.class)
    );
  }
}
