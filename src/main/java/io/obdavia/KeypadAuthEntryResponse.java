package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

/**
 * Holds a {@link KeypadAuthEntry} along with an entry index.
 */
public class KeypadAuthEntryResponse extends FixedTypeCommand {
    /**
     * Public and mutable. Until set, keypadAuthEntry is null and entryIndex is 0.
     */
    public KeypadAuthEntry keypadAuthEntry;
    public int entryIndex;

    /**
     * The type code goes to FixedTypeCommand unchanged. Entry and index are filled later through
     * the setters.
     */
    public KeypadAuthEntryResponse(int type) {
        super(type);
    }

    /**
     * Gets the KeypadAuthEntry associated with this response.
     *
     * @return The KeypadAuthEntry object
     */
    public KeypadAuthEntry getKeypadAuthEntry() {
        return keypadAuthEntry;
    }

    /**
     * Gets the entry index associated with the KeypadAuthEntry.
     *
     * @return The entry index
     */
    public int getEntryIndex() {
        return entryIndex;
    }

    /**
     * Sets the KeypadAuthEntry for this response.
     *
     * @param keypadAuthEntry The KeypadAuthEntry to be set
     */
    public void setKeypadAuthEntry(KeypadAuthEntry keypadAuthEntry) {
        this.keypadAuthEntry = keypadAuthEntry;
    }

    /**
     * Sets the entry index for the KeypadAuthEntry.
     *
     * @param entryIndex The entry index to be set
     */
    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }
}
