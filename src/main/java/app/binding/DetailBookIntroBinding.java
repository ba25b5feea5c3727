/*
 * Holds typed references to a book intro row's views. bind looks up the folding intro text and its
 * arrow under a given root, and it throws as soon as either lookup returns null. Otherwise it
 * casts the root to ConstraintLayout and wraps all three in one immutable holder, which getRoot
 * hands back through the ViewBinding interface.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.bookdetail.FolderTextView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds book_detail_item_book_intro: the folding intro and its arrow. */
public final class DetailBookIntroBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FolderTextView bookDetailIntro;
  public final ImageView bookDetailDescArrow;

  public DetailBookIntroBinding(ConstraintLayout rootView, FolderTextView bookDetailIntro, ImageView bookDetailDescArrow) {
    this.rootView = rootView;
    this.bookDetailIntro = bookDetailIntro;
    this.bookDetailDescArrow = bookDetailDescArrow;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout; if it is not, the cast at the end throws
   * ClassCastException, and only after both lookups have passed.
   */
  public static DetailBookIntroBinding bind(View rootView) {
    FolderTextView bookDetailIntro = ViewFinder.find(R.id.book_detail_intro, rootView);
    if (bookDetailIntro == null) throw missing(rootView, R.id.book_detail_intro);
    ImageView bookDetailDescArrow = ViewFinder.find(R.id.book_detail_desc_arrow, rootView);
    if (bookDetailDescArrow == null) throw missing(rootView, R.id.book_detail_desc_arrow);
    return new DetailBookIntroBinding((ConstraintLayout) rootView, bookDetailIntro, bookDetailDescArrow);
  }

  /**
   * Builds the exception instead of throwing it, so callers write throw missing(...). The message
   * carries the id's full resource name as Resources.getResourceName gives it
   * (package:type/entry).
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
