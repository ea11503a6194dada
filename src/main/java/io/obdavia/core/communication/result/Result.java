/*
 * Shared base for the result objects passed between components. It holds nukiId, a transaction id,
 * an error flag with two codes, the producer of the result and a timeout flag. Each subclass here
 * writes its own fields and then calls writeBaseToParcel, and reads them back before calling
 * readBaseFromParcel, so the base fields always come last. The SerializedName keys let Gson map
 * the same fields from JSON. setDetailedErrorState ties the error code to the error flag, and
 * applyGeneratedBy derives the producer from a BleResponse.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.BleError;
import io.obdavia.BleResponse;
import com.google.gson.annotations.SerializedName;
import io.obdavia.NukiTransactional;
import io.obdavia.OperationData;

import org.apache.log4j.Logger;

public abstract class Result implements Parcelable, NukiTransactional {

    private static final Logger logger = Logger.getLogger(Result.class);
    /**
     * Kept in memory only, because neither parcel method writes or reads it.
     */
    private OperationData operationData;
    /** The device's error reply that failed the operation, if one did; not parcelled. */
    private BleError bleError;

    @SerializedName("nuki_id")
    protected int nukiId;

    @SerializedName("error")
    protected boolean error = false;

    @SerializedName("detailed_error_state")
    protected int detailedErrorState = 500;

    @SerializedName("internal_error_code")
    protected int internalErrorCode = 0;

    /**
     * Set directly, or through applyGeneratedBy, which uses 1 and 2.
     */
    @SerializedName("generated_by")
    protected int generatedBy;

    @SerializedName("transaction_id")
    protected int transactionId;

    @SerializedName("timeout")
    private boolean timeout;

    public void setInternalErrorCode(final int internalErrorCode) {
        this.internalErrorCode = internalErrorCode;
    }

    public void setNukiId(final int nukiId) {
        this.nukiId = nukiId;
    }

    public void setOperationData(final OperationData operationData) {
        this.operationData = operationData;
    }

    public void setTimeout(final boolean timeout) {
        this.timeout = timeout;
    }

    @Override
    public int getNukiId() {
        return this.nukiId;
    }

    public void setTransactionId(final int transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public int getTransactionId() {
        return this.transactionId;
    }

    /**
     * A fixed layout of seven values; readBaseFromParcel must read them in this exact order and
     * with the same types. Each boolean is one byte, 1 or 0.
     */
    public void writeBaseToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nukiId);
        dest.writeInt(this.transactionId);
        dest.writeByte((byte) (this.error ? 1 : 0));
        dest.writeInt(this.detailedErrorState);
        dest.writeInt(this.internalErrorCode);
        dest.writeInt(this.generatedBy);
        dest.writeByte((byte) (this.timeout ? 1 : 0));
    }

    @Override
    public abstract String getBroadcastAction();

    public int getDetailedErrorState() {
        return this.detailedErrorState;
    }

    public int getGeneratedBy() {
        return this.generatedBy;
    }

    public int getInternalErrorCode() {
        return this.internalErrorCode;
    }

    public void setBleError(final BleError bleError) {
        this.bleError = bleError;
    }

    public BleError getBleError() {
        return this.bleError;
    }

    public OperationData getOperationData() {
        return this.operationData;
    }

    public boolean isError() {
        return this.error;
    }

    public void setError2(boolean error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Shows detailedErrorState and internalErrorCode together; for example, error=true (7/0)
        // means detailed state 7 with no internal code.
        return this.getClass().getSimpleName() + "{" + "error=" + this.error + " (" + this.detailedErrorState + "/" + this.internalErrorCode + ")" + ", nukiId=" + this.nukiId + ", generatedBy=" + this.generatedBy + ", transactionId=" + this.transactionId + "}";
    }

    public boolean isTimeout() {
        return this.timeout;
    }

    /**
     * Mirrors writeBaseToParcel, and any nonzero byte reads as true.
     */
    public void readBaseFromParcel(Parcel in) {
        this.nukiId = in.readInt();
        this.transactionId = in.readInt();
        this.error = in.readByte() != 0;
        this.detailedErrorState = in.readInt();
        this.internalErrorCode = in.readInt();
        this.generatedBy = in.readInt();
        this.timeout = in.readByte() != 0;
    }

    /** The base fields, as some results name writing them (see writeBaseToParcel). */
    public void writeResultToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }

    /** The base fields, as some results name reading them (see readBaseFromParcel). */
    public void readFromParcel(Parcel in) {
        readBaseFromParcel(in);
    }

    public void setDetailedErrorState(final int detailedErrorState) {
        // A detailed error without the error flag is treated as a caller mistake: a warning is
        // logged and error is turned on. For example, on a fresh result setDetailedErrorState(7)
        // leaves error true and detailedErrorState 7.
        if (!isError()) {
            logger.warn("there is a implementation mistake, you did not call " + this.getClass().getSimpleName() + ".setError(true), please check that");
            setError(true);
        }
        this.detailedErrorState = detailedErrorState;
    }

    public void setError(final boolean error) {
        this.error = error;
    }

    public void setGeneratedBy(final int generatedBy) {
        this.generatedBy = generatedBy;
    }

    /**
     * The bridge check runs first, so a response that reports both bridge and device origin yields
     * 2, and a device-only response yields 1. If neither is reported, the method throws
     * IllegalStateException and generatedBy keeps its old value.
     */
    public void applyGeneratedBy(final BleResponse response) {
        if (response.isFromBridge()) {
            this.generatedBy = 2;
            return;
        }
        if (response.isFromDevice()) {
            this.generatedBy = 1;
            return;
        }
        throw new IllegalStateException("cannot reliably set generated-by field");
    }

    /** The generatedBy value of a result the web API produced (Operation.onApiError sets it). */
    public static final int API_RESPONSE = 3;
}
