// Stand-in for CardView's delegate (androidx.cardview's CardViewDelegate, package-private in the served
// cardview library, so the tree's copy of its padding code can't reach it): the card it belongs to,
// the card's background drawable and the shadow padding it sets.
package n;

import android.graphics.drawable.Drawable;
import androidx.cardview.widget.CardView;

public abstract class a_2 {
    public Drawable a;
    public CardView this$0;

    public abstract void a(int left, int top, int right, int bottom);
}
