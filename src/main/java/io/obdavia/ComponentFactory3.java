/*
 * Builder source; factory is an implicit static constant from ComponentFactories.
 */
package io.obdavia;

public interface ComponentFactory3 {

    AppComponent2.Builder createComponent();

    ComponentFactory3 factory = ComponentFactories.defaultFactory();

}
