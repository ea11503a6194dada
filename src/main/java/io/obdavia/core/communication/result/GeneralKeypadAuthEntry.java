/*
 * Holds one keypad authorization made of a code ID, a numeric code, a list of fingerprint entries
 * and a wrapped CommonAuthEntry. All name, enablement, date-range, weekday and time-window
 * accessors forward to that CommonAuthEntry. Only the code ID, code and fingerprint list live in
 * this object, so two entries built around the same CommonAuthEntry see each other's changes to
 * the shared fields. copy() produces an independent duplicate. The Parcelable pair, writeToParcel
 * and the Parcel constructor, round-trips all four fields in one fixed order.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.util.DateTime;

import java.util.ArrayList;

public class GeneralKeypadAuthEntry implements KeypadAuthEntry {
    /**
     * Backs both getAuthorizationId and setAuthorizationId and stays 0 until one of those is used
     * or a parcel is read.
     */
    private int codeId;
    private int code;
    /**
     * Set once by either constructor; every delegated getter and setter reads or writes this
     * object rather than a field here.
     */
    private final CommonAuthEntry commonAuthEntry;
    /**
     * Not final because copy() assigns a fresh list on the new instance; both constructors start
     * it empty.
     */
    private ArrayList<FingerprintEntry> fingerprintEntries;

    /**
     * The code ID and code stay 0 until their setters run, and no fingerprints are attached yet.
     */
    public GeneralKeypadAuthEntry(CommonAuthEntry commonAuthEntry) {
        this.commonAuthEntry = commonAuthEntry;
        this.fingerprintEntries = new ArrayList<>();
    }

    @Override
    public void addFingerprint(FingerprintEntry fingerprintEntry) {
        // ArrayList.add does not check for duplicates, so the same fingerprint can be listed more
        // than once.
        fingerprintEntries.add(fingerprintEntry);
    }

    @Override
    public boolean getAllowedOnWednesday() {
        return this.commonAuthEntry.getAllowedOnWednesday();
    }

    @Override
    public byte getAllowedWeekdays() {
        return this.commonAuthEntry.getAllowedWeekdays();
    }

    @Override
    public void setCreated(DateTime created) {
        this.commonAuthEntry.setCreated(created);
    }

    @Override
    public void setLastActive(DateTime lastActive) {
        this.commonAuthEntry.setLastActive(lastActive);
    }

    @Override
    public void setLockCount(int lockCount) {
        this.commonAuthEntry.setLockCount(lockCount);
    }

    @Override
    public void setAllowedWeekdays(byte allowedWeekdays) {
        this.commonAuthEntry.setAllowedWeekdays(allowedWeekdays);
    }

    @Override
    public DateTime getAllowedUntil() {
        return this.commonAuthEntry.getAllowedUntil();
    }

    @Override
    public boolean getAllowedOnSaturday() {
        return this.commonAuthEntry.getAllowedOnSaturday();
    }

    @Override
    public boolean getAllowedOnTuesday() {
        return this.commonAuthEntry.getAllowedOnTuesday();
    }

    @Override
    public boolean getAllowedOnMonday() {
        return this.commonAuthEntry.getAllowedOnMonday();
    }

    @Override
    public boolean getAllowedOnFriday() {
        return this.commonAuthEntry.getAllowedOnFriday();
    }

    @Override
    public void setAllowedFromWeekdayTimeMinute(int allowedFromWeekdayTimeMinute) {
        this.commonAuthEntry.setAllowedFromWeekdayTimeMinute(allowedFromWeekdayTimeMinute);
    }

    @Override
    public boolean getAllowedOnSunday() {
        return this.commonAuthEntry.getAllowedOnSunday();
    }

    @Override
    public boolean getAllowedOnThursday() {
        return this.commonAuthEntry.getAllowedOnThursday();
    }

    @Override
    public int getAllowedFromWeekdayTimeMinute() {
        return this.commonAuthEntry.getAllowedFromWeekdayTimeMinute();
    }

    @Override
    public boolean getAllowedOnAllWeekdays() {
        return this.commonAuthEntry.getAllowedOnAllWeekdays();
    }

    @Override
    public int getLockCount() {
        return this.commonAuthEntry.getLockCount();
    }

    @Override
    public void setAllowedFromWeekdayTimeHour(int allowedFromWeekdayTimeHour) {
        this.commonAuthEntry.setAllowedFromWeekdayTimeHour(allowedFromWeekdayTimeHour);
    }

    @Override
    public DateTime getLastActive() {
        return this.commonAuthEntry.getLastActive();
    }

    @Override
    public DateTime getCreated() {
        return this.commonAuthEntry.getCreated();
    }

    @Override
    public boolean getTimeLimited() {
        return this.commonAuthEntry.getTimeLimited();
    }

    @Override
    public KeypadAuthEntry copy() {
        // Duplicates the shared authorization data through its own copy() so the new entry does
        // not wrap the same CommonAuthEntry, then copies the two ints by value.
        final GeneralKeypadAuthEntry newKeypadAuthEntry = new GeneralKeypadAuthEntry(this.commonAuthEntry.copy());
        newKeypadAuthEntry.codeId = this.codeId;
        newKeypadAuthEntry.code = this.code;
        newKeypadAuthEntry.fingerprintEntries = new ArrayList<>();
        for (FingerprintEntry fingerprintEntry : fingerprintEntries) {
            // Each fingerprint is rebuilt from its ID, keypad code ID and name, so the copy's list
            // holds new objects and later changes to this entry's fingerprints do not reach it.
            newKeypadAuthEntry.addFingerprint(new FingerprintEntry(fingerprintEntry.getFingerprintId(), fingerprintEntry.getKeypadCodeId(), fingerprintEntry.getName()));
        }
        return newKeypadAuthEntry;
    }

    @Override
    public int getAllowedFromWeekdayTimeHour() {
        return this.commonAuthEntry.getAllowedFromWeekdayTimeHour();
    }

    @Override
    public int getAllowedUntilWeekdayTimeMinute() {
        return this.commonAuthEntry.getAllowedUntilWeekdayTimeMinute();
    }

    @Override
    public DateTime getAllowedFrom() {
        return this.commonAuthEntry.getAllowedFrom();
    }

    @Override
    public void setAllowedUntilWeekdayTimeMinute(int allowedUntilWeekdayTimeMinute) {
        this.commonAuthEntry.setAllowedUntilWeekdayTimeMinute(allowedUntilWeekdayTimeMinute);
    }

    @Override
    public void setAllowedOnSunday(boolean allowedOnSunday) {
        this.commonAuthEntry.setAllowedOnSunday(allowedOnSunday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setAllowedOnMonday(boolean allowedOnMonday) {
        this.commonAuthEntry.setAllowedOnMonday(allowedOnMonday);
    }

    @Override
    public ArrayList<FingerprintEntry> getFingerprints() {
        // Returns the list itself, not a copy, so adding or removing through the returned list
        // changes this entry and what writeToParcel sends.
        return fingerprintEntries;
    }

    @Override
    public boolean containsFingerprint(FingerprintEntry fingerprintEntry) {
        // Matching goes through ArrayList.contains and therefore depends on how FingerprintEntry
        // defines equals.
        return this.fingerprintEntries.contains(fingerprintEntry);
    }

    @Override
    public void setAllowedOnThursday(boolean allowedOnThursday) {
        this.commonAuthEntry.setAllowedOnThursday(allowedOnThursday);
    }

    @Override
    public void setTimeLimited(boolean timeLimited) {
        this.commonAuthEntry.setTimeLimited(timeLimited);
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.commonAuthEntry.getName();
    }

    @Override
    public void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays) {
        this.commonAuthEntry.setAllowedOnAllWeekdays(allowedOnAllWeekdays);
    }

    @Override
    public void setAllowedUntil(DateTime allowedUntil) {
        this.commonAuthEntry.setAllowedUntil(allowedUntil);
    }

    @Override
    public boolean isEnabled() {
        return this.commonAuthEntry.isEnabled();
    }

    @Override
    public void setAllowedOnSaturday(boolean allowedOnSaturday) {
        this.commonAuthEntry.setAllowedOnSaturday(allowedOnSaturday);
    }

    @Override
    public void setAllowedOnWednesday(boolean allowedOnWednesday) {
        this.commonAuthEntry.setAllowedOnWednesday(allowedOnWednesday);
    }

    @Override
    public void setAllowedOnTuesday(boolean allowedOnTuesday) {
        this.commonAuthEntry.setAllowedOnTuesday(allowedOnTuesday);
    }

    @Override
    public void setAuthorizationId(int codeId) {
        // The authorization ID and codeId are one field, and getAuthorizationId returns exactly
        // this value.
        this.codeId = codeId;
    }

    @Override
    public void setAllowedOnFriday(boolean allowedOnFriday) {
        this.commonAuthEntry.setAllowedOnFriday(allowedOnFriday);
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.commonAuthEntry.setEnabled(enabled);
    }

    @Override
    public void setName(String name) {
        this.commonAuthEntry.setName(name);
    }

    @Override
    public String toString() {
        // Shows only codeId and the wrapped entry's own toString; the code and the fingerprint
        // list are not included.
        return this.getClass().getSimpleName() + "{" +
                "codeId=" + this.codeId +
                ", commonAuthEntry=" + this.commonAuthEntry +
                '}';
    }

    @Override
    public int getAllowedUntilWeekdayTimeHour() {
        return this.commonAuthEntry.getAllowedUntilWeekdayTimeHour();
    }

    @Override
    public void setAllowedFrom(DateTime allowedFrom) {
        this.commonAuthEntry.setAllowedFrom(allowedFrom);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes codeId, then code, then the common entry, then the fingerprint list. The Parcel
        // constructor reads in exactly this order, so reordering either side shifts every later
        // field.
        dest.writeInt(this.codeId);
        dest.writeInt(this.code);
        dest.writeParcelable(this.commonAuthEntry, flags);
        dest.writeList(this.fingerprintEntries);
    }

    @Override
    public int getAuthorizationId() {
        return this.codeId;
    }

    @Override
    public void setAllowedUntilWeekdayTimeHour(int allowedUntilWeekdayTimeHour) {
        this.commonAuthEntry.setAllowedUntilWeekdayTimeHour(allowedUntilWeekdayTimeHour);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GeneralKeypadAuthEntry> CREATOR = new Parcelable.Creator<GeneralKeypadAuthEntry>() {
        @Override
        public GeneralKeypadAuthEntry createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, whose read order mirrors writeToParcel.
            return new GeneralKeypadAuthEntry(source);
        }

        @Override
        public GeneralKeypadAuthEntry[] newArray(int size) {
            return new GeneralKeypadAuthEntry[size];
        }
    };

    public GeneralKeypadAuthEntry(Parcel source) {
        this.codeId = source.readInt();
        this.code = source.readInt();
        // CommonAuthEntry's class loader lets the nested parcelable be resolved when it is read
        // back.
        this.commonAuthEntry = source.readParcelable(CommonAuthEntry.class.getClassLoader());
        // readList appends into the list it is given, so an empty list must exist before the call.
        this.fingerprintEntries = new ArrayList<>();
        source.readList(this.fingerprintEntries, FingerprintEntry.class.getClassLoader());
    }
}
