// Stand-in for Firebase's component runtime (com.google.firebase:firebase-components, not served;
// no Firebase service runs here): the factory that builds a component from its container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
