/*
 * Protocol buffer lite message with five string fields that default to empty and two nested
 * messages. The nested getters never return null: an unset message is replaced by the nested
 * type's default instance. The static block creates the shared default instance and registers it
 * with zzeh.zzV, and zzg answers the runtime's requests for that instance, new instances, a
 * builder and field information.
 */
package io.obdavia;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtobufMessage extends zzeh implements zzfn {
   private static final ProtobufMessage DEFAULT_INSTANCE;
   private int bitField;
   private String firstText = "";
   private String secondText = "";
   private String thirdText = "";
   private String fourthText = "";
   private String fifthText = "";
   private NestedMessage primaryMessage;
   private NestedMessage secondaryMessage;

   static {
      // Registration happens once during class initialization, before any caller can obtain the
      // default instance.
      ProtobufMessage instance = new ProtobufMessage();
      DEFAULT_INSTANCE = instance;
      zzeh.zzV(ProtobufMessage.class, instance);
   }

   public static ProtobufMessage defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ProtobufMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public String getFifthText() {
      return this.fifthText;
   }

   public String getThirdText() {
      return this.thirdText;
   }

   public String getFirstText() {
      return this.firstText;
   }

   public String getFourthText() {
      return this.fourthText;
   }

   /**
    * Falls back to the nested default instance, so callers need no null check; it cannot tell an
    * unset field from one set to the default.
    */
   public NestedMessage getPrimaryMessage() {
      NestedMessage message = this.primaryMessage;
      if (message == null) {
         message = NestedMessage.getDefaultInstance();
      }

      return message;
   }

   public NestedMessage getSecondaryMessage() {
      NestedMessage message = this.secondaryMessage;
      if (message == null) {
         message = NestedMessage.getDefaultInstance();
      }

      return message;
   }

   public String getSecondText() {
      return this.secondText;
   }

   // Answers the lite runtime's requests by method id (shifted down by one).
   public final Object zzg(int method, Object arg0, Object arg1) {
      method += -1;
      if (method != 0) {
         if (method != 2) {
            if (method != 3) {
               if (method != 4) {
                  // After the shift, 5 returns the shared default instance and every id not
                  // handled above yields null; e.g. an incoming 6 becomes 5.
                  return method != 5 ? null : DEFAULT_INSTANCE;
               } else {
                  // Incoming id 5 becomes 4 and produces a new BarcodeDetectorOptions built with
                  // null.
                  return new BarcodeDetectorOptions(null);
               }
            } else {
               // Incoming id 4 becomes 3 and creates a fresh empty message.
               return new ProtobufMessage();
            }
         } else {
            // Incoming id 3 becomes 2 and passes the default instance, an empty string and an
            // eight-entry array to zzeh.zzS.
            Object[] objects = new Object[]{"", "", "", "", "", "", "", ""};
            return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
         }
      } else {
         // Incoming id 1 becomes 0 and answers with the byte 1.
         return (byte)1;
      }
   }
}
