package io.obdavia;

import androidx.lifecycle.MutableLiveData;

import io.obdavia.reset.ResetDeviceActivity;

/**
 * View model for connection state, role and permission bits. Every permission check below is false
 * unless the device is connected.
 */
public class AuthorizationLevel extends BaseViewModel {
  public int permissions;
  public Role mode;
  public enum Role {
    HELP, ADMIN
  }

  public final MutableLiveData2<Integer> state = new MutableLiveData2<>();

  public final MutableLiveData2<String> message = new MutableLiveData2<>();

  public final MutableLiveData2<Integer> code = new MutableLiveData2<>();

  public final MutableLiveData2<Boolean> configured = new MutableLiveData2<>();

  public final MutableLiveData2<Boolean> connected = new MutableLiveData2<>();

  public final MutableLiveData<Object> firstStep = new MutableLiveData<>();

  public final MutableLiveData<Object> secondStep = new MutableLiveData<>();

  public final MutableLiveData<Object> thirdStep = new MutableLiveData<>();

  public final MutableLiveData<Object> fourthStep = new MutableLiveData<>();

  public final MutableLiveData2<Boolean> loading = new MutableLiveData2<>();


  public void setCode(Integer code) {
    this.code.setValue(code);
  }

  public androidx.lifecycle.LiveData<Integer> getCode() {
    return this.code;
  }

  public void setConfigured(boolean configured) {
    this.configured.setValue(configured);
  }

  public androidx.lifecycle.LiveData<Boolean> getConfigured() {
    return this.configured;
  }

  /**
   * permissions stays 0 until this is called.
   */
  public void setPermissions(int permissions) {
    this.permissions = permissions;
  }

  public void setConnected(boolean isConnected) {
    connected.setValue(isConnected);
  }

  public androidx.lifecycle.LiveData<Boolean> getConnected() {
    return this.connected;
  }

  public void setState(int state) {
    this.state.setValue(state);
  }

  public androidx.lifecycle.LiveData<Integer> getState() {
    return this.state;
  }

  public void setMessage(String message) {
    this.message.postValue(message);
  }

  public androidx.lifecycle.LiveData<String> getMessage() {
    return this.message;
  }

  public Role getMode() {
    return this.mode;
  }

  /**
   * Any origin other than ADMIN, including null, selects HELP.
   */
  public void setMode(ResetDeviceActivity.Origin origin) {
    if (origin == ResetDeviceActivity.Origin.ADMIN) {
      this.mode = Role.ADMIN;
    } else {
      this.mode = Role.HELP;
    }
  }

  public int getPermissions() {
    return this.permissions;
  }

  public MutableLiveData<Object> getFirstStep() {
    return this.firstStep;
  }

  public void triggerFirstStep() {
    // Posts a new Object on each call, so every trigger carries a distinct value.
    firstStep.postValue(new Object());
  }

  public MutableLiveData<Object> getSecondStep() {
    return this.secondStep;
  }

  public void triggerSecondStep() {
    secondStep.postValue(new Object());
  }

  public MutableLiveData<Object> getThirdStep() {
    return this.thirdStep;
  }

  public MutableLiveData<Object> getFourthStep() {
    return this.fourthStep;
  }

  public void setLoading(boolean loading){
    this.loading.setValue(loading);
  }

  public androidx.lifecycle.LiveData<Boolean> getLoading() {
    return this.loading;
  }

  public final boolean isConnected() {
    // A value that was never set (null) counts as disconnected; the null check also avoids an
    // unboxing exception.
    return connected.getValue() != null && connected.getValue();
  }

  public boolean isAdmin() {
    return mode == Role.ADMIN;
  }

  /**
   * The stored bits count only while connected; when disconnected this is false whatever the bits
   * say.
   */
  public boolean hasPermission1() {
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission1(permissions);
  }

  public boolean hasPermission2() {
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission2(permissions);
  }

  public boolean isHelpMode(){
    // Before setMode is called, mode is null, so both this and isAdmin return false.
    return isConnected() &&
            mode == Role.HELP;
  }

  public boolean hasPermission3() {
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission3(permissions);
  }

  public boolean hasPermission4() {
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission4(permissions);
  }
}
