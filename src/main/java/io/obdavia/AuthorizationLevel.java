/*
 * A view model that holds the state of the reset and authorization screens as observable values:
 * connection, configuration, status code, message, loading, the step triggers, the target device,
 * the Bluetooth and scan-settings flags, the reset result and back-press events. Two fields are
 * plain and not observable: the permissions int and the role chosen by setMode. The hasPermission
 * checks join the connected flag with bit checks that BridgeAuthKinds.kinds runs on that
 * permissions int. The device-type checks pass the stored type to the same object.
 */
package io.obdavia;

import androidx.lifecycle.MutableLiveData;

import io.obdavia.reset.ResetDeviceActivity;

public class AuthorizationLevel extends BaseViewModel {
  /**
   * Plain int, so setting it notifies no observer. Only the hasPermission checks read it.
   */
  public int permissions;
  /**
   * Null until setMode runs, and while null both isAdmin and isHelpMode return false.
   */
  public Role mode;
  public enum Role {
    HELP, ADMIN
  }

  public final MutableLiveData2<Integer> state = new MutableLiveData2<>();

  public final MutableLiveData2<String> message = new MutableLiveData2<>();

  public final MutableLiveData2<Integer> code = new MutableLiveData2<>();

  public final MutableLiveData2<Boolean> configured = new MutableLiveData2<>();

  public final MutableLiveData2<Boolean> connected = new MutableLiveData2<>();

  /**
   * The first two steps are EventLiveData that fire through their trigger methods. The third and
   * fourth are plain MutableLiveData, which callers set through the getters.
   */
  public final EventLiveData<Object> firstStep = new EventLiveData<>();

  public final EventLiveData<Object> secondStep = new EventLiveData<>();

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
    // The only setter here that goes through postValue; all the others call setValue.
    this.message.postValue(message);
  }

  public androidx.lifecycle.LiveData<String> getMessage() {
    return this.message;
  }

  public Role getMode() {
    return this.mode;
  }

  public void setMode(ResetDeviceActivity.Origin origin) {
    // Any origin other than ADMIN, including null, selects HELP.
    if (origin == ResetDeviceActivity.Origin.ADMIN) {
      this.mode = Role.ADMIN;
    } else {
      this.mode = Role.HELP;
    }
  }

  public int getPermissions() {
    return this.permissions;
  }

  public EventLiveData<Object> getFirstStep() {
    return this.firstStep;
  }

  public void triggerFirstStep() {
    // Each trigger posts a fresh Object, so no two events carry the same payload.
    firstStep.postEvent(new Object());
  }

  public EventLiveData<Object> getSecondStep() {
    return this.secondStep;
  }

  public void triggerSecondStep() {
    secondStep.postEvent(new Object());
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
    // A connected value that was never set is null and counts as disconnected.
    return connected.getValue() != null && connected.getValue();
  }

  public boolean isAdmin() {
    return mode == Role.ADMIN;
  }

  public boolean hasPermission1() {
    // Short-circuits: while disconnected the permission bits are not consulted, so this returns
    // false whatever permissions holds. The other three permission checks work the same way.
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission1(permissions);
  }

  public boolean hasPermission2() {
    return isConnected() &&
      BridgeAuthKinds.kinds.checkPermission2(permissions);
  }

  public boolean isHelpMode(){
    // Help mode also needs a live connection; a HELP role alone is not enough.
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

  // The reset flow's device: its id, security PIN and type as the activity was started with them,
  // or as the device selection and the maintenance scans found them.
  private final MutableLiveData2<Integer> nukiId = new MutableLiveData2<>();

  private final MutableLiveData2<Integer> securityPin = new MutableLiveData2<>();

  private final MutableLiveData2<String> deviceName = new MutableLiveData2<>();

  /**
   * Plain int that defaults to 0 until setDeviceType runs. The isKeyturner, isOpener, isDoor and
   * isDoorSensor checks read it.
   */
  private int deviceType;

  private final MutableLiveData2<Boolean> bluetoothEnabled = new MutableLiveData2<>();

  private final MutableLiveData2<Boolean> scanSettingsCorrect = new MutableLiveData2<>();

  private final MutableLiveData2<Boolean> resetSuccess = new MutableLiveData2<>();

  // Back presses: the activity posts them for the visible screen, which hands back those it does
  // not handle itself.
  private final EventLiveData<Object> backPressEvents = new EventLiveData<>();

  private final EventLiveData<Object> backPressDelegateEvents = new EventLiveData<>();

  public void setNukiId(Integer nukiId) {
    this.nukiId.setValue(nukiId);
  }

  public androidx.lifecycle.LiveData<Integer> getNukiId() {
    return nukiId;
  }

  public void setSecurityPin(int securityPin) {
    this.securityPin.setValue(securityPin);
  }

  public androidx.lifecycle.LiveData<Integer> getSecurityPin() {
    return securityPin;
  }

  public void setDeviceName(String name) {
    deviceName.setValue(name);
  }

  public androidx.lifecycle.LiveData<String> getDeviceName() {
    return deviceName;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public int getDeviceType() {
    return deviceType;
  }

  /** A scan looks for the one device the flow was started for, when it was started for one. */
  public boolean hasTargetDevice() {
    Integer id = nukiId.getValue();
    // Both null and 0 mean no target, so an id of 0 makes the flow start with device selection.
    return id != null && id != 0;
  }

  /** Started without a device (from help), the user picks the kind of device to reset first. */
  public boolean needsDeviceSelection() {
    return !hasTargetDevice();
  }

  public boolean isKeyturner() {
    return BridgeAuthKinds.kinds.isKeyturner(deviceType);
  }

  public boolean isOpener() {
    return BridgeAuthKinds.kinds.isOpener(deviceType);
  }

  public boolean isDoor() {
    return BridgeAuthKinds.kinds.isDoor(deviceType);
  }

  public boolean isDoorSensor() {
    return BridgeAuthKinds.kinds.isDoorSensor(deviceType);
  }

  public void setBluetoothEnabled(boolean enabled) {
    bluetoothEnabled.setValue(enabled);
  }

  public androidx.lifecycle.LiveData<Boolean> getBluetoothEnabled() {
    return bluetoothEnabled;
  }

  public void setLocationSettingsCorrect(boolean correct) {
    // Despite the setter's name, this writes the value that getScanSettingsCorrect exposes.
    scanSettingsCorrect.setValue(correct);
  }

  public androidx.lifecycle.LiveData<Boolean> getScanSettingsCorrect() {
    return scanSettingsCorrect;
  }

  public void setResetSuccess(Boolean success) {
    // Takes a boxed Boolean, so null can be stored to clear an earlier result.
    resetSuccess.setValue(success);
  }

  public androidx.lifecycle.LiveData<Boolean> getResetSuccess() {
    return resetSuccess;
  }

  public EventLiveData<Object> getBackPressEvents() {
    return backPressEvents;
  }

  public EventLiveData<Object> getBackPressDelegateEvents() {
    return backPressDelegateEvents;
  }
}
