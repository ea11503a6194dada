/*
 * Holds an immutable pair, an update type and an asset-pack-deletion flag, as an AppUpdateOptions.
 * Equality is by value against any AppUpdateOptions, and the hash is computed from the same two
 * fields.
 */
package io.obdavia;

import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class AppUpdateOptionsImpl extends AppUpdateOptions {

    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    public AppUpdateOptionsImpl(int interval, boolean enabled, InstallContext installContext) {
        this.appUpdateType = interval;
        this.allowAssetPackDeletion = enabled;
    }

    @Override
    public final boolean allowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }

    @Override
    public final int appUpdateType() {
        return appUpdateType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison goes through the accessors, so any AppUpdateOptions with the same two
        // values is equal, not only this class.
        if (!(o instanceof AppUpdateOptions)) {
            return false;
        }
        AppUpdateOptions that = (AppUpdateOptions) o;
        return this.appUpdateType == that.appUpdateType() && this.allowAssetPackDeletion == that.allowAssetPackDeletion();
    }

    @Override
    public final int hashCode() {
        // Multiplies by 1000003 before each field and XORs the field in, wrapping on overflow. The
        // values 1231 and 1237 are Boolean's hash codes for true and false, so equal objects
        // always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.appUpdateType;
        h$ *= 1000003;
        h$ ^= this.allowAssetPackDeletion ? 1231 : 1237;
        return h$;
    }

    @Override
    public final String toString() {
        final boolean deletionAllowed = this.allowAssetPackDeletion;
        return "AppUpdateOptions{appUpdateType=" + this.appUpdateType + ", allowAssetPackDeletion=" + deletionAllowed + "}";
    }
}
