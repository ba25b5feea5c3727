// Replacement for AnyLayer's DialogLayer (per.goweii.anylayer, not served by the registry): a layer
// whose content comes from a layout, centred in the window, with an enter/exit animation style and
// a choice whether touches outside it dismiss it.
package per.goweii.anylayer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DialogLayer extends Layer {
    public enum AnimStyle {
        ALPHA
    }

    private int contentViewId;
    private AnimStyle animStyle;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    /** True (the default): a touch outside the content dismisses the layer and goes no further. */
    public DialogLayer outsideInterceptTouchEvent(boolean intercept) {
        outsideInterceptTouchEvent = intercept;
        return this;
    }

    @Override
    protected View onCreateChild(ViewGroup parent) {
        if (contentViewId == 0) {
            return super.onCreateChild(parent);
        }
        View view = LayoutInflater.from(getActivity()).inflate(contentViewId, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setClickable(true);
        return view;
    }

    @Override
    protected void onShowAnim(View child) {
        if (animStyle == AnimStyle.ALPHA) {
            child.setAlpha(0f);
            child.animate().alpha(1f).start();
        }
    }

    @Override
    protected void onDismissAnim(View child, Runnable end) {
        if (animStyle == AnimStyle.ALPHA) {
            child.animate().alpha(0f).withEndAction(end).start();
        } else {
            end.run();
        }
    }
}
