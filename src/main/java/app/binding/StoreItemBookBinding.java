/*
 * Binds a book card in the store, rooted at a ConstraintLayout, to typed fields for the cover,
 * name, description, category name, tag, score and the tvTotalPv text. bind checks the required
 * ids one after another and stops at the first missing one, throwing a NullPointerException with
 * its resource name. Only when all are found does it cast the root and call the constructor.
 * getRoot returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class StoreItemBookBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView bookScore;

  public final TextView bookTag;

  public final TextView storeItemBookCategoryName;

  public final ShapeableImageView storeItemBookCover;

  public final TextView storeItemBookDesc;

  public final TextView storeItemBookName;

  public final AppCompatTextView tvTotalPv;

  /**
   * Takes the views as given and checks nothing; bind is where they are verified non-null before
   * this runs.
   */
  public StoreItemBookBinding(ConstraintLayout rootView, AppCompatTextView bookScore,
      TextView bookTag, TextView storeItemBookCategoryName,
      ShapeableImageView storeItemBookCover, TextView storeItemBookDesc,
      TextView storeItemBookName, AppCompatTextView tvTotalPv) {
    this.rootView = rootView;
    this.bookScore = bookScore;
    this.bookTag = bookTag;
    this.storeItemBookCategoryName = storeItemBookCategoryName;
    this.storeItemBookCover = storeItemBookCover;
    this.storeItemBookDesc = storeItemBookDesc;
    this.storeItemBookName = storeItemBookName;
    this.tvTotalPv = tvTotalPv;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static StoreItemBookBinding bind(View rootView) {
    // id of the view being looked up; reported if that view is missing
    int id;
    // A break from this labeled block means a lookup returned null, and id then holds that
    // lookup's constant; for example, it holds R.id.book_tag if the tag view is the first one
    // absent.
    missingId: {
      id = R.id._book_item_2_guideline;
      Guideline guideline3 = ViewFinder.find(id, rootView);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.book_score;
      AppCompatTextView bookScore = ViewFinder.find(id, rootView);
      if (bookScore == null) {
        break missingId;
      }

      id = R.id.book_tag;
      TextView bookTag = ViewFinder.find(id, rootView);
      if (bookTag == null) {
        break missingId;
      }

      id = R.id.store_item_book_category_name;
      TextView storeItemBookCategoryName = ViewFinder.find(id, rootView);
      if (storeItemBookCategoryName == null) {
        break missingId;
      }

      id = R.id.store_item_book_cover;
      ShapeableImageView storeItemBookCover = ViewFinder.find(id, rootView);
      if (storeItemBookCover == null) {
        break missingId;
      }

      id = R.id.store_item_book_desc;
      TextView storeItemBookDesc = ViewFinder.find(id, rootView);
      if (storeItemBookDesc == null) {
        break missingId;
      }

      id = R.id.store_item_book_name;
      TextView storeItemBookName = ViewFinder.find(id, rootView);
      if (storeItemBookName == null) {
        break missingId;
      }

      id = R.id.tv_total_pv;
      AppCompatTextView tvTotalPv = ViewFinder.find(id, rootView);
      if (tvTotalPv == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, so a root of another type is detected, as a
      // ClassCastException, only once every child has been found.
      return new StoreItemBookBinding((ConstraintLayout) rootView, bookScore, bookTag,
          storeItemBookCategoryName, storeItemBookCover, storeItemBookDesc, storeItemBookName,
          tvTotalPv);
    }
    // Turns the integer id into its resource name so the exception message is readable in a crash
    // log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
