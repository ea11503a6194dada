/*
 * Builds the lock-settings command, id 53, and writes it to a ByteBuffer. Four durations always
 * come first, then optional groups nested so that each is written only when the group before it
 * was. The groups, in order, are the four modes with LED and button flags, the auto-lock mode, the
 * auto-lock duration, the extended step group, and finally the nullable status flags and
 * threshold. Unset values are marked by -1 or null. Some setters check their value with
 * LockConfigValidator. After the settings come 32 shared-key bytes and then whatever the
 * SessionKey writes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockSettingsMessage extends BaseCommand
{
    /**
     * Written last through its own writeTo, so the message length after the key depends on
     * SessionKey.
     */
    public SessionKey transport;
    /**
     * Only the first 32 bytes are sent; any extra bytes are ignored.
     */
    public byte[] sharedKey;

    /**
     * The four durations are sent as 2-byte shorts in every message and are 0 if no setter ran.
     */
    public short openDuration;
    public short closeDuration;
    public short ringDuration;
    public short unlockDuration;
    public boolean ledEnabled;
    public boolean buttonEnabled;

    /**
     * -1 means unset; all four modes must be set for the base group to be written, so -1 itself
     * can never be sent as a mode.
     */
    public byte primaryMode = -1;
    public byte secondaryMode = -1;
    public byte tertiaryMode = -1;
    public byte quaternaryMode = -1;
    /**
     * Both use -1 as unset and gate everything written after them.
     */
    public byte autoLockMode = -1;
    public short autoLockDuration = -1;
    public boolean doubleTapEnabled = false;
    public boolean soundEnabled = false;

    /**
     * -1 means unset; all four steps must be set for the extended group.
     */
    public byte stepOne = -1;
    public byte stepTwo = -1;
    public byte stepThree = -1;
    public byte stepFour = -1;
    /**
     * Defaults are true, so once the extended group is written, vibration and ring are sent as 1
     * unless cleared.
     */
    public boolean vibrationEnabled = true;

    public boolean ringEnabled = true;

    /**
     * Null means not sent. A null at any stage also drops every later stage.
     */
    public Boolean statusFlagOne = null;
    public Boolean statusFlagTwo = null;
    public Boolean statusFlagThree = null;
    public Boolean statusFlagFour = null;

    /**
     * Sent only as a pair, both non-null, and only after flag four.
     */
    public Byte thresholdValue = null;
    public Boolean thresholdEnabled = null;

    /**
     * Both arguments are used unchecked by serialize, so neither may be null when it runs.
     */
    public LockSettingsMessage(byte[] sharedKey, SessionKey none)
    {
        this.sharedKey = sharedKey;
        this.transport = none;
    }

    /**
     * Checks whether extended fields are available.
     *
     * @return true if are available, otherwise false.
     */
    public boolean hasExtendedFields()
    {
        boolean valid = false;

        // One step left at -1 keeps the whole group out, for example steps 1, 2, 3 and -1 give
        // false.
        if (stepOne != -1 && stepTwo != -1 && stepThree != -1 && stepFour != -1)
        {
            valid = true;
        }

        return valid;
    }

    /**
     * Checks whether base fields are available.
     *
     * @return true if are available, otherwise false.
     */
    public boolean hasBaseFields()
    {
        boolean valid = false;

        // Likewise one mode at -1 leaves out all six base bytes, and with them every later group.
        if (primaryMode != -1 && secondaryMode != -1 && tertiaryMode != -1 && quaternaryMode != -1)
        {
            valid = true;
        }

        return valid;
    }

    @Override
    public void serialize(ByteBuffer buffer)
    {
        // With only durations set the settings are 8 bytes; with every group present they are 8 +
        // 6 + 1 + 2 + 8 + 4 + 2 = 31 bytes, before the 32 key bytes.
        buffer.putShort(openDuration);
        buffer.putShort(closeDuration);
        buffer.putShort(ringDuration);

        buffer.putShort(unlockDuration);

        // Each nested check stops the output at that point, so a later field set without the
        // earlier ones is left out without any error.
        if (hasBaseFields())
        {
            buffer.put(primaryMode);
            buffer.put(secondaryMode);
            buffer.put(tertiaryMode);
            // The LED flag sits between the tertiary and quaternary modes and the button flag
            // after the quaternary mode, so the byte order differs from the field order.
            buffer.put((byte) (ledEnabled ? 1 : 0));
            buffer.put(quaternaryMode);
            buffer.put((byte) (buttonEnabled ? 1 : 0));

            // autoLockMode is not validated by its setter; only -1 counts as absent.
            if (autoLockMode != -1)
            {
                buffer.put(autoLockMode);

                if (autoLockDuration != -1)
                {
                    buffer.putShort(autoLockDuration);

                    // Extended group, 8 bytes: double tap, sound, four steps, vibration, ring.
                    if (hasExtendedFields())
                    {
                        buffer.put((byte) (doubleTapEnabled ? 1 : 0));
                        buffer.put((byte) (soundEnabled ? 1 : 0));
                        buffer.put(stepOne);
                        buffer.put(stepTwo);
                        buffer.put(stepThree);
                        buffer.put(stepFour);
                        buffer.put((byte) (vibrationEnabled ? 1 : 0));
                        buffer.put((byte) (ringEnabled ? 1 : 0));

                        // Flag one alone, then two and three together, then four, then the
                        // threshold pair. For example, flags one and four set but two null sends
                        // only flag one.
                        if (statusFlagOne != null)
                        {
                            buffer.put((byte) (statusFlagOne ? 1 : 0));

                            if (statusFlagTwo != null && statusFlagThree != null)
                            {
                                buffer.put((byte) (statusFlagTwo ? 1 : 0));
                                buffer.put((byte) (statusFlagThree ? 1 : 0));

                                if (statusFlagFour != null)
                                {
                                    buffer.put((byte) (statusFlagFour ? 1 : 0));

                                    if (thresholdValue != null && thresholdEnabled != null)
                                    {
                                        buffer.put(thresholdValue.byteValue());
                                        buffer.put((byte) (thresholdEnabled ? 1 : 0));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Exactly 32 bytes of the lock's challenge are appended after the settings; a shorter one makes this put
        // throw IndexOutOfBoundsException.
        buffer.put(sharedKey, 0, 32);

        // The security PIN last, as SessionKey writes it.
        transport.writeTo(buffer);
    }

    public void setOpenDuration(short openDuration)
    {
        // The validator runs before the assignment, so if it throws, the field keeps its old
        // value.
        LockConfigValidator.validateOpenDuration(openDuration);
        this.openDuration = openDuration;
    }

    public void setCloseDuration(short closedDuration)
    {
        LockConfigValidator.validateCloseDuration(closedDuration);
        this.closeDuration = closedDuration;
    }

    public void setRingDuration(short ringDuration)
    {
        LockConfigValidator.validateRingDuration(ringDuration);
        this.ringDuration = ringDuration;
    }

    public void setUnlockDuration(short unlockDuration)
    {
        LockConfigValidator.validateUnlockDuration(unlockDuration);
        this.unlockDuration = unlockDuration;
    }

    public void setLedEnabled(boolean ledEnabled)
    {
        this.ledEnabled = ledEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled)
    {
        this.buttonEnabled = buttonEnabled;
    }

    public void setPrimaryMode(byte primaryMode)
    {
        LockConfigValidator.validatePrimaryMode(primaryMode);
        this.primaryMode = primaryMode;
    }

    public void setSecondaryMode(byte secondaryMode)
    {
        // Secondary and tertiary modes share validateMode and are told apart by the second
        // argument, 1 or 2.
        LockConfigValidator.validateMode(secondaryMode, 1);
        this.secondaryMode = secondaryMode;
    }

    public void setTertiaryMode(byte tertiaryMode)
    {
        LockConfigValidator.validateMode(tertiaryMode, 2);
        this.tertiaryMode = tertiaryMode;
    }

    public void setQuaternaryMode(byte quaternaryMode)
    {
        LockConfigValidator.validateQuaternaryMode(quaternaryMode);
        this.quaternaryMode = quaternaryMode;
    }

    /**
     * No validation here; setting -1 again marks auto-lock as unset and drops every later group.
     */
    public void setAutoLockMode(byte autoLockMode)
    {
        this.autoLockMode = autoLockMode;
    }

    public void setAutoLockDuration(short autoLockDuration)
    {
        // Unlike the other setters, this one gets a boolean from the validator and throws
        // IllegalArgumentException itself.
        boolean valid = LockConfigValidator.isValidAutoLockDuration(autoLockDuration);

        if (valid)
        {
            this.autoLockDuration = autoLockDuration;
        }
        else
        {
            throw new IllegalArgumentException("auto lock duration is invalid");
        }
    }

    public void setSoundEnabled(boolean soundEnabled)
    {
        this.soundEnabled = soundEnabled;
    }

    public void setDoubleTapEnabled(boolean doubleTapEnabled)
    {
        this.doubleTapEnabled = doubleTapEnabled;
    }

    /**
     * Passing null removes this flag and every later stage from the message.
     */
    public void setStatusFlagOne(Boolean statusFlagOne)
    {
        this.statusFlagOne = statusFlagOne;
    }

    public void setStatusFlagTwo(Boolean statusFlagTwo)
    {
        this.statusFlagTwo = statusFlagTwo;
    }

    public void setStatusFlagThree(Boolean statusFlagThree)
    {
        this.statusFlagThree = statusFlagThree;
    }

    public void setStatusFlagFour(Boolean statusFlagFour)
    {
        this.statusFlagFour = statusFlagFour;
    }

    /**
     * Any byte is accepted, but -1 is read as unset by hasExtendedFields.
     */
    public void setStepOne(byte stepOne)
    {
        this.stepOne = stepOne;
    }

    public void setStepTwo(byte stepTwo)
    {
        this.stepTwo = stepTwo;
    }

    public void setStepThree(byte stepThree)
    {
        this.stepThree = stepThree;
    }

    public void setStepFour(byte stepFour)
    {
        this.stepFour = stepFour;
    }

    public void setVibrationEnabled(boolean vibrationEnabled)
    {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void setRingEnabled(boolean ringEnabled)
    {
        this.ringEnabled = ringEnabled;
    }

    /**
     * Null here, or a null thresholdEnabled, leaves the threshold pair out.
     */
    public void setThresholdValue(Byte thresholdValue)
    {
        this.thresholdValue = thresholdValue;
    }

    public void setThresholdEnabled(Boolean thresholdEnabled)
    {
        this.thresholdEnabled = thresholdEnabled;
    }

    @Override
    public short getCommandId()
    {
        return 53;
    }
}
