// Stand-in for Firebase's platform info (com.google.firebase:firebase-common, not served; no Firebase
// service runs here): the process-wide list of library versions, kept in one instance that its
// callers create once.
package com.google.firebase.platforminfo;

public final class GlobalLibraryVersionRegistrar {
    public static volatile GlobalLibraryVersionRegistrar instance;
}
