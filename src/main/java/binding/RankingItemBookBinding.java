/*
 * Binds a ranking book row. inflate creates ranking_item_book and hands it to bind, which looks up
 * the cover, the tag FlowLayout, then the score, rank, title and view-count TextViews, in that
 * order. Each lookup first stores its id, so the first missing view leaves the labelled block with
 * its id and produces a NullPointerException naming it. When all six are found, they go to the
 * private constructor with the root cast to LinearLayout, which getRoot returns.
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

import elritix.io.component.widget.FlowLayout;

import util.ViewFinder;

/**
 * Binding for a ranking book row (ranking_item_book): cover, rank badge, name, score, views and the tag row.
 */
public final class RankingItemBookBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FlowLayout rankingItemBookFl;

  @NonNull
  public final TextView rankingItemBookScore;

  @NonNull
  public final TextView rankingItemRank;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTotalPv;

  private RankingItemBookBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover, @NonNull FlowLayout rankingItemBookFl, @NonNull TextView rankingItemBookScore, @NonNull TextView rankingItemRank, @NonNull TextView title, @NonNull TextView tvTotalPv) {
    this.rootView = rootView;
    this.cover = cover;
    this.rankingItemBookFl = rankingItemBookFl;
    this.rankingItemBookScore = rankingItemBookScore;
    this.rankingItemRank = rankingItemRank;
    this.title = title;
    this.tvTotalPv = tvTotalPv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingItemBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent then adds it to parent once.
    View root = inflater.inflate(R.layout.ranking_item_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingItemBookBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup under way, which is what the error names after a break.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewFinder.find(id, rootView);
      if (cover == null) {
        break missingId;
      }
      id = R.id.ranking_item_book_fl;
      // The field's type is the component package's FlowLayout, so the view under this id is used
      // as one.
      FlowLayout rankingItemBookFl = ViewFinder.find(id, rootView);
      if (rankingItemBookFl == null) {
        break missingId;
      }
      id = R.id.ranking_item_book_score;
      TextView rankingItemBookScore = ViewFinder.find(id, rootView);
      if (rankingItemBookScore == null) {
        break missingId;
      }
      id = R.id.ranking_item_rank;
      TextView rankingItemRank = ViewFinder.find(id, rootView);
      if (rankingItemRank == null) {
        break missingId;
      }
      // Uses the same R.id.title id as the book sheet binding; here it is looked up under this
      // row's root.
      id = R.id.title;
      TextView title = ViewFinder.find(id, rootView);
      if (title == null) {
        break missingId;
      }
      id = R.id.tv_total_pv;
      TextView tvTotalPv = ViewFinder.find(id, rootView);
      if (tvTotalPv == null) {
        break missingId;
      }
      // Only reached when every lookup returned a view.
      return new RankingItemBookBinding((LinearLayout) rootView, cover, rankingItemBookFl, rankingItemBookScore, rankingItemRank, title, tvTotalPv);
    }
    // For example, with tv_total_pv absent, the five earlier lookups pass, id is R.id.tv_total_pv,
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
