/*
 * Protobuf-lite message that holds a barcode's format code, value, format label and hint text,
 * built on the bundled ML Kit message base. The static block creates one default instance and
 * registers it with zzeh.zzV. zzg switches on its int to return a marker byte, the message schema,
 * new instances, builders or the shared default.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeProto extends zzeh<BarcodeProto, BarcodeProtoBuilder> implements zzfn {
  private static final BarcodeProto DEFAULT_INSTANCE;
  private int formatType_ = 0;
  private String value_ = "";
  private String formatLabel_ = "";
  private String hintText_ = "";
  private int hint_;

  static {
    BarcodeProto defaultInstance = new BarcodeProto();
    DEFAULT_INSTANCE = defaultInstance;
    zzeh.zzV(BarcodeProto.class, defaultInstance);
  }

  public static BarcodeProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the shared DEFAULT_INSTANCE itself, the same object that getDefaultInstance returns.
   */
  public static BarcodeProto getDefaultInstanceCopy() {
    return DEFAULT_INSTANCE;
  }

  public final int getFormatType() {
    // When fromValue yields 0, the method returns 1, so callers never see 0. For example, 0
    // becomes 1 and 5 stays 5.
    int i = BarcodeFormatCodes.fromValue(formatType_);
    if (i == 0) {
      return 1;
    }
    return i;
  }

  public final String getValue() {
    return value_;
  }

  public final String getHint() {
    return hintText_;
  }

  public final String getFormatLabel() {
    return formatLabel_;
  }

  @Override
  public final Object zzg(int i, Object obj, Object obj2) {
    // The switch uses i - 1. So i = 1 gives the byte 1, i = 3 gives the schema from zzS, i = 4 a
    // fresh message, i = 5 a new builder and i = 6 the default instance. Any other i, such as 2,
    // gives null.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {
          "",
          "",
          IntValidator.INSTANCE,
          "", "", ""
        };
        return zzeh.zzS(DEFAULT_INSTANCE,
                "",
                objArr);
      case 3:
        return new BarcodeProto();
      case 4:
        return new BarcodeProtoBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
