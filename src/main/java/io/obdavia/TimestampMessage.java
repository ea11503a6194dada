/*
 * Secure command that carries time-related settings and computes the date and time value for a
 * device. It takes one of two paths depending on whether the device keeps its own timezone. The
 * setters store the offsets and the flag that getDateTime reads.
 */
package io.obdavia;

import io.obdavia.core.util.DateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimestampMessage extends SecureCommand {
   public DateTime timestamp;
   public int timeOffset;
   public int timezoneOffset;
   public boolean deviceHasTimezone = false;

   public TimestampMessage(int command) {
      super(command);
   }

   public DateTime getDateTime() {
      // A device with its own timezone gets the current instant from a GMT calendar, with no
      // offset applied.
      if (this.deviceHasTimezone) {
         Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
         return new DateTime(cal);
      } else {
         Calendar cal = Calendar.getInstance();
         // Fields 15 and 16 are Calendar.ZONE_OFFSET and DST_OFFSET, so this is the local offset
         // in ms. At UTC+1 with no DST it is 3600000, and with timezoneOffset 120 the result is
         // now − 3600000 + 7200000, one hour ahead of the true instant.
         int timezoneOffset = cal.get(15) + cal.get(16);
         long time = cal.getTimeInMillis() - (long)timezoneOffset;
         // timezoneOffset is in minutes; it is multiplied into milliseconds here.
         long timeOffsetMs = (long)(this.timezoneOffset * 60000);
         Date date = new Date(time + timeOffsetMs);
         return new DateTime(date);
      }
   }

   public int getTimeOffset() {
      return this.timeOffset;
   }

   public void setDeviceHasTimezone(boolean deviceHasTimezone) {
      this.deviceHasTimezone = deviceHasTimezone;
   }

   public void setTimeOffset(int timeOffset) {
      this.timeOffset = timeOffset;
   }

   public void setTimezoneOffset(int timezoneOffset) {
      this.timezoneOffset = timezoneOffset;
   }

   @Override
   public String toString() {
      return this.getClass().getSimpleName() + "{timestamp=" + this.timestamp + ", nukiId=" + this.nukiId + ", macAddress='" + this.macAddress + '\'' + ", timezoneOffset='" + this.timezoneOffset + '\'' + ", deviceHasTimezone='" + this.deviceHasTimezone + '\'' + ", transactionId=" + this.transactionId + '}';
   }
}
