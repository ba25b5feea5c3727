// Stand-in for Firebase's component runtime (com.google.firebase:firebase-components, not served;
// no Firebase service runs here): a component that a registrar declares (nothing is ever built from it).
package com.google.firebase.components;

public final class Component<T> {
}
