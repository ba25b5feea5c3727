// Stand-in for Firebase's component runtime (com.google.firebase:firebase-components, not served;
// no Firebase service runs here): the container a component's factory asks for what it depends on.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> type);
}
