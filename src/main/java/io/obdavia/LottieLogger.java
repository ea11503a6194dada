/*
 * Sends Lottie log calls to android.util.Log under the tag LOTTIE; debug and error print through
 * Log.d only while L.DBG is true, and warnings always print unless the same text was already seen.
 */
package io.obdavia;

import com.airbnb.lottie.L;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements LogSink {
   // Each distinct warning is logged only once.
   public static final Set<String> loggedWarnings = new HashSet();

   @Override
   public void debug(String message) {
      this.logDebugIfEnabled(message, (Throwable)null);
   }

   @Override
   public void error(String message, Throwable throwable) {
      if (L.DBG) {
         Log.d("LOTTIE", message, throwable);
      }

   }

   @Override
   public void info(String message) {
      // Info goes through warn, so it prints at warning level and only once for each text.
      this.warn(message, (Throwable)null);
   }

   public void logDebugIfEnabled(String message, Throwable throwable) {
      if (L.DBG) {
         Log.d("LOTTIE", message, throwable);
      }

   }

   @Override
   public void warn(String message, Throwable throwable) {
      Set warnings = loggedWarnings;
      // The key is the message text alone, so a repeat with a different throwable is still
      // skipped.
      if (!warnings.contains(message)) {
         Log.w("LOTTIE", message, throwable);
         warnings.add(message);
      }

   }
}
