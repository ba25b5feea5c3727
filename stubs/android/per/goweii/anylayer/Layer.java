// Replacement for AnyLayer's Layer (per.goweii.anylayer, not served by the registry): a view shown
// over the activity's window, above its content, until dismissed. The content is bound through a
// DataBinder when shown; OnVisibleChangeListeners hear when it is shown and dismissed.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class Layer {
    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnVisibleChangeListener {
        void onShow(Layer layer);

        void onDismiss(Layer layer);
    }

    private final Activity activity;
    private final List<DataBinder> dataBinders = new ArrayList<>();
    private final List<OnVisibleChangeListener> visibleChangeListeners = new ArrayList<>();
    private FrameLayout container;
    private View child;
    boolean outsideInterceptTouchEvent = true;

    public Layer(Context context) {
        activity = activityOf(context);
    }

    public Activity getActivity() {
        return activity;
    }

    public Layer bindData(DataBinder binder) {
        dataBinders.add(binder);
        return this;
    }

    public Layer onVisibleChangeListener(OnVisibleChangeListener listener) {
        visibleChangeListeners.add(listener);
        return this;
    }

    /** The layer's own view, made when it is shown. */
    protected View onCreateChild(ViewGroup parent) {
        throw new IllegalStateException("This layer has no content view");
    }

    /** Places the child in the container once both are laid out. */
    protected void onPlaceChild(FrameLayout container, View child) {
    }

    public void show() {
        if (isShown()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        container = new FrameLayout(activity);
        container.setOnTouchListener((v, event) -> {
            if (!outsideInterceptTouchEvent) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss(true);
            }
            return true;
        });
        child = onCreateChild(container);
        container.addView(child);
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final FrameLayout shownIn = container;
        child.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onPlaceChild(shownIn, v));
        for (DataBinder binder : dataBinders) {
            binder.bindData(this);
        }
        onShowAnim(child);
        for (OnVisibleChangeListener listener : new ArrayList<>(visibleChangeListeners)) {
            listener.onShow(this);
        }
    }

    protected void onShowAnim(View child) {
    }

    /** Runs {@code end} after the exit animation. */
    protected void onDismissAnim(View child, Runnable end) {
        end.run();
    }

    public boolean isShown() {
        return container != null;
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean withAnim) {
        if (!isShown()) {
            return;
        }
        final FrameLayout shown = container;
        container = null;
        Runnable end = () -> {
            if (shown.getParent() != null) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
            for (OnVisibleChangeListener listener : new ArrayList<>(visibleChangeListeners)) {
                listener.onDismiss(this);
            }
        };
        if (withAnim) {
            onDismissAnim(child, end);
        } else {
            end.run();
        }
    }

    /** A view of the shown content, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return child == null ? null : (V) child.findViewById(id);
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("A layer is shown in an activity");
    }
}
