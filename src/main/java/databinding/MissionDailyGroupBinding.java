/*
 * Binds one task group of the rewards page: a LinearLayout root with an EpoxyRecyclerView and a
 * title text. bind looks up recycler_view and then title_text, and throws a NullPointerException
 * naming the first one that comes back null.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** A task group of the rewards page (layout item_mission_daily_group_layout). */
public final class MissionDailyGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private MissionDailyGroupBinding(@NonNull LinearLayout rootView, @NonNull EpoxyRecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionDailyGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewFinder.find(id, rootView);
      if (recyclerView == null) break missingId;
      id = R.id.title_text;
      TextView titleText = ViewFinder.find(id, rootView);
      if (titleText == null) break missingId;
      // The root is cast to LinearLayout only here, after both lookups succeed, so another root
      // type throws ClassCastException, not the missing-view error.
      return new MissionDailyGroupBinding((LinearLayout) rootView, recyclerView, titleText);
    }
    // id still holds the failed lookup, so if both views are absent the message names
    // recycler_view.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
