// Stand-in for Play Core's in-app update (com.google.android.play:app-update, a Play store service
// that can't run here): the progress of an update being installed (11 = downloaded).
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
