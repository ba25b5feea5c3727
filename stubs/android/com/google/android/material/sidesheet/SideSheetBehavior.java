// Stand-in for Material's SideSheetBehavior (not in material 1.4, the newest that Debian's aapt links):
// only what its settling step reads: the drag helper (i), the state (h), the state setter (w) and
// the step's tracker (b_2: posted flag, target state, and the settle call).
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public void w(int state) {
        h = state;
    }

    /** The drag helper: whether it is still settling (g). */
    public interface DragHelper {
        boolean g();
    }

    public class b_2 {
        public final SideSheetBehavior this$0 = SideSheetBehavior.this;
        public boolean b;
        public int a;

        public void a(int targetState) {
            a = targetState;
        }
    }
}
