// Stand-in for CardView's RoundRectDrawable (package-private in the served cardview library): the
// card's rounded background with its shadow size, corner radius and padding flags.
package n;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class b_2 extends Drawable {
    public float a;
    public float e;
    public boolean f;
    public boolean g;

    public abstract void c(Rect bounds);
}
