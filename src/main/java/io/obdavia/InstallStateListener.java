package io.obdavia;

import com.google.android.play.core.install.InstallState;

/**
 * Fixes StateListener's type argument to Play Core's InstallState and declares nothing more.
 */
public interface InstallStateListener extends StateListener<InstallState> {}
