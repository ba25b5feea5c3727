// Stand-in for Firebase Installations' FirebaseInstallations (com.google.firebase:firebase-installations,
// a Google service that can't run here): registers this app installation with the service. There
// is no service, so a registration or refresh does nothing and no installation id is ever had.
package com.google.firebase.installations;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public void doRegistrationOrRefresh(boolean forceRefresh) {
    }
}
