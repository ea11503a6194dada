/*
 * Wraps AppOpsManager calls that check or note app operations, and picks a path by platform level.
 * LegacyApi and ModernApi hold the raw platform calls, with the deprecation suppression kept local
 * to them, and the outer static methods combine them. checkOp is the main entry. From Android Q it
 * checks the op twice, first for the Binder caller and then for the given uid under this app's op
 * package. Below Q it notes a proxy op instead.
 */
package io.obdavia;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public final class AppOpsHelper {

  public static class LegacyApi {

    @SuppressWarnings("deprecation")
    public static int noteProxyOpCompat(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
      return appOpsManager.noteProxyOp(op, proxiedPackageName);
    }

    @SuppressWarnings("deprecation")
    public static int noteProxyOpNoThrowCompat(AppOpsManager appOpsManager, String op,
      String proxiedPackageName) {
      return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    public static String permissionToOpCompat(String permission) {
      return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getServiceCompat(Context context, Class<T> inferredType) {
      return context.getSystemService(inferredType);
    }
  }

  public static class ModernApi {

    public static AppOpsManager getAppOpsManager(Context context) {
      return context.getSystemService(AppOpsManager.class);
    }

    public static String getOpPackage(Context context) {
      return context.getOpPackageName();
    }

    /**
     * With no AppOpsManager it returns MODE_IGNORED, a mode that is not allowed. The NoThrow check
     * reports a denial as a mode value, not as an exception.
     */
    public static int checkOpSafely(AppOpsManager manager, String op, int callingUid,
      String callingPackage) {
      if (manager != null) {
        return manager.checkOpNoThrow(op, callingUid, callingPackage);
      } else {
        return AppOpsManager.MODE_IGNORED;
      }
    }
  }

  public static String permissionToOp(String permission) {
    return LegacyApi.permissionToOpCompat(permission);
  }

  public static int noteProxyOpSafely(Context context, String op, String proxiedPackageName) {
    AppOpsManager manager = LegacyApi.getServiceCompat(context, AppOpsManager.class);
    return LegacyApi.noteProxyOpNoThrowCompat(manager, op, proxiedPackageName);
  }

  public static int checkOp(Context context, int packageUid, String op, String packageName) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      AppOpsManager manager = ModernApi.getAppOpsManager(context);
      int result = ModernApi.checkOpSafely(manager, op, Binder.getCallingUid(), packageName);
      // Any mode other than MODE_ALLOWED for the Binder caller is returned at once. Only an
      // allowed caller reaches the second check, so both checks must pass to get MODE_ALLOWED.
      if (result != AppOpsManager.MODE_ALLOWED) {
        return result;
      }
      return ModernApi.checkOpSafely(manager, op, packageUid, ModernApi.getOpPackage(context));
    } else {
      // Below Q the op is noted as a proxy op for packageName, and packageUid is not used on this
      // path.
      return noteProxyOpSafely(context, op, packageName);
    }
  }

  public static int noteOp(Context context, String op, int packageUid, String packageName) {
    AppOpsManager noteProxyOp = (AppOpsManager) context
      .getSystemService(Context.APP_OPS_SERVICE);
    return noteProxyOp.noteOpNoThrow(op, packageUid, packageName);
  }


}
