/*
 * Decodes a lock's configuration reply from a byte buffer into public fields with matching
 * getters. The constructor sets defaults first and then calls parse(data). readPayload reads five
 * mandatory shorts and then up to eight optional groups, each taken only while bytes remain, so a
 * shorter payload leaves later fields at their defaults. Several values go through
 * LockConfigValidator checks as they are read, and toString prints every field as a one-line
 * summary.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockConfigurationState extends BleResponse {
   /**
    * The boxed Boolean and Byte fields stay null until their group appears in the payload, so null
    * means the payload did not include the setting, which is not the same as false.
    */
   public Boolean autoLockEnabled;
   public Boolean autoUpdateEnabled;
   public boolean autoUnlockDisabled;
   public byte batteryType;
   public byte buttonDoublePressAction;
   public byte buttonSinglePressAction;
   public boolean detachedCylinder;
   public short unlatchDuration;
   public Boolean immediateAutoLockEnabled;
   public byte leaveHomeDuration;
   public short lockedOffset;
   public boolean nightModeAutoLockEnabled;
   public boolean nightModeAutoUnlockDisabled;
   public boolean nightModeEnabled;
   public byte nightModeEndTimeHour;
   public byte nightModeEndTimeMinute;
   public Boolean nightModeImmediateLockOnStart;
   public byte nightModeStartTimeHour;
   public byte nightModeStartTimeMinute;
   public Boolean slowSpeedDuringNightMode;
   public Byte speedMode;
   public short totalDegrees;
   public boolean autoDetectBatteryType;
   public short unlockedOffset;
   public short autoLockDuration;
   public short unlockedToLockedOffset;
   public short singleLockedOffset;

   /**
    * Defaults are assigned before parse(data), so anything not overwritten during parsing keeps
    * them: -1 for the byte and short settings, false for detachedCylinder, autoUnlockDisabled and
    * nightModeEnabled, and true for autoDetectBatteryType and the two night-mode auto flags. The
    * five mandatory shorts get no default here.
    */
   public LockConfigurationState(byte[] data) {
      this.leaveHomeDuration = -1;
      this.buttonSinglePressAction = -1;
      this.buttonDoublePressAction = -1;
      this.detachedCylinder = false;
      this.batteryType = -1;
      this.autoDetectBatteryType = true;
      this.unlatchDuration = -1;
      this.autoLockDuration = -1;
      this.autoUnlockDisabled = false;
      this.nightModeEnabled = false;
      this.nightModeStartTimeHour = -1;
      this.nightModeStartTimeMinute = -1;
      this.nightModeEndTimeHour = -1;
      this.nightModeEndTimeMinute = -1;
      this.nightModeAutoLockEnabled = true;
      this.nightModeAutoUnlockDisabled = true;
      this.nightModeImmediateLockOnStart = null;
      this.autoLockEnabled = null;
      this.immediateAutoLockEnabled = null;
      this.autoUpdateEnabled = null;
      this.speedMode = null;
      this.slowSpeedDuringNightMode = null;
      this.parse(data);
   }

   public short getAutoLockDuration() {
      return this.autoLockDuration;
   }

   public Boolean getAutoLockEnabled() {
      return this.autoLockEnabled;
   }

   public Boolean getAutoUpdateEnabled() {
      return this.autoUpdateEnabled;
   }

   public byte getBatteryType() {
      return this.batteryType;
   }

   public byte getButtonDoublePressAction() {
      return this.buttonDoublePressAction;
   }

   public byte getButtonSinglePressAction() {
      return this.buttonSinglePressAction;
   }

   @Override
   public short getCommandId() {
      // Fixed command id for this reply type, printed as cmd by toString.
      return 55;
   }

   public Boolean getImmediateAutoLockEnabled() {
      return this.immediateAutoLockEnabled;
   }

   /**
    * Returns -1 when the payload stopped right after the five mandatory shorts.
    */
   public byte getLeaveHomeDuration() {
      return this.leaveHomeDuration;
   }

   public short getLockedOffset() {
      return this.lockedOffset;
   }

   public byte getNightModeEndTimeHour() {
      return this.nightModeEndTimeHour;
   }

   public byte getNightModeEndTimeMinute() {
      return this.nightModeEndTimeMinute;
   }

   public Boolean getNightModeImmediateLockOnStart() {
      return this.nightModeImmediateLockOnStart;
   }

   public byte getNightModeStartTimeHour() {
      return this.nightModeStartTimeHour;
   }

   public byte getNightModeStartTimeMinute() {
      return this.nightModeStartTimeMinute;
   }

   public short getSingleLockedOffset() {
      return this.singleLockedOffset;
   }

   public Boolean getSlowSpeedDuringNightMode() {
      return this.slowSpeedDuringNightMode;
   }

   public Byte getSpeedMode() {
      return this.speedMode;
   }

   public short getTotalDegrees() {
      return this.totalDegrees;
   }

   /**
    * A value of -1 means the unlatch byte was absent; a value that was sent is always 0 to 255.
    */
   public short getUnlatchDuration() {
      return this.unlatchDuration;
   }

   public short getUnlockedOffset() {
      return this.unlockedOffset;
   }

   public short getUnlockedToLockedOffset() {
      return this.unlockedToLockedOffset;
   }

   public boolean isAutoDetectBatteryType() {
      return this.autoDetectBatteryType;
   }

   public boolean isAutoUnlockDisabled() {
      return this.autoUnlockDisabled;
   }

   public boolean isDetachedCylinder() {
      return this.detachedCylinder;
   }

   public boolean isNightModeAutoLockEnabled() {
      return this.nightModeAutoLockEnabled;
   }

   public boolean isNightModeAutoUnlockDisabled() {
      return this.nightModeAutoUnlockDisabled;
   }

   public boolean isNightModeEnabled() {
      return this.nightModeEnabled;
   }

   // Later fields are optional; older firmware sends shorter payloads.
   @Override
   public void readPayload(ByteBuffer buffer) {
      // The first ten bytes are five shorts in fixed order, read unconditionally in the buffer's
      // current byte order; fewer than ten bytes left makes getShort throw
      // BufferUnderflowException.
      this.totalDegrees = buffer.getShort();
      this.unlockedOffset = buffer.getShort();
      this.lockedOffset = buffer.getShort();
      this.singleLockedOffset = buffer.getShort();
      this.unlockedToLockedOffset = buffer.getShort();
      // The four offsets are checked only after all five shorts are read, and totalDegrees is not
      // checked at all.
      LockConfigValidator.checkUnlockedOffset(this.unlockedOffset);
      LockConfigValidator.checkUnlockedToLockedOffset(this.unlockedToLockedOffset);
      LockConfigValidator.checkSingleLockedOffset(this.singleLockedOffset);
      LockConfigValidator.checkLockedOffset(this.lockedOffset);
      // Each optional group is guarded by one hasRemaining test, which only proves that one byte
      // is left, so a group must arrive whole; this one takes six bytes, and a payload cut inside
      // it makes get throw BufferUnderflowException. With every group present the payload is
      // 10+6+1+2+8+1+2+1+2 = 33 bytes, and bytes past that are not read.
      if (buffer.hasRemaining()) {
         this.leaveHomeDuration = buffer.get();
         this.buttonSinglePressAction = buffer.get();
         this.buttonDoublePressAction = buffer.get();
         boolean flag;
         // Flags decode as true only for the byte value 1; 0, 2 or -1 all give false.
         if (buffer.get() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         this.detachedCylinder = flag;
         this.batteryType = buffer.get();
         if (buffer.get() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         this.autoDetectBatteryType = flag;
         // The validators for this group run only after all six of its bytes are read.
         LockConfigValidator.checkLeaveHomeDuration(this.leaveHomeDuration);
         // The same check is called for both actions, with 1 passed for the single press and 2 for
         // the double press.
         LockConfigValidator.checkButtonAction(this.buttonSinglePressAction, 1);
         LockConfigValidator.checkButtonAction(this.buttonDoublePressAction, 2);
         LockConfigValidator.checkBatteryType(this.batteryType);
      }

      if (buffer.hasRemaining()) {
         // This is a single unsigned byte widened to a short, so it reads as 0 to 255. For
         // example, 0xC8 reads as 200.
         this.unlatchDuration = (short)(buffer.get() & 0xFF);
      }

      if (buffer.hasRemaining()) {
         // Two bytes read as a signed short, unlike the unsigned unlatch byte above, so 0xFFFF
         // reads as -1 before it is validated.
         this.autoLockDuration = buffer.getShort();
         LockConfigValidator.checkAutoLockDuration(this.autoLockDuration);
      }

      boolean value;
      // Eight bytes: two flags, the night-mode start hour and minute, the end hour and minute,
      // then two more flags; the times are stored as raw signed bytes with no checks.
      if (buffer.hasRemaining()) {
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.autoUnlockDisabled = value;
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.nightModeEnabled = value;
         this.nightModeStartTimeHour = buffer.get();
         this.nightModeStartTimeMinute = buffer.get();
         this.nightModeEndTimeHour = buffer.get();
         this.nightModeEndTimeMinute = buffer.get();
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.nightModeAutoLockEnabled = value;
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.nightModeAutoUnlockDisabled = value;
      }

      // For example, a 27-byte payload ends after the night-mode group, so this field and every
      // later one stay null.
      if (buffer.hasRemaining()) {
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.nightModeImmediateLockOnStart = value;
      }

      if (buffer.hasRemaining()) {
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.autoLockEnabled = value;
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.immediateAutoLockEnabled = value;
      }

      // A 31-byte payload ends after this flag, which leaves speedMode and
      // slowSpeedDuringNightMode null.
      if (buffer.hasRemaining()) {
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.autoUpdateEnabled = value;
      }

      // Two bytes: speedMode keeps the raw signed byte, boxed to Byte, and one flag follows; a
      // 32-byte payload reads speedMode and then fails on the flag read.
      if (buffer.hasRemaining()) {
         this.speedMode = buffer.get();
         if (buffer.get() == 1) {
            value = true;
         } else {
            value = false;
         }

         this.slowSpeedDuringNightMode = value;
      }

   }

   @Override
   public String toString() {
      // Boxed fields that were never sent print as null, and other defaults print as they are,
      // such as -1 for an unset unlatchDuration; channel comes from the base class getter.
      StringBuilder builder = new StringBuilder();
      builder.append(this.getClass().getSimpleName());
      builder.append("{cmd=");
      builder.append(this.getCommandId());
      builder.append(", channel=");
      builder.append(this.getChannel());
      builder.append(", totalDegrees=");
      builder.append(this.getTotalDegrees());
      builder.append(", unlockedOffset=");
      builder.append(this.getUnlockedOffset());
      builder.append(", lockedOffset=");
      builder.append(this.getLockedOffset());
      builder.append(", singleLockedOffset=");
      builder.append(this.getSingleLockedOffset());
      builder.append(", unlockedToLockedOffset=");
      builder.append(this.getUnlockedToLockedOffset());
      builder.append(", leaveHomeDuration=");
      builder.append(this.getLeaveHomeDuration());
      builder.append(", buttonSinglePressAction=");
      builder.append(this.getButtonSinglePressAction());
      builder.append(", buttonDoublePressAction=");
      builder.append(this.getButtonDoublePressAction());
      builder.append(", detachedCylinder=");
      builder.append(this.isDetachedCylinder());
      builder.append(", batteryType=");
      builder.append(this.getBatteryType());
      builder.append(", autoDetectBatteryType=");
      builder.append(this.isAutoDetectBatteryType());
      builder.append(", unlatchDuration=");
      builder.append(this.getUnlatchDuration());
      builder.append(", autoLockDuration=");
      builder.append(this.getAutoLockDuration());
      builder.append(", autoUnlockDisabled=");
      builder.append(this.isAutoUnlockDisabled());
      builder.append(", nightModeEnabled=");
      builder.append(this.isNightModeEnabled());
      builder.append(", nightModeStartTimeHour=");
      builder.append(this.getNightModeStartTimeHour());
      builder.append(", nightModeStartTimeMinute=");
      builder.append(this.getNightModeStartTimeMinute());
      builder.append(", nightModeEndTimeHour=");
      builder.append(this.getNightModeEndTimeHour());
      builder.append(", nightModeEndTimeMinute=");
      builder.append(this.getNightModeEndTimeMinute());
      builder.append(", nightModeAutoLockEnabled=");
      builder.append(this.isNightModeAutoLockEnabled());
      builder.append(", nightModeAutoUnlockDisabled=");
      builder.append(this.isNightModeAutoUnlockDisabled());
      builder.append(", nightModeImmediateLockOnStart=");
      builder.append(this.getNightModeImmediateLockOnStart());
      builder.append(", autoLockEnabled=");
      builder.append(this.getAutoLockEnabled());
      builder.append(", immediateAutoLockEnabled=");
      builder.append(this.getImmediateAutoLockEnabled());
      builder.append(", autoUpdateEnabled=");
      builder.append(this.getAutoUpdateEnabled());
      builder.append(", speedMode=");
      builder.append(this.getSpeedMode());
      builder.append(", slowSpeedDuringNightMode=");
      builder.append(this.getSlowSpeedDuringNightMode());
      builder.append("}");
      return builder.toString();
   }
}
