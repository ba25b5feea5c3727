package app.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.novelwolf.app.R;
import util.ViewFinder;

/** Binds dialog_comment_report: the reasons to report a comment, submit and close. */
public final class CommentReportBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RadioGroup reasonGroup;
  public final TextView reportSubmit;
  public final TextView reportClose;

  public CommentReportBinding(ConstraintLayout rootView, RadioGroup reasonGroup, TextView reportSubmit, TextView reportClose) {
    this.rootView = rootView;
    this.reasonGroup = reasonGroup;
    this.reportSubmit = reportSubmit;
    this.reportClose = reportClose;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CommentReportBinding bind(View rootView) {
    RadioGroup reasonGroup = ViewFinder.find(R.id.comment_report_reasons, rootView);
    if (reasonGroup == null) throw missing(rootView, R.id.comment_report_reasons);
    TextView reportSubmit = ViewFinder.find(R.id.comment_report_submit, rootView);
    if (reportSubmit == null) throw missing(rootView, R.id.comment_report_submit);
    TextView reportClose = ViewFinder.find(R.id.comment_report_close, rootView);
    if (reportClose == null) throw missing(rootView, R.id.comment_report_close);
    return new CommentReportBinding((ConstraintLayout) rootView, reasonGroup, reportSubmit, reportClose);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
