package io.obdavia;

import dagger.internal.Preconditions;


import io.obdavia.web.viewmodel.DeviceRegistrationFlow;

public final class ViewModelProvider2 implements Provider<DeviceRegistrationFlow> {

  /**
   * Delegates construction to the component and passes the result through Preconditions.checkNotNullFromProvides.
   */
  public static DeviceRegistrationFlow createViewModel(AppComponent activity, AuthRepositoryApi authApi, SchedulerProvider2 schedulerProvider) {
    return Preconditions.checkNotNullFromProvides(activity.createDeviceRegistrationFlow(authApi, schedulerProvider));
  }
}
