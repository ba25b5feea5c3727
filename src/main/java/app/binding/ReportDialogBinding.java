/*
 * Binds a report dialog with a close button, a report button and a radio group of report types.
 * bind requires eight IDs, including a title and four radio buttons, but only three children reach
 * the constructor. The radio group is found under rg_types and exposed as reportTypes. The first
 * ID not found ends the search with a NullPointerException carrying its resource name.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

public final class ReportDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatTextView btnReport;

  /**
   * Holds the RadioGroup found under rg_types, whose name does not match the field.
   */
  @NonNull
  public final RadioGroup reportTypes;

  public ReportDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatTextView btnReport,
      @NonNull RadioGroup reportTypes) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReport = btnReport;
    this.reportTypes = reportTypes;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_report_title;
      // Only its presence is checked; if it is absent, bind throws naming book_report_title before
      // the buttons are searched.
      AppCompatTextView bookReportTitle = (AppCompatTextView) ViewFinder.find(R.id.book_report_title, rootView);
      if (bookReportTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageButton btnClose = (AppCompatImageButton) ViewFinder.find(R.id.btn_close, rootView);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_report;
      AppCompatTextView btnReport = (AppCompatTextView) ViewFinder.find(R.id.btn_report, rootView);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.comment_report_type1;
      // The four radio buttons are checked for presence one by one in numeric order. Each must be
      // a RadioButton, or the cast throws ClassCastException.
      RadioButton commentReportType1 = (RadioButton) ViewFinder.find(R.id.comment_report_type1, rootView);
      if (commentReportType1 == null) {
        break missingId;
      }

      id = R.id.comment_report_type2;
      RadioButton commentReportType2 = (RadioButton) ViewFinder.find(R.id.comment_report_type2, rootView);
      if (commentReportType2 == null) {
        break missingId;
      }

      id = R.id.comment_report_type3;
      RadioButton commentReportType3 = (RadioButton) ViewFinder.find(R.id.comment_report_type3, rootView);
      if (commentReportType3 == null) {
        break missingId;
      }

      id = R.id.comment_report_type4;
      RadioButton commentReportType4 = (RadioButton) ViewFinder.find(R.id.comment_report_type4, rootView);
      if (commentReportType4 == null) {
        break missingId;
      }

      id = R.id.rg_types;
      RadioGroup rgTypes = (RadioGroup) ViewFinder.find(R.id.rg_types, rootView);
      if (rgTypes == null) {
        break missingId;
      }

      return new ReportDialogBinding((ConstraintLayout) rootView, btnClose, btnReport, rgTypes);
    }
    // Example: with comment_report_type3 absent, types 1 and 2 pass, id holds
    // R.id.comment_report_type3, and type4 and rg_types are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
