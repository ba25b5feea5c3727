// Stand-in for Firebase's encoders (com.google.firebase:firebase-encoders, not served): writes an
// object as text.
package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

public interface DataEncoder {
    void encode(Object value, Writer writer) throws IOException;
}
