/*
 * Binds the infringement report dialog's list of kinds, its other-issue row and its close button,
 * under a ConstraintLayout root. bind checks the three ids in order and throws a
 * NullPointerException from missing at the first absent one. It casts the root only after all
 * three are found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds dialog_book_infringement: the infringement kinds, the other-issue row and close. */
public final class BookInfringementReportBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * The field names differ from the ids: tortList reads book_tort_list, otherIssue reads
   * book_tort_other and close reads book_tort_close.
   */
  public final LinearLayout tortList;
  public final TextView otherIssue;
  public final TextView close;

  public BookInfringementReportBinding(ConstraintLayout rootView, LinearLayout tortList, TextView otherIssue, TextView close) {
    this.rootView = rootView;
    this.tortList = tortList;
    this.otherIssue = otherIssue;
    this.close = close;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static BookInfringementReportBinding bind(View rootView) {
    LinearLayout tortList = ViewFinder.find(R.id.book_tort_list, rootView);
    if (tortList == null) throw missing(rootView, R.id.book_tort_list);
    TextView otherIssue = ViewFinder.find(R.id.book_tort_other, rootView);
    if (otherIssue == null) throw missing(rootView, R.id.book_tort_other);
    TextView close = ViewFinder.find(R.id.book_tort_close, rootView);
    if (close == null) throw missing(rootView, R.id.book_tort_close);
    return new BookInfringementReportBinding((ConstraintLayout) rootView, tortList, otherIssue, close);
  }

  private static NullPointerException missing(View rootView, int id) {
    // Built but not thrown here, so each call site in bind ends with an explicit throw.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
