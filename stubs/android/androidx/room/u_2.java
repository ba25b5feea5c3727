// Stand-in for a Room internal as the merged DispatchRunnable names it (room-runtime's own class has
// another name; the branch that takes it ends in a NullPointerException): holds and does nothing.
package androidx.room;

public class u_2 {
}
