/*
 * Keeps exact AlarmManager alarms for work specs in step with a table of stored system ids.
 * scheduleAlarm looks up the record for a work spec, reuses its system id or allocates and stores
 * a new one, and then sets an exact wake-up alarm. removeAlarm cancels the alarm and then deletes
 * the record. The system id is the PendingIntent request code, so cancelExistingAlarm and
 * setExactAlarm must build the same intent with the same id for a cancel to match.
 */
package io.obdavia;

import androidx.work.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

public class AlarmScheduler {
  public static final String TAG = Logger.tagWithPrefix("Alarms");

  /**
   * Does nothing when the work spec has no stored record. The cancel runs before the delete
   * because it needs the record's system id.
   */
  public static void removeAlarm(Context context, WorkDatabase workDatabase, WorkSpecKey workSpecId) {
    SystemIdRecordDao systemIdInfoDao = workDatabase.I();
    SystemIdRecord systemIdInfo = systemIdInfoDao.find(workSpecId);

    if (systemIdInfo != null) {
      cancelExistingAlarm(context, workSpecId, systemIdInfo.systemId);

      Logger.get().debug(TAG, "Removing SystemIdInfo for workSpecId (" + workSpecId + ")");
      systemIdInfoDao.remove(workSpecId);
    }
  }

  public static void cancelExistingAlarm(Context context, WorkSpecKey workSpecId, int systemId) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId);
    // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so only an alarm previously
    // set with this id and intent is cancelled.
    PendingIntent pendingIntent = PendingIntent.getService(
      context,
      systemId,
      intent,
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);

    if (pendingIntent != null && alarmManager != null) {
      Logger.get().debug(TAG,
        "Cancelling existing alarm with (workSpecId, systemId) (" + workSpecId + ", " + systemId + ")");
      alarmManager.cancel(pendingIntent);
    }
  }

  public static void scheduleAlarm(
    Context context,
    WorkDatabase workDatabase,
    WorkSpecKey workSpecId,
    long triggerAt) {

    SystemIdRecordDao systemIdInfoDao = workDatabase.I();
    SystemIdRecord systemIdInfo = systemIdInfoDao.find(workSpecId);
    // An existing id is reused so the stored record still matches the alarm, and the old alarm is
    // cancelled before the new one is set.
    if (systemIdInfo != null) {
      cancelExistingAlarm(context, workSpecId, systemIdInfo.systemId);
      setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAt);
    } else {
      SystemIdAllocator idGenerator = new SystemIdAllocator(workDatabase);
      int systemId = idGenerator.nextId();
      // The record is stored before the alarm is set, so removeAlarm can later find the id to
      // cancel.
      systemIdInfoDao.insert(SystemIdRecords.create(workSpecId, systemId));
      setExactAlarm(context, workSpecId, systemId, triggerAt);
    }
  }

  public static void setExactAlarm(Context context, WorkSpecKey workSpecId, int systemId, long triggerAt) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId);
    // FLAG_UPDATE_CURRENT keeps any matching PendingIntent but replaces its extras with this
    // intent's.
    PendingIntent pendingIntent = PendingIntent.getService(
      context,
      systemId,
      intent,
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    if (alarmManager != null) {
      // RTC_WAKEUP treats triggerAt as wall-clock milliseconds since the epoch and wakes the
      // device when the alarm fires.
      AlarmManagerHelper.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }
  }

  public static class AlarmManagerHelper {
    public static void setExact(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
      alarmManager.setExact(type, triggerAtMillis, operation);
    }
  }
}
