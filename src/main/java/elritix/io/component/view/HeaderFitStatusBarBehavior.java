/*
 * Makes a CoordinatorLayout header taller by the status bar height when the theme requests a
 * translucent status bar. The constructor reads the theme flag once and stores the extra height.
 * onMeasureChild adds that height to the child's natural height. For a LinearLayout child,
 * onLayoutChild sets bottom gravity so its content stays low and the added space sits above it.
 */
package elritix.io.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import util.WindowUtils;

public class HeaderFitStatusBarBehavior<V extends ViewGroup> extends CoordinatorLayout.Behavior {

    /**
     * Extra height in pixels; it stays 0 when the flag is false or the no-argument constructor is
     * used, and then measuring is left to CoordinatorLayout.
     */
    public int bottomMargin;

    public HeaderFitStatusBarBehavior() {
    }

    public HeaderFitStatusBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        if (obtainStyledAttributes.getBoolean(0, false)) {
            this.bottomMargin = WindowUtils.getStatusBarHeight();
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View v, int i) {
        ViewGroup viewGroup = (ViewGroup) v;
        if (viewGroup instanceof LinearLayout) {
            ((LinearLayout) viewGroup).setGravity(80);
        }
        // false lets CoordinatorLayout lay the child out normally after the gravity change.
        return false;
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View v, int i, int width, int heightUsed, int used) {
        boolean measured = false;
        int margin = this.bottomMargin;
        // Measure once unconstrained, then grow the header by the extra height.
        if (margin != 0) {
            v.measure(i, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightUsed), 0));
            // 1073741824 is MeasureSpec.EXACTLY: content measuring 100 px plus a 72 px status bar
            // yields exactly 172 px.
            v.measure(i, View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight() + margin, 1073741824));
            measured = true;
        }
        // true tells CoordinatorLayout the child is already measured; false makes it measure the
        // child itself.
        return measured;
    }
}
