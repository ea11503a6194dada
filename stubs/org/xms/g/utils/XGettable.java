// Stand-in for org.xms.g.utils.XGettable of the generated Google/Huawei services adapter (not served).
package org.xms.g.utils;

/**
 * An adapter object that can hand out the platform object it wraps: the Google one or the Huawei one.
 */
public interface XGettable {

    Object getGInstance();

    Object getHInstance();
}
