/*
 * Holds twelve client values, each of which may be null, as an immutable object with value-based
 * equals, hashCode and toString, plus a mutable Builder. The Builder collects values through
 * chained setters that override ClientInfo.Builder. Its build method hands them to the marker
 * constructor, which forwards to the twelve-argument one. equals reads the other object only
 * through the ClientInfo getters, so any ClientInfo holding the same values compares equal.
 * hashCode folds the same twelve fields in the same order that equals checks them.
 */
package io.obdavia;

public final class AndroidClientInfo extends ClientInfo {
    /**
     * Every field may be null: the constructor checks nothing, and equals, hashCode and toString
     * each handle a null field on its own.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    // Used by Builder; the marker argument is ignored.
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild, AndroidClientInfoMarker androidClientInfoMarker) {
        // Delegates to the twelve-argument constructor, so both constructors store the fields the
        // same way.
        this(sdkVersion, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale, country, mccMnc, applicationBuild);
    }

    @Override
    public String getApplicationBuild() {
        return this.applicationBuild;
    }

    @Override
    public String getCountry() {
        return this.country;
    }

    @Override
    public String getDevice() {
        return this.device;
    }

    @Override
    public String getFingerprint() {
        return this.fingerprint;
    }

    /**
     * Compares the twelve fields in declaration order and returns false at the first mismatch. Two
     * nulls count as equal, and a null against a non-null counts as different.
     */
    public boolean equals(Object object) {
        boolean same;
        if (object == this) {
            return true;
        }
        // Accepts any ClientInfo, not only AndroidClientInfo, and reads the other object's values
        // through its getters.
        if (!(object instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) object;
        Integer sdk = this.sdkVersion;
        // The same pattern repeats for every field: a null here matches only a null from the other
        // object.
        if (sdk == null) {
            if (other.getSdkVersion() != null) {
                return false;
            }
        } else if (!sdk.equals(other.getSdkVersion())) {
            return false;
        }
        String value = this.model;
        if (value == null) {
            if (other.getModel() != null) {
                return false;
            }
        } else if (!value.equals(other.getModel())) {
            return false;
        }
        value = this.hardware;
        if (value == null) {
            if (other.getHardware() != null) {
                return false;
            }
        } else if (!value.equals(other.getHardware())) {
            return false;
        }
        value = this.device;
        if (value == null) {
            if (other.getDevice() != null) {
                return false;
            }
        } else if (!value.equals(other.getDevice())) {
            return false;
        }
        value = this.product;
        if (value == null) {
            if (other.getProduct() != null) {
                return false;
            }
        } else if (!value.equals(other.getProduct())) {
            return false;
        }
        value = this.osBuild;
        if (value == null) {
            if (other.getOsBuild() != null) {
                return false;
            }
        } else if (!value.equals(other.getOsBuild())) {
            return false;
        }
        value = this.manufacturer;
        if (value == null) {
            if (other.getManufacturer() != null) {
                return false;
            }
        } else if (!value.equals(other.getManufacturer())) {
            return false;
        }
        value = this.fingerprint;
        if (value == null) {
            if (other.getFingerprint() != null) {
                return false;
            }
        } else if (!value.equals(other.getFingerprint())) {
            return false;
        }
        value = this.locale;
        if (value == null) {
            if (other.getLocale() != null) {
                return false;
            }
        } else if (!value.equals(other.getLocale())) {
            return false;
        }
        value = this.country;
        if (value == null) {
            if (other.getCountry() != null) {
                return false;
            }
        } else if (!value.equals(other.getCountry())) {
            return false;
        }
        value = this.mccMnc;
        if (value == null) {
            if (other.getMccMnc() != null) {
                return false;
            }
        } else if (!value.equals(other.getMccMnc())) {
            return false;
        }
        // The last field sets the result directly instead of using another early return.
        String lastValue = this.applicationBuild;
        if (lastValue == null) {
            same = other.getApplicationBuild() == null;
        } else {
            same = lastValue.equals(other.getApplicationBuild());
        }
        return same;
    }

    @Override
    public String getHardware() {
        return this.hardware;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public String getMccMnc() {
        return this.mccMnc;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public String getOsBuild() {
        return this.osBuild;
    }

    @Override
    public String getProduct() {
        return this.product;
    }

    @Override
    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * Starts from the sdkVersion hash. For each later field it XORs that field's hash into the
     * running value and multiplies by 1000003, and a null field adds 0. Int overflow simply wraps.
     */
    public int hashCode() {
        int result;
        int fieldHash;
        int mccMncHash;
        // Starts at 0 so that a null applicationBuild leaves the final XOR unchanged.
        int applicationBuildHash = 0;
        Integer sdk = this.sdkVersion;
        if (sdk == null) {
            result = 0;
        } else {
            result = sdk.hashCode();
        }
        // Seeds the running value; a null sdkVersion gives (0 ^ 1000003) * 1000003.
        result = (result ^ 1000003) * 1000003;
        String value = this.model;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        // Each step XORs before it multiplies, so where a field sits in the order affects the
        // result as well as its value.
        result = (fieldHash ^ result) * 1000003;
        value = this.hardware;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.device;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.product;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.osBuild;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.manufacturer;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.fingerprint;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.locale;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        value = this.country;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        result = (fieldHash ^ result) * 1000003;
        String lastValue = this.mccMnc;
        if (lastValue == null) {
            mccMncHash = 0;
        } else {
            mccMncHash = lastValue.hashCode();
        }
        result = (mccMncHash ^ result) * 1000003;
        lastValue = this.applicationBuild;
        if (lastValue != null) {
            applicationBuildHash = lastValue.hashCode();
        }
        // applicationBuild is XORed in last, with no multiply after it.
        return applicationBuildHash ^ result;
    }

    /**
     * String concatenation prints a null field as the text null.
     */
    public String toString() {
        return "AndroidClientInfo{sdkVersion=" + this.sdkVersion + ", model=" + this.model + ", hardware=" + this.hardware + ", device=" + this.device + ", product=" + this.product + ", osBuild=" + this.osBuild + ", manufacturer=" + this.manufacturer + ", fingerprint=" + this.fingerprint + ", locale=" + this.locale + ", country=" + this.country + ", mccMnc=" + this.mccMnc + ", applicationBuild=" + this.applicationBuild + "}";
    }

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Mutable builder. Every field starts null and stays null until its setter runs, so build
     * passes null for anything not set. build copies the current references into a new object. A
     * later setter call therefore does not change instances already built, and one Builder can
     * build several.
     */
    public static final class Builder extends ClientInfo.Builder {
        public Integer sdkVersion;
        public String model;
        public String hardware;
        public String device;
        public String product;
        public String osBuild;
        public String manufacturer;
        public String fingerprint;
        public String locale;
        public String country;
        public String mccMnc;
        public String applicationBuild;

        @Override
        public ClientInfo build() {
            // The trailing null fills the marker parameter, which that constructor ignores.
            return new AndroidClientInfo(sdkVersion, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale, country, mccMnc, applicationBuild, null);
        }

        @Override
        public ClientInfo.Builder setApplicationBuild(String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }

        @Override
        public ClientInfo.Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        @Override
        public ClientInfo.Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        @Override
        public ClientInfo.Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        @Override
        public ClientInfo.Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        @Override
        public ClientInfo.Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public ClientInfo.Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public ClientInfo.Builder setMccMnc(String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }

        @Override
        public ClientInfo.Builder setModel(String model) {
            this.model = model;
            return this;
        }

        @Override
        public ClientInfo.Builder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        @Override
        public ClientInfo.Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        @Override
        public ClientInfo.Builder setSdkVersion(Integer sdkVersion) {
            // sdkVersion is an Integer, so it may also be null, and it then hashes as 0.
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
