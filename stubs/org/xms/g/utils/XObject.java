// Stand-in for org.xms.g.utils.XObject of the generated Google/Huawei services adapter (not served).
package org.xms.g.utils;

/**
 * Base of every adapter class: keeps the XBox with the wrapped platform objects.
 */
public class XObject implements XGettable {

    protected XBox xbox;

    public XObject(XBox xbox) {
        this.xbox = xbox;
    }

    public Object getGInstance() {
        return xbox == null ? null : xbox.getGInstance();
    }

    public Object getHInstance() {
        return xbox == null ? null : xbox.getHInstance();
    }

    public void setGInstance(Object gInstance) {
        if (xbox == null) {
            xbox = new XBox(gInstance, null);
        } else {
            xbox.setGInstance(gInstance);
        }
    }

    public void setHInstance(Object hInstance) {
        if (xbox == null) {
            xbox = new XBox(null, hInstance);
        } else {
            xbox.setHInstance(hInstance);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof XGettable)) {
            return false;
        }
        Object mine = GlobalEnvSetting.isHms() ? getHInstance() : getGInstance();
        Object theirs = GlobalEnvSetting.isHms() ? ((XGettable) other).getHInstance() : ((XGettable) other).getGInstance();
        return mine == null ? theirs == null : mine.equals(theirs);
    }

    @Override
    public int hashCode() {
        Object mine = GlobalEnvSetting.isHms() ? getHInstance() : getGInstance();
        return mine == null ? 0 : mine.hashCode();
    }

    @Override
    public String toString() {
        Object mine = GlobalEnvSetting.isHms() ? getHInstance() : getGInstance();
        return String.valueOf(mine);
    }
}
