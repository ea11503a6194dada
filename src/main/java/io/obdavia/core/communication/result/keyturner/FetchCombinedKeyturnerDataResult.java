/*
 * Extends the keyturner state result with a firmware version array and an optional main controller
 * type, so one result carries both. Parceling is layered: the parent's writeToParcel and Parcel
 * constructor handle their part first. This class then appends the version length, each version
 * element and the controller type, and reads them back in the same order after super(src).
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class FetchCombinedKeyturnerDataResult extends ReadKeyturnerStateResult {

    public static final Parcelable.Creator<FetchCombinedKeyturnerDataResult> CREATOR = new Parcelable.Creator<FetchCombinedKeyturnerDataResult>() {

        @Override
        public FetchCombinedKeyturnerDataResult createFromParcel(final Parcel src) {
            return new FetchCombinedKeyturnerDataResult(src);
        }

        @Override
        public FetchCombinedKeyturnerDataResult[] newArray(final int size) {
            return new FetchCombinedKeyturnerDataResult[size];
        }
    };

    private short[] currentVersion = null;

    private Byte mainControllerType = null;

    public FetchCombinedKeyturnerDataResult() {
        super();
    }

    public FetchCombinedKeyturnerDataResult(final Parcel src) {
        super(src);

        // The length written first decides how many ints follow, and each int is narrowed back to
        // short; for example, a version {2, 13, 0} travels as 3, 2, 13, 0.
        final int currentVersionLength = src.readInt();

        currentVersion = new short[currentVersionLength];

        for (int i = 0; i < currentVersionLength; i++) {
            currentVersion[i] = (short) src.readInt();
        }

        // readValue pairs with writeValue, which tags the value with its type, so a null
        // controller type survives the round trip as null.
        mainControllerType = (Byte) src.readValue(Byte.class.getClassLoader());
    }

    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public Byte getMainControllerType() {
        return mainControllerType;
    }

    public void setCurrentVersion(final short[] currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setMainControllerType(final Byte mainControllerType) {
        this.mainControllerType = mainControllerType;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_FETCH_COMBINED_KEYTURNER_DATA_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + "error=" + error + " (" + detailedErrorState + ")"
                + ", nukiId=" + nukiId
                + ", generatedBy=" + generatedBy
                + ", lockState=" + getLockState()
                + ", nukiState=" + (int) getNukiState()
                + ", currentVersion=" + Arrays.toString(currentVersion)
                + ", mainControllerType=" + mainControllerType;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        // currentVersion must be set before parceling, since its length is read here.
        dest.writeInt(currentVersion.length);

        for (final short v : currentVersion) {
            dest.writeInt(v);
        }

        dest.writeValue(mainControllerType);
    }
}
