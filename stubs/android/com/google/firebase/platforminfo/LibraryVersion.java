// Stand-in for Firebase's platform info (com.google.firebase:firebase-common, not served; no Firebase
// service runs here): a library's name and version.
package com.google.firebase.platforminfo;

public final class LibraryVersion {
}
