// Replacement for AnyLayer's PopupLayer (per.goweii.anylayer, not served by the registry): a dialog
// layer placed against a target view (above or below it, centred on it or lined up with its right
// edge), or, without a target, at an offset from the window's top left corner.
package per.goweii.anylayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopupLayer extends DialogLayer {
    private final View target;
    /**
     * direction() stores this, but nothing reads it, so the popup always goes above or below the
     * target. AnyLayer's PopupLayer also takes Align.Direction.HORIZONTAL and then places the
     * popup beside the target.
     */
    private Align.Direction direction = Align.Direction.VERTICAL;
    private Align.Horizontal horizontal = Align.Horizontal.CENTER;
    private Align.Vertical vertical = Align.Vertical.BELOW;
    private float offsetX;
    private float offsetY;

    public PopupLayer(Context context) {
        super(context);
        target = null;
    }

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
    }

    public PopupLayer direction(Align.Direction direction) {
        this.direction = direction;
        return this;
    }

    public PopupLayer horizontal(Align.Horizontal horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    public PopupLayer vertical(Align.Vertical vertical) {
        this.vertical = vertical;
        return this;
    }

    public PopupLayer offsetXpx(float px) {
        offsetX = px;
        return this;
    }

    public PopupLayer offsetYpx(float px) {
        offsetY = px;
        return this;
    }

    @Override
    protected View onCreateChild(ViewGroup parent) {
        View child = super.onCreateChild(parent);
        ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = Gravity.TOP | Gravity.START;
        return child;
    }

    @Override
    protected void onPlaceChild(FrameLayout container, View child) {
        float x = offsetX;
        float y = offsetY;
        if (target != null) {
            int[] base = new int[2];
            int[] at = new int[2];
            container.getLocationInWindow(base);
            target.getLocationInWindow(at);
            float left = at[0] - base[0];
            float top = at[1] - base[1];
            x += horizontal == Align.Horizontal.ALIGN_RIGHT
                    ? left + target.getWidth() - child.getWidth()
                    : left + (target.getWidth() - child.getWidth()) / 2f;
            y += vertical == Align.Vertical.ABOVE ? top - child.getHeight() : top + target.getHeight();
        }
        child.setTranslationX(x);
        child.setTranslationY(y);
    }
}
