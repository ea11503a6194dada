// Stand-in for org.xms.g.utils.XBox of the generated Google/Huawei services adapter (not served).
package org.xms.g.utils;

/**
 * Holds the Google and the Huawei platform object behind one adapter object; the side that is not in
 * use holds null.
 */
public class XBox {

    private Object gInstance;

    private Object hInstance;

    public XBox(Object gInstance, Object hInstance) {
        this.gInstance = gInstance;
        this.hInstance = hInstance;
    }

    public Object getGInstance() {
        return gInstance;
    }

    public Object getHInstance() {
        return hInstance;
    }

    public void setGInstance(Object gInstance) {
        this.gInstance = gInstance;
    }

    public void setHInstance(Object hInstance) {
        this.hInstance = hInstance;
    }
}
