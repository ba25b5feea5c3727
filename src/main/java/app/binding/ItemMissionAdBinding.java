/*
 * Binds one entry of the mission-ads list. bind looks up five required views in order and breaks
 * out of the labeled block at the first one absent, throwing a NullPointerException that names its
 * resource. Otherwise it casts the root to LinearLayout and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.rewards.widget.MissionTimerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** One ad of the mission ads dialog (layout item_mission_ad). */
public final class ItemMissionAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView missionAdButtonComplete;

  @NonNull
  public final TextView missionAdCaption;

  @NonNull
  public final MissionTimerView missionAdTiming;

  @NonNull
  public final TextView missionAdFinish;

  /**
   * Found by its own id, mission_ad_background, rather than taken from the root.
   */
  @NonNull
  public final LinearLayout missionAdBackground;

  private ItemMissionAdBinding(@NonNull LinearLayout rootView, @NonNull TextView missionAdButtonComplete, @NonNull TextView missionAdCaption, @NonNull MissionTimerView missionAdTiming, @NonNull TextView missionAdFinish, @NonNull LinearLayout missionAdBackground) {
    this.rootView = rootView;
    this.missionAdButtonComplete = missionAdButtonComplete;
    this.missionAdCaption = missionAdCaption;
    this.missionAdTiming = missionAdTiming;
    this.missionAdFinish = missionAdFinish;
    this.missionAdBackground = missionAdBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionAdBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the current lookup. For example, if mission_ad_timing comes back null,
    // the complete button and caption were found and the message names mission_ad_timing.
    missingId: {
      id = R.id.mission_ad_button_complete;
      TextView missionAdButtonComplete = ViewFinder.find(id, rootView);
      if (missionAdButtonComplete == null) break missingId;
      id = R.id.mission_ad_caption;
      TextView missionAdCaption = ViewFinder.find(id, rootView);
      if (missionAdCaption == null) break missingId;
      id = R.id.mission_ad_timing;
      // ItemMissionWatchAdLayoutBinding looks up this same id into the same MissionTimerView type.
      // It does the same for mission_ad_finish and mission_ad_button_complete.
      MissionTimerView missionAdTiming = ViewFinder.find(id, rootView);
      if (missionAdTiming == null) break missingId;
      id = R.id.mission_ad_finish;
      TextView missionAdFinish = ViewFinder.find(id, rootView);
      if (missionAdFinish == null) break missingId;
      id = R.id.mission_ad_background;
      LinearLayout missionAdBackground = ViewFinder.find(id, rootView);
      if (missionAdBackground == null) break missingId;
      // The root cast happens only after all five lookups, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ItemMissionAdBinding((LinearLayout) rootView, missionAdButtonComplete, missionAdCaption, missionAdTiming, missionAdFinish, missionAdBackground);
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
