/*
 * Holds one recommended book's cover image and the card around it. bind finds both under the root
 * and keeps the root as an uncast View, so any root type works.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/**
 * Binding for a recommended book at the end of a book (layout_end_adapter): its cover in a card.
 */
public final class EndBookRecommendTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final CardView coverCard;

  private EndBookRecommendTopBinding(@NonNull View rootView, @NonNull ImageView bookCover, @NonNull CardView coverCard) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.coverCard = coverCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The cover is looked up before the card, so when both are missing the message names
   * end_recommend_top_cover. On success the root is passed on without a cast.
   */
  @NonNull
  public static EndBookRecommendTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.end_recommend_top_cover;
      ImageView bookCover = ViewFinder.find(id, rootView);
      if (bookCover == null) {
        break missingId;
      }
      id = R.id.end_recommend_top_card;
      CardView coverCard = ViewFinder.find(id, rootView);
      if (coverCard == null) {
        break missingId;
      }
      return new EndBookRecommendTopBinding(rootView, bookCover, coverCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
