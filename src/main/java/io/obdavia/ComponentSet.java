/*
 * Keeps its own copy of a list of DeviceQuirk objects and answers lookups by class over it, in
 * list order.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;

public class ComponentSet {
    public final List<DeviceQuirk> components;

    public ComponentSet(final List<DeviceQuirk> components) {
        this.components = new ArrayList<>(components);
    }

    /**
     * Matches subclasses too, so asking for a base type gives true if any component extends it.
     */
    public boolean hasComponent(final Class<? extends DeviceQuirk> componentClass) {
        for (DeviceQuirk component : components) {
            if (componentClass.isAssignableFrom(component.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasComponent, this requires the exact class, so a subclass instance is never
     * returned; gives the first match or null.
     */
    public <T extends DeviceQuirk> T getComponent(final Class<T> componentClass) {
        for (DeviceQuirk component : components) {
            if (component.getClass() == componentClass) {
                return (T) component;
            }
        }
        return null;
    }

    public <T extends DeviceQuirk> List<T> getComponents(final Class<T> componentClass) {
        final List componentsOfType = new ArrayList();
        for (DeviceQuirk component : components) {
            if (componentClass.isAssignableFrom(component.getClass())) {
                componentsOfType.add(component);
            }
        }
        return componentsOfType;
    }

    /**
     * Joins simple class names with " | ", giving an empty string for an empty set.
     */
    public static String getComponentNames(final ComponentSet components) {
        final List<String> names = new ArrayList<>();
        for (final DeviceQuirk component : components.components) {
                names.add(component.getClass().getSimpleName());
        }
        return String.join(" | ", names);
    }
}
