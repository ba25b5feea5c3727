// Stand-in for Room's RoomTrackingLiveData (package-private in the served room-runtime): its database's
// tracker, its observer, the query it runs, its registered/computing/invalid flags, and the value it
// posts (kept here, delivered to nobody).
package androidx.room;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class y_2<T> {
    public final Database l;
    public final Object p;
    public final Callable<T> o;
    public final AtomicBoolean q = new AtomicBoolean(true);
    public final AtomicBoolean r = new AtomicBoolean(false);
    public final AtomicBoolean s = new AtomicBoolean(false);
    public T value;

    public y_2(Database l, Object p, Callable<T> o) {
        this.l = l;
        this.p = p;
        this.o = o;
    }

    public void i(T value) {
        this.value = value;
    }

    /** The database whose invalidation tracker the live data registers with. */
    public static final class Database {
        public final l_2 e;

        public Database(l_2 e) {
            this.e = e;
        }
    }
}
