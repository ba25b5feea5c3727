// Stand-in for Play Core's in-app update (com.google.android.play:app-update, a Play store service
// that can't run here): hears the progress of an update being installed.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
