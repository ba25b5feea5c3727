// Stand-in for Firebase's component runtime (com.google.firebase:firebase-components, not served;
// no Firebase service runs here): the step that reads a registrar's components.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrarProcessor {
    List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}
