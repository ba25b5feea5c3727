/*
 * Binds the ranking title row: inflate builds item_book_ranking_title and passes it to bind, which
 * looks up four views in order and builds the binding only when all are found. bind stores the
 * current id before each lookup. A missing view therefore breaks out of the labelled block with
 * that id still set, and the error message names it. The root must be a LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for a ranking title row (item_book_ranking_title): the title and the right-hand subtitle area with its marker.
 */
public final class ItemBookRankingTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rankingRightLl;

  @NonNull
  public final ImageView rankingRightSelectIc;

  @NonNull
  public final TextView rankingRightTv;

  @NonNull
  public final TextView rankingTitleTv;

  private ItemBookRankingTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rankingRightLl, @NonNull ImageView rankingRightSelectIc, @NonNull TextView rankingRightTv, @NonNull TextView rankingTitleTv) {
    this.rootView = rootView;
    this.rankingRightLl = rankingRightLl;
    this.rankingRightSelectIc = rankingRightSelectIc;
    this.rankingRightTv = rankingRightTv;
    this.rankingTitleTv = rankingTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookRankingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the next step; parent, if given, still supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_book_ranking_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookRankingTitleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; after a break it is the id that was missing.
    int id;
    // The labelled block lets each failed lookup jump to the single error path after it. The
    // return inside is the only way out on success.
    missingId: {
      id = R.id.ranking_right_ll;
      LinearLayout rankingRightLl = ViewFinder.find(id, rootView);
      if (rankingRightLl == null) {
        break missingId;
      }
      id = R.id.ranking_right_select_ic;
      ImageView rankingRightSelectIc = ViewFinder.find(id, rootView);
      if (rankingRightSelectIc == null) {
        break missingId;
      }
      id = R.id.ranking_right_tv;
      TextView rankingRightTv = ViewFinder.find(id, rootView);
      if (rankingRightTv == null) {
        break missingId;
      }
      id = R.id.ranking_title_tv;
      TextView rankingTitleTv = ViewFinder.find(id, rootView);
      if (rankingTitleTv == null) {
        break missingId;
      }
      // Reached only when all four lookups returned non-null; the cast needs a LinearLayout root.
      return new ItemBookRankingTitleBinding((LinearLayout) rootView, rankingRightLl, rankingRightSelectIc, rankingRightTv, rankingTitleTv);
    }
    // For example, if ranking_right_tv is absent, id is R.id.ranking_right_tv here and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
