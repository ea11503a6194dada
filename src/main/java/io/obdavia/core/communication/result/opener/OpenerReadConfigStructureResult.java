/*
 * Result of reading an opener's configuration structure, holding a single
 * OpenerConfigStructureNode as the root node next to the SecureResult base fields. It parcels the
 * node first as a nested Parcelable and the base block after it, and reads them back in the same
 * order.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.result.SecureResult;

public class OpenerReadConfigStructureResult extends SecureResult {

    public static final Creator<OpenerReadConfigStructureResult> CREATOR = new Creator<OpenerReadConfigStructureResult>() {
        @Override
        public OpenerReadConfigStructureResult createFromParcel(Parcel source) {
            return new OpenerReadConfigStructureResult(source);
        }

        @Override
        public OpenerReadConfigStructureResult[] newArray(int size) {
            return new OpenerReadConfigStructureResult[size];
        }
    };

    private OpenerConfigStructureNode rootNode;

    public OpenerReadConfigStructureResult() {
    }

    public OpenerReadConfigStructureResult(Parcel in) {
        // readParcelable needs the node class's loader to find its CREATOR. It returns null if
        // writeParcelable was given null.
        this.rootNode = (OpenerConfigStructureNode) in.readParcelable(OpenerConfigStructureNode.class.getClassLoader());
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_READ_CONFIG_STRUCTURE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OpenerConfigStructureNode getRootNode() {
        return this.rootNode;
    }

    public void setRootNode(OpenerConfigStructureNode rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so the node writes itself with the same flags as this result.
        dest.writeParcelable(this.rootNode, flags);
        writeBaseToParcel(dest, flags);
    }
}
