/*
 * Binds the book report dialog: a RadioGroup, six radio buttons, submit, e-mail text and close,
 * under a ConstraintLayout root. bind resolves the ten views in order and throws through missing
 * as soon as one is absent. Only then does it cast the root and pass all ten to the constructor by
 * position.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds dialog_book_report: the chapter or book issue choices, submit, the support e-mail line and close. */
public final class BookReportBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RadioGroup reportGroup;
  /**
   * reportChapterType1 to 3 map to the ids book_report_chapter1 to 3, and reportIssue1 to 3 map to
   * book_report_issue1 to 3. The binding keeps all six as separate fields and does not tie them to
   * reportGroup.
   */
  public final RadioButton reportChapterType1;
  public final RadioButton reportChapterType2;
  public final RadioButton reportChapterType3;
  public final RadioButton reportIssue1;
  public final RadioButton reportIssue2;
  public final RadioButton reportIssue3;
  public final TextView reportSubmit;
  public final TextView reportEmail;
  public final ImageButton reportClose;

  /**
   * Six neighbouring parameters are RadioButtons, so swapping two arguments would still compile;
   * the order must match bind's call exactly.
   */
  public BookReportBinding(ConstraintLayout rootView, RadioGroup reportGroup, RadioButton reportChapterType1, RadioButton reportChapterType2, RadioButton reportChapterType3, RadioButton reportIssue1, RadioButton reportIssue2, RadioButton reportIssue3, TextView reportSubmit, TextView reportEmail, ImageButton reportClose) {
    this.rootView = rootView;
    this.reportGroup = reportGroup;
    this.reportChapterType1 = reportChapterType1;
    this.reportChapterType2 = reportChapterType2;
    this.reportChapterType3 = reportChapterType3;
    this.reportIssue1 = reportIssue1;
    this.reportIssue2 = reportIssue2;
    this.reportIssue3 = reportIssue3;
    this.reportSubmit = reportSubmit;
    this.reportEmail = reportEmail;
    this.reportClose = reportClose;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first missing id, so later views are never searched once one fails.
   */
  public static BookReportBinding bind(View rootView) {
    RadioGroup reportGroup = ViewFinder.find(R.id.book_report_group, rootView);
    if (reportGroup == null) throw missing(rootView, R.id.book_report_group);
    RadioButton reportChapterType1 = ViewFinder.find(R.id.book_report_chapter1, rootView);
    if (reportChapterType1 == null) throw missing(rootView, R.id.book_report_chapter1);
    RadioButton reportChapterType2 = ViewFinder.find(R.id.book_report_chapter2, rootView);
    if (reportChapterType2 == null) throw missing(rootView, R.id.book_report_chapter2);
    RadioButton reportChapterType3 = ViewFinder.find(R.id.book_report_chapter3, rootView);
    if (reportChapterType3 == null) throw missing(rootView, R.id.book_report_chapter3);
    RadioButton reportIssue1 = ViewFinder.find(R.id.book_report_issue1, rootView);
    if (reportIssue1 == null) throw missing(rootView, R.id.book_report_issue1);
    RadioButton reportIssue2 = ViewFinder.find(R.id.book_report_issue2, rootView);
    if (reportIssue2 == null) throw missing(rootView, R.id.book_report_issue2);
    RadioButton reportIssue3 = ViewFinder.find(R.id.book_report_issue3, rootView);
    if (reportIssue3 == null) throw missing(rootView, R.id.book_report_issue3);
    TextView reportSubmit = ViewFinder.find(R.id.book_report_submit, rootView);
    if (reportSubmit == null) throw missing(rootView, R.id.book_report_submit);
    TextView reportEmail = ViewFinder.find(R.id.book_report_email, rootView);
    if (reportEmail == null) throw missing(rootView, R.id.book_report_email);
    ImageButton reportClose = ViewFinder.find(R.id.book_report_close, rootView);
    if (reportClose == null) throw missing(rootView, R.id.book_report_close);
    // The root is cast only once all ten views exist; a root of another class fails here with
    // ClassCastException rather than with the missing-view message.
    return new BookReportBinding((ConstraintLayout) rootView, reportGroup, reportChapterType1, reportChapterType2, reportChapterType3, reportIssue1, reportIssue2, reportIssue3, reportSubmit, reportEmail, reportClose);
  }

  private static NullPointerException missing(View rootView, int id) {
    // The message carries the package:type/name form from getResourceName; an id with no resource
    // entry makes that call throw Resources.NotFoundException instead.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
