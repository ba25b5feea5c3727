/*
 * Binds the point wall entry of the rewards page: a LinearLayout root with a point text and an
 * image. bind finds point_text and then image, and throws a NullPointerException naming the first
 * id whose lookup gives null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** The point wall entry of the rewards page (layout item_misson_point_wall). */
public final class MissionPointWallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final ImageView image;

  private MissionPointWallBinding(@NonNull LinearLayout rootView, @NonNull TextView pointText, @NonNull ImageView image) {
    this.rootView = rootView;
    this.pointText = pointText;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionPointWallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.point_text;
      TextView pointText = ViewFinder.find(id, rootView);
      if (pointText == null) break missingId;
      id = R.id.image;
      ImageView image = ViewFinder.find(id, rootView);
      if (image == null) break missingId;
      // The root is cast here, so a root of another type fails with ClassCastException only after
      // both children are found.
      return new MissionPointWallBinding((LinearLayout) rootView, pointText, image);
    }
    // id names the failed lookup; with both views missing it is R.id.point_text.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
