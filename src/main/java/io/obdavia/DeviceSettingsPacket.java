/*
 * Command with id 19 that carries a block of device settings, a 32-byte secret and a session key
 * footer. Callers fill the fields through setters, several of which run a Preconditions2 check
 * before storing. serialize then writes the fields in a fixed order: a name padded to a fixed
 * width of 32, two floats, a direction byte, three flag bytes, timing bytes, an optional bank, pin
 * and offset tail, the secret and finally the footer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DeviceSettingsPacket extends BaseCommand {
   public byte[] secret;
   public byte hour;
   public byte minute;
   public boolean silent;
   public boolean reverse;
   public float positionX;
   public String name;
   public byte direction;
   public boolean lockEnabled;
   public float positionY;
   public short delay;
   public byte second;
   public byte unit;
   public short offset;
   public byte pin;
   public byte interval;
   public byte bankOne;
   public SessionKey footer;

   public DeviceSettingsPacket(byte[] secret, SessionKey footer) {
      // Defaults: offset -1 keeps it out of the serialized tail, interval 4 and unit 1; bankOne
      // and pin stay 0.
      this.offset = -1;
      this.interval = 4;
      this.unit = 1;
      this.secret = secret;
      this.footer = footer;
   }

   @Override
   public short getCommandId() {
      return 19;
   }

   @Override
   public void serialize(ByteBuffer buffer) {
      this.putFixedString(buffer, this.name, 32);
      buffer.putFloat(this.positionX);
      buffer.putFloat(this.positionY);
      buffer.put(this.direction);
      // Each boolean goes out as a single byte, 1 for true and 0 for false.
      buffer.put((byte)(this.lockEnabled ? 1 : 0));
      buffer.put((byte)(this.reverse ? 1 : 0));
      buffer.put((byte)(this.silent ? 1 : 0));
      buffer.put(this.interval);
      buffer.putShort(this.delay);
      buffer.put(this.unit);
      buffer.put(this.hour);
      buffer.put(this.minute);
      buffer.put(this.second);
      // The pair is written only when neither byte is -1. Both default to 0, so a fresh packet
      // writes them. With bankOne 2, pin 5 and offset -1, the tail is two bytes, and setting an
      // offset adds two more.
      if (this.bankOne != -1 && this.pin != -1) {
         buffer.put(this.bankOne);
         buffer.put(this.pin);
         if (this.offset != -1) {
            buffer.putShort(this.offset);
         }
      }

      // Copies exactly 32 bytes, so secret must hold at least 32, or put throws
      // IndexOutOfBoundsException.
      buffer.put(this.secret, 0, 32);
      this.footer.writeTo(buffer);
   }

   public void setPin(byte pin) {
      Preconditions2.checkPin(pin);
      this.pin = pin;
   }

   public void setUnit(byte unit) {
      Preconditions2.checkUnit(unit);
      this.unit = unit;
   }

   public void setReverse(boolean reverse) {
      this.reverse = reverse;
   }

   public void setSilent(boolean silent) {
      this.silent = silent;
   }

   public void setLockEnabled(boolean lockEnabled) {
      this.lockEnabled = lockEnabled;
   }

   public void setHour(byte hour) {
      // The second argument to checkTimeComponent is 1 for hour, 2 for minute and 3 for second.
      Preconditions2.checkTimeComponent(hour, 1);
      this.hour = hour;
   }

   public void setMinute(byte minute) {
      Preconditions2.checkTimeComponent(minute, 2);
      this.minute = minute;
   }

   public void setSecond(byte second) {
      Preconditions2.checkTimeComponent(second, 3);
      this.second = second;
   }

   public void setDirection(byte direction) {
      this.direction = direction;
   }

   public void setPositionX(float positionX) {
      this.positionX = positionX;
   }

   public void setInterval(byte interval) {
      Preconditions2.checkInterval(interval);
      this.interval = interval;
   }

   public void setBankOne(byte bankOne) {
      Preconditions2.checkBankOne(bankOne);
      this.bankOne = bankOne;
   }

   public void setPositionY(float positionY) {
      this.positionY = positionY;
   }

   /**
    * Unlike most setters, offset is stored without a check; -1 drops it from the serialized tail.
    */
   public void setOffset(short offset) {
      this.offset = offset;
   }

   public void setDelay(short delay) {
      Preconditions2.checkDelay(delay);
      this.delay = delay;
   }

   public void setName(String name) {
      this.name = name;
   }
}
