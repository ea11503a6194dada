/*
 * A static helper that assigns the given KeyturnerService directly to the fragment's service
 * field.
 */
package io.obdavia;


import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;

public final class SmartLockActivityLogFragmentMembersInjector {

  public static void injectFactory(SmartLockActivityLogFragment instance, KeyturnerService factory) {
    instance.service = factory;
  }
}
