/*
 * BLE device-info commands, each tying a short command id to the response class for its reply and
 * to the shared DefaultTransformer. byCommandId scans the entries in order and returns null for an
 * unknown id: for example, 1 gives DEVICE_INFO_SERIAL_NUMBER and 3 gives null.
 */
package io.obdavia;

public enum DeviceInfoCommand implements CommandDefinition {
   DEVICE_INFO_FIRMWARE(0, DeviceFirmwareVersionResponse.class),
   DEVICE_INFO_SERIAL_NUMBER(1, SerialNumberResponse.class),
   DEVICE_INFO_DEVICE_TYPE(2, DeviceTypeResponse.class);
   
   private final short id;
   private final Class<? extends BleResponse> clazz;

   private DeviceInfoCommand(int id, Class<? extends BleResponse> clazz) {
      this.id = (short)id;
      this.clazz = clazz;
   }

   public static DeviceInfoCommand byCommandId(short commandId) {
      for(DeviceInfoCommand entry : values()) {
         if (entry.id == commandId) {
            return entry;
         }
      }

      return null;
   }

   public short getId() {
      return this.id;
   }

   @Override
   public Class<? extends BleResponse> getResponseClass() {
      return this.clazz;
   }

   @Override
   public ResponseTransformer getTransformer() {
      return DefaultTransformer.INSTANCE;
   }
}
