/*
 * Reads an effects block from a Lottie JSON stream and returns a float value holder. parseEntries
 * finds the "ef" array in the current object and passes each element to parseEntry. parseEntry
 * returns a holder only for an element whose "ty" is 0 and whose "v" comes after it, and the last
 * such holder in the array wins.
 */
package io.obdavia;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class JsonBlockReader {
 /**
  * Name tables for selectName, whose match index drives the case numbers in the switches below.
  */
 public static final JsonOptions EF_NAMES = JsonOptions.of("ef");
 public static final JsonOptions TY_V_NAMES = JsonOptions.of("ty", "v");

 public static Holder parseEntry(JsonReader reader, LottieComposition cacheConfig) throws IOException {
   reader.beginObject();
   boolean isTextLayer = false;
   Holder keyframe = null;

   while(reader.hasNext()) {
       switch(reader.selectName(TY_V_NAMES)) {
       case 0:
           // "v" is parsed only if "ty" with value 0 was read earlier in the same object; a "v"
           // that comes first is skipped.
           isTextLayer = reader.nextInt() == 0;
           break;
       case 1:
           if (isTextLayer) {
               keyframe = new Holder(AnimatableFloatParser.parseValue(reader, cacheConfig));
           } else {
               reader.skipValue();
           }
           break;
       default:
           reader.skipName();
           reader.skipValue();
       }
   }

   reader.endObject();
   return keyframe;
 }

 /**
  * Expects the reader to be inside an object already; it neither begins nor ends that object.
  */
 public static Holder parseEntries(JsonReader reader, LottieComposition cacheConfig) throws IOException {
   Holder result = null;

   while(reader.hasNext()) {
       switch(reader.selectName(EF_NAMES)) {
       case 0:
           reader.beginArray();
           while(reader.hasNext()) {
               Holder entry = parseEntry(reader, cacheConfig);
               if (entry != null) {
                   // Later matches overwrite earlier ones, so for entries [ty 0, ty 3, ty 0] the
                   // third element's holder is returned.
                   result = entry;
               }
           }
           reader.endArray();
           break;
       default:
           reader.skipName();
           reader.skipValue();
       }
   }

   return result;
 }
}
