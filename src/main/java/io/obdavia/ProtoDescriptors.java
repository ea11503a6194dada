/*
 * Builds the protobuf file descriptor for an MQTT message schema, plus one message descriptor and
 * one reflection accessor table for each message type. Three static blocks run in textual order on
 * first class initialization. The first checks the runtime version. The second parses the
 * serialized descriptor and links it to three dependency descriptors. The third looks up each
 * message type by index and builds its accessor table, then resolves features and re-reads custom
 * options through an extension registry. All state is static and set once during that
 * initialization, so callers get a linked descriptor just by touching the class, for example
 * through getDescriptor.
 */
package io.obdavia;

/**
 * Final and made only of static members, so every descriptor exists once per class loader and is
 * shared by every message class that reads these fields.
 */
public final class ProtoDescriptors extends com.google.protobuf.GeneratedFile {
  static {
    // Runs first of the three static blocks. It asks the protobuf runtime whether code targeting
    // version 4.33.0 in the public domain can run against the linked library, and throws during
    // class initialization if it cannot. That way no descriptor is ever built against an
    // incompatible runtime; the last argument is the name reported in that error.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "SpecProto");
  }
  /**
   * Returns the file descriptor assigned in the second static block. Class initialization
   * completes before any outside caller can reach this, so outside callers always get it fully
   * built and linked. The third static block calls it too, and works only because it is placed
   * after that assignment.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static {
    // The serialized file descriptor in protobuf's binary form, written as adjacent string
    // literals that Java joins at compile time into a single array element. The escapes stand for
    // raw bytes, and the library maps each char back to one byte when parsing. Changing any piece
    // by hand corrupts the encoding and makes the build below throw.
    java.lang.String[] descriptorData = {
      "\n\017mqtt/spec.proto\022\026io.obdavia.sdk.mqtt.v1\032\032" +
      "_common/hardwareType.proto\032\034_common/nuki" +
      "extensions.proto\032\033buf/validate/validate.p" +
      "roto\"\246\013\n\007Message\022X\n\022smart_lock_request\030\001 \001" +
      "(\0132(.io.obdavia.sdk.mqtt.v1.SmartLockReques" +
      "tH\000R\020smartLockRequest\022[\n\023smart_lock_resp" +
      "onse\030\002 \001(\0132).io.obdavia.sdk.mqtt.v1.SmartLoc" +
      "kResponseH\000R\021smartLockResponse\022T\n\020device_" +
      "connected\030\003 \001(\0132\'.io.obdavia.sdk.mqtt.v1.Dev" +
      "iceConnectedH\000R\017deviceConnected\022H\n\014devic" +
      "e_state\030\004 \001(\0132#.io.obdavia.sdk.mqtt.v1.Devic" +
      "eStateH\000R\013deviceState\022K\n\rdevice_config\030\005" +
      " \001(\0132$.io.obdavia.sdk.mqtt.v1.DeviceConfigH" +
      "\000R\014deviceConfig\022N\n\016device_battery\030\006 \001(\0132%" +
      ".io.obdavia.sdk.mqtt.v1.DeviceBatteryH\000R\rde" +
      "viceBattery\022g\n\027firmware_update_request\030\007 " +
      "\001(\0132-.io.obdavia.sdk.mqtt.v1.FirmwareUpdateR" +
      "equestH\000R\025firmwareUpdateRequest\022j\n\030firmwa" +
      "re_update_response\030\010 \001(\0132..io.obdavia.sdk.m" +
      "qtt.v1.FirmwareUpdateResponseH\000R\026firmwar" +
      "eUpdateResponse\022K\n\rchunk_request\030\t \001(\0132$" +
      ".io.obdavia.sdk.mqtt.v1.ChunkRequestH\000R\014chun" +
      "kRequest\022N\n\016chunk_response\030\n \001(\0132%.io.obdav" +
      "ia.sdk.mqtt.v1.ChunkResponseH\000R\rchunkRespo" +
      "nse\022E\n\013chunk_index\030\013 \001(\0132\".io.obdavia.sdk.m" +
      "qtt.v1.ChunkIndexH\000R\nchunkIndex\022[\n\023chunk_" +
      "data_response\030\014 \001(\0132).io.obdavia.sdk.mqtt.v" +
      "1.ChunkDataResponseH\000R\021chunkDataResponse\022" +
      "p\n\032firmware_download_finished\030\r \001(\01320.io." +
      "obdavia.sdk.mqtt.v1.FirmwareDownloadFinishe" +
      "dH\000R\030firmwareDownloadFinished\022d\n\026device_co" +
      "nnection_info\030\016 \001(\0132,.io.obdavia.sdk.mqtt.v" +
      "1.DeviceConnectionInfoH\000R\024deviceConnectio" +
      "nInfo\022;\n\007welcome\030\017 \001(\0132\037.io.obdavia.sdk.mqt" +
      "t.v1.WelcomeH\000R\007welcome\022q\n\033read_key_encry" +
      "pted_response\030\020 \001(\01320.io.obdavia.sdk.mqtt.v" +
      "1.ReadKeyEncryptedResponseH\000R\030readKeyEncr" +
      "yptedResponseB\t\n\007content\"b\n\020SmartLockReq" +
      "uest\022\"\n\007payload\030\001 \001(\014B\010\272H\005z\003\030\200\002R\007payload" +
      "\022*\n\014return_topic\030\002 \001(\tB\007\272H\004r\002\030<R\013returnTo" +
      "pic\"\266\001\n\021SmartLockResponse\022\027\n\007nuki_id\030\001 \001" +
      "(\rR\006nukiId\022\034\n\tencrypted\030\002 \001(\010R\tencrypted" +
      "\022F\n\rhardware_type\030\003 \001(\0162!.io.nuki.sdk.mq" +
      "tt.v1.HardwareTypeR\014hardwareType\022\"\n\007paylo" +
      "ad\030\004 \001(\014B\010\272H\005z\003\030\200\002R\007payload\"\215\002\n\017DeviceCon" +
      "nected\022\034\n\tconnected\030\001 \001(\010R\tconnected\022M\n\020" +
      "current_firmware\030\002 \001(\014B\"\272H\004z\002h\003\302\363\030\027nuki_f" +
      "irmware_version_tR\017currentFirmware\022F\n\rhar" +
      "dware_type\030\003 \001(\0162!.io.nuki.sdk.mqtt.v1.H" +
      "ardwareTypeR\014hardwareType\022\027\n\007nuki_id\030\004 \001" +
      "(\rR\006nukiId\022,\n\rwelcome_topic\030\005 \001(\tB\007\272H\004r\002\030" +
      "<R\014welcomeTopic\"\254\003\n\013DeviceState\022@\n\nlock_" +
      "state\030\001 \001(\0162!.io.obdavia.sdk.mqtt.v1.LockSta" +
      "teR\tlockState\022S\n\021door_sensor_state\030\002 \001(\0162" +
      "\'.io.obdavia.sdk.mqtt.v1.DoorSensorStateR\017do" +
      "orSensorState\022@\n\nnuki_state\030\003 \001(\0162!.io.obdav" +
      "ia.sdk.mqtt.v1.NukiStateR\tnukiState\022\035\n\nni" +
      "ght_mode\030\004 \001(\010R\tnightMode\022>\n\007trigger\030\005 \001(" +
      "\0162$.io.obdavia.sdk.mqtt.v1.StateTriggerR\007tri" +
      "gger\022%\n\017lock_n_go_timer\030\006 \001(\rR\014lockNGoTim" +
      "er\022>\n\014last_updated\030\007 \001(\014B\033\272H\004z\002h\007\302\363\030\020nuki" +
      "_date_time_tR\013lastUpdated\"\306\001\n\014DeviceConf" +
      "ig\022 \n\014time_zone_id\030\001 \001(\rR\ntimeZoneId\022.\n\023c" +
      "onfig_update_count\030\002 \001(\rR\021configUpdateCo" +
      "unt\022$\n\016read_key_count\030\003 \001(\rR\014readKeyCount" +
      "\022>\n\014last_updated\030\004 \001(\014B\033\272H\004z\002h\007\302\363\030\020nuki_d" +
      "ate_time_tR\013lastUpdated\"\306\002\n\rDeviceBatter" +
      "y\022\'\n\017battery_percent\030\001 \001(\rR\016batteryPercen" +
      "t\022)\n\020battery_critical\030\002 \001(\010R\017batteryCriti" +
      "cal\022)\n\020battery_charging\030\003 \001(\010R\017batteryCha" +
      "rging\022>\n\014last_updated\030\004 \001(\014B\033\272H\004z\002h\007\302\363\030\020" +
      "nuki_date_time_tR\013lastUpdated\0226\n\027keypad_" +
      "battery_critical\030\005 \001(\010R\025keypadBatteryCrit" +
      "ical\022>\n\033doorsensor_battery_critical\030\006 \001(\010" +
      "R\031doorsensorBatteryCritical\"\275\002\n\025Firmware" +
      "UpdateRequest\022\027\n\007nuki_id\030\001 \001(\rR\006nukiId\022F\n" +
      "\rhardware_type\030\002 \001(\0162!.io.nuki.sdk.mqtt.v" +
      "1.HardwareTypeR\014hardwareType\022\030\n\007variant\030\003" +
      " \001(\rR\007variant\022K\n\017current_version\030\004 \001(\014B\"" +
      "\272H\004z\002h\003\302\363\030\027nuki_firmware_version_tR\016curre" +
      "ntVersion\0220\n\024ignore_rollout_level\030\005 \001(\010R\022" +
      "ignoreRolloutLevel\022*\n\014return_topic\030\006 \001(\tB" +
      "\007\272H\004r\002\030<R\013returnTopic\"\336\002\n\026FirmwareUpdateR" +
      "esponse\022\034\n\tavailable\030\001 \001(\010R\tavailable\022\022\n\004" +
      "busy\030\002 \001(\010R\004busy\022F\n\014install_type\030\003 \001(\0162#." +
      "io.obdavia.sdk.mqtt.v1.InstallTypeR\013installT" +
      "ype\022<\n\007version\030\004 \001(\014B\"\272H\004z\002h\003\302\363\030\027nuki_fir" +
      "mware_version_tR\007version\022\035\n\ntotal_size\030\005 " +
      "\001(\rR\ttotalSize\022#\n\010checksum\030\006 \001(\014B\007\272H\004z\002h " +
      "R\010checksum\022\032\n\003url\030\007 \001(\tB\010\272H\005r\003\030\200\003R\003url\022\022\n\004" +
      "beta\030\010 \001(\010R\004beta\022\030\n\004note\030\t \001(\tB\004\310\363\030\001R\004not" +
      "e\"\252\001\n\014ChunkRequest\022\035\n\nchunk_size\030\001 \001(\rR\t" +
      "chunkSize\022\032\n\003url\030\002 \001(\tB\010\272H\005r\003\030\200\003R\003url\022*\n\014" +
      "return_topic\030\003 \001(\tB\007\272H\004r\002\030<R\013returnTopic\0223" +
      "\n\021chunk_index_topic\030\004 \001(\tB\007\272H\004r\002\030<R\017chunkI" +
      "ndexTopic\"x\n\rChunkResponse\022!\n\014chunk_amoun" +
      "t\030\001 \001(\rR\013chunkAmount\022D\n\017available_until\030\002" +
      " \001(\014B\033\272H\004z\002h\007\302\363\030\020nuki_date_time_tR\016availabl" +
      "eUntil\"\"\n\nChunkIndex\022\024\n\005chunk\030\001 \001(\rR\005chun" +
      "k\"G\n\021ChunkDataResponse\022\024\n\005chunk\030\001 \001(\rR\005c" +
      "hunk\022\034\n\004data\030\002 \001(\014B\010\272H\005z\003\030\200\010R\004data\"\271\001\n\030Fi" +
      "rmwareDownloadFinished\022<\n\007version\030\001 \001(\014B\"" +
      "\272H\004z\002h\003\302\363\030\027nuki_firmware_version_tR\007version" +
      "\022*\n\014return_topic\030\002 \001(\tB\007\272H\004r\002\030<R\013returnTo" +
      "pic\0223\n\021chunk_index_topic\030\003 \001(\tB\007\272H\004r\002\030<R\017c" +
      "hunkIndexTopic\"\262\002\n\024DeviceConnectionInfo\022" +
      "4\n\026wifi_connection_status\030\001 \001(\rR\024wifiConn" +
      "ectionStatus\0228\n\030wifi_connection_strength\030" +
      "\002 \001(\rR\026wifiConnectionStrength\0228\n\030thread_" +
      "connection_status\030\003 \001(\rR\026threadConnection" +
      "Status\0220\n\024remote_access_status\030\004 \001(\rR\022re" +
      "moteAccessStatus\022>\n\014last_updated\030\005 \001(\014B\033\272" +
      "H\004z\002h\007\302\363\030\020nuki_date_time_tR\013lastUpdated\"\334" +
      "\001\n\007Welcome\022>\n\014current_time\030\001 \001(\014B\033\272H\004z\002h" +
      "\007\302\363\030\020nuki_date_time_tR\013currentTime\022K\n\017lat" +
      "est_firmware\030\002 \001(\014B\"\272H\004z\002h\003\302\363\030\027nuki_firmw" +
      "are_version_tR\016latestFirmware\022\037\n\013rma_allo" +
      "wed\030\003 \001(\010R\nrmaAllowed\022#\n\rdebug_enabled\030\004 " +
      "\001(\010R\014debugEnabled\"d\n\030ReadKeyEncryptedResp" +
      "onse\022$\n\016read_key_count\030\001 \001(\rR\014readKeyCoun" +
      "t\022\"\n\007payload\030\002 \001(\014B\010\272H\005z\003\030\200\002R\007payload*\243\001\n" +
      "\tNukiState\022\034\n\030NUKI_STATE_UNINITIALIZED\020\000\022" +
      "\033\n\027NUKI_STATE_PAIRING_MODE\020\001\022\030\n\024NUKI_STAT" +
      "E_DOOR_MODE\020\002\022\037\n\033NUKI_STATE_MAINTENANCE_M" +
      "ODE\020\004\022 \n\034NUKI_STATE_OFF_DOOR_CHARGING\020\005*\337" +
      "\001\n\017DoorSensorState\022!\n\035DOOR_SENSOR_STATE_U" +
      "NAVAILABLE\020\000\022!\n\035DOOR_SENSOR_STATE_DOOR_CL" +
      "OSED\020\002\022!\n\035DOOR_SENSOR_STATE_DOOR_OPENED\020\003" +
      "\022\"\n\036DOOR_SENSOR_STATE_UNCALIBRATED\020\020\022\037\n\032D" +
      "OOR_SENSOR_STATE_TAMPERED\020\360\001\022\036\n\031DOOR_SENS" +
      "OR_STATE_UNKNOWN\020\377\001*\330\002\n\tLockState\022\033\n\027LOCK" +
      "_STATE_UNCALIBRATED\020\000\022\025\n\021LOCK_STATE_LOCKE" +
      "D\020\001\022\030\n\024LOCK_STATE_UNLOCKING\020\002\022\027\n\023LOCK_STA" +
      "TE_UNLOCKED\020\003\022\026\n\022LOCK_STATE_LOCKING\020\004\022\030\n\024" +
      "LOCK_STATE_UNLATCHED\020\005\022&\n\"LOCK_STATE_UNLO" +
      "CKED_LOCKNGO_ACTIVE\020\006\022\031\n\025LOCK_STATE_UNLAT" +
      "CHING\020\007\022\033\n\026LOCK_STATE_CALIBRATION\020\374\001\022\030\n\023L" +
      "OCK_STATE_BOOT_RUN\020\375\001\022\035\n\030LOCK_STATE_MOTOR" +
      "_BLOCKED\020\376\001\022\031\n\024LOCK_STATE_UNDEFINED\020\377\001*\331\001" +
      "\n\013InstallType\022\027\n\023INSTALL_TYPE_MANUAL\020\000\022\032\n" +
      "\026INSTALL_TYPE_OVERNIGHT\020\001\022\034\n\030INSTALL_TYPE" +
      "_IMMEDIATELY\020\002\022!\n\035INSTALL_TYPE_OVERNIGHT_" +
      "FORCED\020\003\022#\n\037INSTALL_TYPE_IMMEDIATELY_FORC" +
      "ED\020\004\022/\n+INSTALL_TYPE_IMMEDIATELY_FORCED_P" +
      "OSITIONRUN\020\005*\225\001\n\014StateTrigger\022\030\n\024STATE_TR" +
      "IGGER_SYSTEM\020\000\022\030\n\024STATE_TRIGGER_MANUAL\020\001\022" +
      "\030\n\024STATE_TRIGGER_BUTTON\020\002\022\033\n\027STATE_TRIGGE" +
      "R_AUTOMATIC\020\003\022\032\n\026STATE_TRIGGER_AUTOLOCK\020\006" +
      "B\221\001\n\023io.nuki.sdk.mqtt.v1B\tSpecProtoP\001\242\002\004I" +
      "NSM\252\002\023Io.Nuki.Sdk.Mqtt.V1\312\002\023Io\\Nuki\\Sdk\\" +
      "Mqtt\\V1\342\002\037Io\\Nuki\\Sdk\\Mqtt\\V1\\GPBMetadata\352" +
      "\002\027Io::Nuki::Sdk::Mqtt::V1b\006proto3"
    };
    // Parses those bytes and links the file against the descriptors of its three imports, which
    // must already exist. Each getDescriptor call in the array runs that dependency's own static
    // initialization first. A parse or link failure throws here, so the first use of the class
    // fails with ExceptionInInitializerError and later uses with NoClassDefFoundError.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          io.obdavia.HardwareTypeProto.getDescriptor(),
          io.obdavia.NukiExtensionsProto.getDescriptor(),
          build.buf.validate.ValidateProto.getDescriptor(),
        });
  }
  /**
   * Assigned in the second static block even though declared later. It has no initializer of its
   * own, so reaching this declaration does not reset it, and the third static block reads it back
   * through getDescriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  /**
   * Each message type gets a descriptor and accessor-table pair like this one, filled in the third
   * static block by position in the file: index 0 here, 1 for the next pair, and so on through 16
   * for the last of the seventeen.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_Message_descriptor;
  /**
   * Maps the message's fields to accessor methods for reflection-based reads and writes. It is
   * built from the descriptor above and a list of camel-case names.
   */
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_Message_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockRequest_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_SmartLockRequest_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkDataResponse_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_ChunkDataResponse_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_fieldAccessorTable;
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_Welcome_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_Welcome_fieldAccessorTable;
  /**
   * Last pair, index 16. Adding a message type means adding a pair here and a lookup with the next
   * index in the block below.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_descriptor;
  public static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_fieldAccessorTable;
  static {
    // Index 0 is the first message type declared in the serialized file, and every later lookup
    // uses the next integer. The indexes must follow declaration order, or a field would hold
    // another type's descriptor.
    internal_static_io_obdavia_sdk_mqtt_v1_Message_descriptor =
      getDescriptor().getMessageType(0);
    // The table takes field names in declaration order followed by oneof names. So the sixteen
    // field names come first and the trailing Content is read as the oneof's name. The library
    // later turns each name into getter, setter and has-method lookups on the message and builder
    // classes, matched by exact spelling.
    internal_static_io_obdavia_sdk_mqtt_v1_Message_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_Message_descriptor,
        new java.lang.String[] { "SmartLockRequest", "SmartLockResponse", "DeviceConnected", "DeviceState", "DeviceConfig", "DeviceBattery", "FirmwareUpdateRequest", "FirmwareUpdateResponse", "ChunkRequest", "ChunkResponse", "ChunkIndex", "ChunkDataResponse", "FirmwareDownloadFinished", "DeviceConnectionInfo", "Welcome", "ReadKeyEncryptedResponse", "Content", });
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockRequest_descriptor =
      getDescriptor().getMessageType(1);
    // Two names for two fields. A missing or extra name would pair accessors with the wrong fields
    // or fail when the table is initialized.
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_SmartLockRequest_descriptor,
        new java.lang.String[] { "Payload", "ReturnTopic", });
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor =
      getDescriptor().getMessageType(2);
    // Index 2 with four fields. NukiId, HardwareType and Payload also appear in other tables,
    // which is fine because each table resolves names only against its own message.
    internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor,
        new java.lang.String[] { "NukiId", "Encrypted", "HardwareType", "Payload", });
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnected_descriptor,
        new java.lang.String[] { "Connected", "CurrentFirmware", "HardwareType", "NukiId", "WelcomeTopic", });
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_descriptor =
      getDescriptor().getMessageType(4);
    // Seven names for DeviceState, in field order. LockNGoTimer must keep exactly this spelling
    // because the accessor methods are found by string.
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_DeviceState_descriptor,
        new java.lang.String[] { "LockState", "DoorSensorState", "NukiState", "NightMode", "Trigger", "LockNGoTimer", "LastUpdated", });
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor,
        new java.lang.String[] { "TimeZoneId", "ConfigUpdateCount", "ReadKeyCount", "LastUpdated", });
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor =
      getDescriptor().getMessageType(6);
    // Six names, including two separate critical flags besides BatteryCritical. Each one maps to
    // its own field in the order given.
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor,
        new java.lang.String[] { "BatteryPercent", "BatteryCritical", "BatteryCharging", "LastUpdated", "KeypadBatteryCritical", "DoorsensorBatteryCritical", });
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor =
      getDescriptor().getMessageType(7);
    // Six names. CurrentVersion and ReturnTopic resolve against this message only, even though
    // similar names occur in other tables.
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor,
        new java.lang.String[] { "NukiId", "HardwareType", "Variant", "CurrentVersion", "IgnoreRolloutLevel", "ReturnTopic", });
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor =
      getDescriptor().getMessageType(8);
    // Nine names, the longest list after Message. It must track the field declarations one to one.
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor,
        new java.lang.String[] { "Available", "Busy", "InstallType", "Version", "TotalSize", "Checksum", "Url", "Beta", "Note", });
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_descriptor =
      getDescriptor().getMessageType(9);
    // Four names for ChunkRequest. Url and ReturnTopic also appear in other tables without
    // conflict.
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_descriptor,
        new java.lang.String[] { "ChunkSize", "Url", "ReturnTopic", "ChunkIndexTopic", });
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor =
      getDescriptor().getMessageType(10);
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor,
        new java.lang.String[] { "ChunkAmount", "AvailableUntil", });
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_descriptor =
      getDescriptor().getMessageType(11);
    // A single-field message still needs its own table, here with one name.
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_descriptor,
        new java.lang.String[] { "Chunk", });
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkDataResponse_descriptor =
      getDescriptor().getMessageType(12);
    // Chunk repeats here after ChunkIndex. Names resolve per table, so the two do not clash.
    internal_static_io_obdavia_sdk_mqtt_v1_ChunkDataResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_ChunkDataResponse_descriptor,
        new java.lang.String[] { "Chunk", "Data", });
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_descriptor =
      getDescriptor().getMessageType(13);
    internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_descriptor,
        new java.lang.String[] { "Version", "ReturnTopic", "ChunkIndexTopic", });
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor =
      getDescriptor().getMessageType(14);
    // Five names. LastUpdated also appears in three other tables, each resolved separately.
    internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor,
        new java.lang.String[] { "WifiConnectionStatus", "WifiConnectionStrength", "ThreadConnectionStatus", "RemoteAccessStatus", "LastUpdated", });
    internal_static_io_obdavia_sdk_mqtt_v1_Welcome_descriptor =
      getDescriptor().getMessageType(15);
    // Four names for Welcome, all plain fields with no oneof entry.
    internal_static_io_obdavia_sdk_mqtt_v1_Welcome_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_Welcome_descriptor,
        new java.lang.String[] { "CurrentTime", "LatestFirmware", "RmaAllowed", "DebugEnabled", });
    internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_descriptor =
      getDescriptor().getMessageType(16);
    // Index 16, the last message type. A lookup past the file's message count would throw an index
    // error during initialization.
    internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_descriptor,
        new java.lang.String[] { "ReadKeyCount", "Payload", });
    // Runs only after every descriptor and table above exists. It resolves the language features
    // of the file and every nested descriptor and fixes the results so they are not recomputed.
    descriptor.resolveAllFeaturesImmutable();
    // Touches the three dependency classes so their static initialization, including their
    // extension fields, is complete before those extensions are registered below. The returned
    // descriptors are not used.
    io.obdavia.HardwareTypeProto.getDescriptor();
    io.obdavia.NukiExtensionsProto.getDescriptor();
    build.buf.validate.ValidateProto.getDescriptor();
    // A fresh registry holding only the three option extensions this file relies on, so the
    // re-read below recognizes them.
    com.google.protobuf.ExtensionRegistry registry =
        com.google.protobuf.ExtensionRegistry.newInstance();
    // The field validation rule extension from the buf validate library, which carries per-field
    // constraints.
    registry.add(build.buf.validate.ValidateProto.field);
    // The first of two custom option extensions from the dependency added by the next two lines.
    registry.add(io.obdavia.NukiExtensionsProto.typeNameOption);
    registry.add(io.obdavia.NukiExtensionsProto.flagOption);
    // The options were first parsed without these extensions, so their values sat as unknown
    // fields. Re-parsing with the registry turns them into typed extension values readable through
    // the descriptors' option getters. It must come after the descriptor is built and the
    // extensions exist.
    com.google.protobuf.Descriptors.FileDescriptor
        .internalUpdateFileDescriptor(descriptor, registry);
  }
}
