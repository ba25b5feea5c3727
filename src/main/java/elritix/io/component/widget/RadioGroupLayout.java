/*
 * Keeps one checked id for a group of Checkable views at any depth below it. A tap or setChecked
 * stores the id, walks the whole subtree to check the match and uncheck the rest, then notifies
 * the listener.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row of checkable children, anywhere below it, of which at most one is checked: checking one,
 * by a tap or by {@link #setChecked(int)}, unchecks the others and reports its id.
 */
public class RadioGroupLayout extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupLayout group, int checkedId);

        void onCheckedCleared();
    }

    private OnCheckedChangeListener listener;

    private int checkedId = View.NO_ID;

    public RadioGroupLayout(Context context) {
        this(context, null);
    }

    public RadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedId() {
        return checkedId;
    }

    /** Checks the child with this id; {@link View#NO_ID} clears the group. */
    public void setChecked(int id) {
        // The listener is told even when the id is unchanged. An id that matches no child is still
        // stored, and every child is left unchecked.
        checkedId = id;
        check(this, id);
        if (listener != null) {
            if (id == View.NO_ID) {
                listener.onCheckedCleared();
            } else {
                listener.onCheckedChanged(this, id);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct children trigger onViewAdded, so Checkables inside a nested group are wired
        // only if they are already in that group when it is added.
        listenTo(child);
    }

    private void listenTo(View view) {
        if (view instanceof Checkable) {
            view.setOnClickListener(v -> setChecked(v.getId()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenTo(group.getChildAt(i));
            }
        }
    }

    private static void check(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // NO_ID is excluded so that children without an id are unchecked when the group is
            // cleared.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(child.getId() == id && id != View.NO_ID);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child, id);
            }
        }
    }
}
