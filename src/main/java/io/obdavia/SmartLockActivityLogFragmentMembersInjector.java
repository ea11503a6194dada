package io.obdavia;

import dagger.MembersInjector;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;

public final class SmartLockActivityLogFragmentMembersInjector
    implements MembersInjector<SmartLockActivityLogFragment> {

  /**
   * Assigns the service straight to the fragment's field, with no null check.
   */
  public static void injectFactory(SmartLockActivityLogFragment instance, KeyturnerService factory) {
    instance.factory = factory;
  }
}
