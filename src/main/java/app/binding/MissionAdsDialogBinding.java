/*
 * Gives typed access to the list and close button of the mission ads dialog. bind looks up the two
 * ids in turn, and the id variable holds the one being tried. A null result breaks out of the
 * labelled block, so the throw names that id. On success, bind returns a binding over the
 * LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** The mission ads dialog (layout mission_ads_dialog). */
public final class MissionAdsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView closeButton;

  private MissionAdsDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionAdsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.find(id, rootView);
      if (recyclerView == null) break missingId;
      id = R.id.close_button;
      TextView closeButton = ViewFinder.find(id, rootView);
      if (closeButton == null) break missingId;
      // This line is reached only when both views exist, and the root must also be a LinearLayout
      // or the cast throws ClassCastException.
      return new MissionAdsDialogBinding((LinearLayout) rootView, recyclerView, closeButton);
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
