/*
 * Binds the rewards page's ad group. bind looks up the ad list, title, finish text, timer and
 * complete button in that order and throws a NullPointerException naming the first one absent.
 * Otherwise it casts the root to LinearLayout and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.rewards.widget.MissionTimerView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** The rewards page's ad group: its ads and the current one's claim button or countdown (layout item_mission_watch_ad_layout). */
public final class ItemMissionWatchAdLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A RecyclerView found by mission_ad_list; this binding sets no adapter or items on it.
   */
  @NonNull
  public final RecyclerView missionAdList;

  @NonNull
  public final TextView missionAdTitle;

  /**
   * mission_ad_finish, mission_ad_timing and mission_ad_button_complete are the same ids that
   * ItemMissionAdBinding looks up, so both bindings expect views with these ids under their own
   * roots.
   */
  @NonNull
  public final TextView missionAdFinish;

  @NonNull
  public final MissionTimerView missionAdTiming;

  @NonNull
  public final TextView missionAdButtonComplete;

  private ItemMissionWatchAdLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView missionAdList, @NonNull TextView missionAdTitle, @NonNull TextView missionAdFinish, @NonNull MissionTimerView missionAdTiming, @NonNull TextView missionAdButtonComplete) {
    this.rootView = rootView;
    this.missionAdList = missionAdList;
    this.missionAdTitle = missionAdTitle;
    this.missionAdFinish = missionAdFinish;
    this.missionAdTiming = missionAdTiming;
    this.missionAdButtonComplete = missionAdButtonComplete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionWatchAdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned ahead of each lookup. For example, a missing mission_ad_title means the
    // list was found, the title was not, and the later three were never looked up.
    missingId: {
      id = R.id.mission_ad_list;
      RecyclerView missionAdList = ViewFinder.find(id, rootView);
      if (missionAdList == null) break missingId;
      id = R.id.mission_ad_title;
      TextView missionAdTitle = ViewFinder.find(id, rootView);
      if (missionAdTitle == null) break missingId;
      id = R.id.mission_ad_finish;
      TextView missionAdFinish = ViewFinder.find(id, rootView);
      if (missionAdFinish == null) break missingId;
      id = R.id.mission_ad_timing;
      MissionTimerView missionAdTiming = ViewFinder.find(id, rootView);
      if (missionAdTiming == null) break missingId;
      id = R.id.mission_ad_button_complete;
      TextView missionAdButtonComplete = ViewFinder.find(id, rootView);
      if (missionAdButtonComplete == null) break missingId;
      // The cast comes after all five lookups, so a wrong root type throws ClassCastException, not
      // the missing-view error.
      return new ItemMissionWatchAdLayoutBinding((LinearLayout) rootView, missionAdList, missionAdTitle, missionAdFinish, missionAdTiming, missionAdButtonComplete);
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
