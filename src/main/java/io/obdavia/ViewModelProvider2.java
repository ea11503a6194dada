package io.obdavia;

import dagger.internal.Factory;

import io.obdavia.web.viewmodel.DeviceRegistrationFlow;

public final class ViewModelProvider2 implements Factory<DeviceRegistrationFlow> {

  /**
   * Delegates construction to the component and passes the result through qZ2.d.
   */
  public static DeviceRegistrationFlow createViewModel(AppComponent activity, AuthRepositoryApi authApi, SchedulerProvider2 schedulerProvider) {
    return qZ2.d(activity.createDeviceRegistrationFlow(authApi, schedulerProvider));
  }
}
