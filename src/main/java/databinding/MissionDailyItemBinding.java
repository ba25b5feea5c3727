/*
 * Binds one task row of the rewards page from a LinearLayout root: title and description texts, a
 * top line, a button frame, an icon, an action text and a progress bar. bind finds the seven
 * children one by one in field order and builds the binding only when every lookup is non-null.
 * Otherwise it throws a NullPointerException naming the first id that failed.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** A task row of the rewards page (layout item_mission_daily_layout). */
public final class MissionDailyItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView missionDailyDesc;

  /**
   * Typed as plain View, so top_line may be any view class and needs no narrower type.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final FrameLayout button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ProgressBar progressBar;

  private MissionDailyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView missionDailyDesc, @NonNull View topLine, @NonNull FrameLayout button, @NonNull ImageView icon, @NonNull TextView actionText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.title = title;
    this.missionDailyDesc = missionDailyDesc;
    this.topLine = topLine;
    this.button = button;
    this.icon = icon;
    this.actionText = actionText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionDailyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first overwrites id, so leaving the block at a null keeps the failed id for the
    // message below.
    missingId: {
      id = R.id.title;
      TextView title = ViewFinder.find(id, rootView);
      if (title == null) break missingId;
      id = R.id.mission_daily_desc;
      TextView missionDailyDesc = ViewFinder.find(id, rootView);
      if (missionDailyDesc == null) break missingId;
      id = R.id.top_line;
      View topLine = ViewFinder.find(id, rootView);
      if (topLine == null) break missingId;
      id = R.id.button;
      FrameLayout button = ViewFinder.find(id, rootView);
      if (button == null) break missingId;
      id = R.id.icon;
      ImageView icon = ViewFinder.find(id, rootView);
      if (icon == null) break missingId;
      id = R.id.action_text;
      TextView actionText = ViewFinder.find(id, rootView);
      if (actionText == null) break missingId;
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewFinder.find(id, rootView);
      if (progressBar == null) break missingId;
      // The LinearLayout cast comes last, so with a wrong root type all seven child lookups have
      // already succeeded before the ClassCastException.
      return new MissionDailyItemBinding((LinearLayout) rootView, title, missionDailyDesc, topLine, button, icon, actionText, progressBar);
    }
    // If both title and icon are missing, id is R.id.title here, because the block is left at the
    // first null.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
