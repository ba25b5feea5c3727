/*
 * Binds a store topic card by finding its cover image and its name text under a MaterialCardView
 * root. bind checks the cover first, then the name. Both must be found before the constructor
 * stores them; otherwise bind throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class StoreBookTopicItemBinding implements ViewBinding {
  public final MaterialCardView rootView;

  public final ShapeableImageView topicCover;

  public final AppCompatTextView topicName;

  public StoreBookTopicItemBinding(
      final MaterialCardView rootView,
      final ShapeableImageView topicCover,
      final AppCompatTextView topicName) {
    this.rootView = rootView;
    this.topicCover = topicCover;
    this.topicName = topicName;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Only two children are required here, and both are kept. No view is checked and then dropped,
   * unlike the other bindings.
   */
  public static StoreBookTopicItemBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.store_item_book_topic_cover;
      final ShapeableImageView storeItemBookTopicCover = ViewFinder.find(R.id.store_item_book_topic_cover, rootView);
      if (storeItemBookTopicCover != null) {
        id = R.id.store_item_book_topic_name;
        final AppCompatTextView storeItemBookTopicName = ViewFinder.find(R.id.store_item_book_topic_name, rootView);
        if (storeItemBookTopicName != null) {
          // The cast throws ClassCastException if the root is not a MaterialCardView; it is
          // reached only after both lookups succeed.
          return new StoreBookTopicItemBinding((MaterialCardView) rootView, storeItemBookTopicCover, storeItemBookTopicName);
        }
      }
      break missingId;
    }
    // If the cover is missing, the name lookup never runs, so the message always reports the cover
    // id first.
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
