// Replacement for BaseRecyclerViewAdapterHelper 2.9's SimpleClickListener (com.chad.library, not
// served by the registry): a touch listener added to a RecyclerView that turns a tap or a long
// press on a row into a call with the row's BaseQuickAdapter, view and position.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    protected void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    protected void onSimpleItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatch(ev, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        if (longPress) {
            onSimpleItemLongClick(adapter, child, position);
        } else if (!onClickableChild(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
            // A tap on a child view with a click of its own (a child click) is that view's alone.
            onSimpleItemClick(adapter, child, position);
        }
    }

    /** Whether (x, y), in the view's own coordinates, lies on a visible descendant that has a click listener. */
    private static boolean onClickableChild(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()
                    && (c.hasOnClickListeners() || onClickableChild(c, x - c.getLeft(), y - c.getTop()))) {
                return true;
            }
        }
        return false;
    }
}
