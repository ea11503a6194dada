/*
 * Builds a CameraX StreamSharingConfig by writing options into a MutableOptionsBundle. The
 * constructor first rejects a bundle already aimed at another target class. It then records the
 * stream sharing capture type and the StreamSharing target class, and setting the class also
 * generates a target name when none is set. Each getUseCaseConfig call wraps the bundle through
 * OptionsBundle.from in a new StreamSharingConfig.
 */
package io.obdavia;

import androidx.camera.core.streamsharing.StreamSharing;

import androidx.camera.core.streamsharing.StreamSharingConfig;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.UUID;

/**
 * The builder for {@link StreamSharingConfig}.
 */
public class UseCaseConfigBuilder implements
UseCaseConfig.Builder<StreamSharing, StreamSharingConfig, UseCaseConfigBuilder> {

    public final MutableOptionsBundle mutableConfig;

    public UseCaseConfigBuilder() {
        this(MutableOptionsBundle.create());
    }

    /**
     * The bundle given is used directly, so the caller's bundle receives every option this builder
     * sets.
     */
    public UseCaseConfigBuilder(MutableOptionsBundle mutableConfig) {
        this.mutableConfig = mutableConfig;

        Class<?> oldConfigClass =
                mutableConfig.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, null);

        // A bundle with no target class, or with StreamSharing, passes; any other class throws
        // before anything is written.
        if (oldConfigClass != null && !oldConfigClass.equals(StreamSharing.class)) {
            throw new IllegalArgumentException(
                    "Invalid target class configuration for "
                            + UseCaseConfigBuilder.this
                            + ": "
                            + oldConfigClass);
        }

        setStreamUseCase(UseCaseConfigFactory.CaptureType.STREAM_SHARING);
        setTargetClass(StreamSharing.class);
    }

    @NonNull
    @Override
    public MutableConfig getMutableConfig() {
        return mutableConfig;
    }

    /**
     * Builds an immutable {@link StreamSharingConfig} from the current state.
     *
     * @return A {@link StreamSharingConfig} populated with the current state.
     */
    @NonNull
    @Override
    public StreamSharingConfig getUseCaseConfig() {
        return new StreamSharingConfig(OptionsBundle.from(mutableConfig));
    }

    @NonNull
    public UseCaseConfigBuilder setStreamUseCase(@NonNull UseCaseConfigFactory.CaptureType streamUseCase) {
        getMutableConfig().insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, streamUseCase);
        return this;
    }

    @NonNull
    public UseCaseConfigBuilder setTargetClass(@NonNull Class<StreamSharing> targetClass) {
        getMutableConfig().insertOption(TargetConfig.OPTION_TARGET_CLASS, targetClass);

        // Automatically add a default target name if not set already.
        if (getMutableConfig().retrieveOption(TargetConfig.OPTION_TARGET_NAME, null) == null) {
            // Example: the name becomes the StreamSharing canonical name, a hyphen and a random
            // UUID; an existing name is kept, and a later setTargetName call replaces the
            // generated one.
            setTargetName(targetClass.getCanonicalName() + "-" + UUID.randomUUID());
        }
        return this;
    }

    @NonNull
    public UseCaseConfigBuilder setTargetName(@NonNull String targetName) {
        getMutableConfig().insertOption(TargetConfig.OPTION_TARGET_NAME, targetName);
        return this;
    }

}
