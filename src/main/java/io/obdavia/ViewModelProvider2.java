package io.obdavia;


import io.obdavia.web.viewmodel.DeviceRegistrationFlow;

public final class ViewModelProvider2 implements Provider<DeviceRegistrationFlow> {

  /**
   * Delegates construction to the component and passes the result through qZ2.d.
   */
  public static DeviceRegistrationFlow createViewModel(AppComponent activity, AuthRepositoryApi authApi, SchedulerProvider2 schedulerProvider) {
    return qZ2.d(activity.createDeviceRegistrationFlow(authApi, schedulerProvider));
  }
}
