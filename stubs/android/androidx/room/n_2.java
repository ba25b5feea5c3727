// Stand-in for Room's MultiInstanceInvalidationClient (package-private in the served room-runtime): the
// tracker it registered its observer with, and that observer; the invalidation service once bound (f), the client
// id it answers (d), the client's callback (g) and the database name (a).
package androidx.room;

public class n_2 {
    public final l_2 b;
    public final Object e;
    public Service f;
    public int d;
    public Object g;
    public String a;

    /** Room's multi-instance invalidation service: registers a callback under a name and answers its client id. */
    public interface Service {
        int q(Object callback, String name) throws android.os.RemoteException;
    }

    public n_2(l_2 b, Object e) {
        this.b = b;
        this.e = e;
    }
}
