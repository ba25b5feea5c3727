// Stand-in for Firebase's component runtime (com.google.firebase:firebase-components, not served;
// no Firebase service runs here): a library's list of the components it declares.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
