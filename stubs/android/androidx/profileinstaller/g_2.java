// Stand-in for the profile installer's ProfileInstaller (androidx.profileinstaller, not in this build;
// no ART profile is written under Robolectric): writing the profile does nothing, and the empty
// diagnostics sink.
package androidx.profileinstaller;

import android.content.Context;
import java.util.concurrent.Executor;

public final class g_2 {
    public static final Object a = new Object();

    private g_2() {
    }

    public static void b(Context context, Executor executor, Object diagnostics, boolean forceWriteProfile) {
    }
}
