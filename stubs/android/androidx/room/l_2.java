// Stand-in for Room's InvalidationTracker as the merged library code names it (room-runtime's own class
// has other member names; this build never runs the merged copy): adds and removes a table observer,
// and wraps one weakly (e_2). It keeps the observers and notifies nobody.
package androidx.room;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    public final List<Object> observers = new ArrayList<>();

    public void a(Object observer) {
        observers.add(observer);
    }

    public void d(Object observer) {
        observers.remove(observer);
    }

    public static final class e_2 {
        public final l_2 tracker;
        public final Object observer;

        public e_2(l_2 tracker, Object observer) {
            this.tracker = tracker;
            this.observer = observer;
        }
    }
}
