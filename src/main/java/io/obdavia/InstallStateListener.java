package io.obdavia;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.listener.StateUpdatedListener;

/**
 * Fixes StateUpdatedListener's type argument to Play Core's InstallState and declares nothing more.
 */
public interface InstallStateListener extends StateUpdatedListener<InstallState> {}
