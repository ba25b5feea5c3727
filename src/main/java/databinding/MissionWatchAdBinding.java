/*
 * Binds one ad entry of the rewards page's ad group: a reward text and a finished-mark image in a
 * LinearLayout root. bind resolves reward_text and then mission_finish. It builds the binding only
 * if both are non-null, and otherwise names the first missing id in a NullPointerException.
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

/** One ad of the rewards page's ad group (layout item_mission_watch_ad). */
public final class MissionWatchAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final ImageView missionFinish;

  private MissionWatchAdBinding(@NonNull LinearLayout rootView, @NonNull TextView rewardText, @NonNull ImageView missionFinish) {
    this.rootView = rootView;
    this.rewardText = rewardText;
    this.missionFinish = missionFinish;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionWatchAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reward_text;
      TextView rewardText = ViewFinder.find(id, rootView);
      if (rewardText == null) break missingId;
      id = R.id.mission_finish;
      ImageView missionFinish = ViewFinder.find(id, rootView);
      if (missionFinish == null) break missingId;
      // The cast to LinearLayout comes after both lookups, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new MissionWatchAdBinding((LinearLayout) rootView, rewardText, missionFinish);
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
