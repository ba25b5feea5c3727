// Stand-in for Room's MultiInstanceInvalidationClient (package-private in the served room-runtime): the
// tracker it registered its observer with, and that observer.
package androidx.room;

public class n_2 {
    public final l_2 b;
    public final Object e;

    public n_2(l_2 b, Object e) {
        this.b = b;
        this.e = e;
    }
}
