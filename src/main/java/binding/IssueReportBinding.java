/*
 * Inflates the issue report layout and wraps it in typed fields. inflate always inflates
 * unattached and adds the root to parent itself only when attachToParent is true. The constructor
 * then fills the four fields by findViewById on that LinearLayout root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/** Binding for the chapter issue report (issue_report_dialog): the quoted text, the reasons, a description and submit. */
public final class IssueReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView selectedText;
  @NonNull
  public final RadioGroup reasonGroup;
  @NonNull
  public final EditText descriptionInput;
  @NonNull
  public final TextView submit;

  /**
   * Each field is read from the root passed in, so the root must be the issue_report_dialog
   * layout's LinearLayout.
   */
  private IssueReportBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.selectedText = rootView.findViewById(R.id.issue_report_text);
    this.reasonGroup = rootView.findViewById(R.id.issue_report_reasons);
    this.descriptionInput = rootView.findViewById(R.id.issue_report_description);
    this.submit = rootView.findViewById(R.id.issue_report_submit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, while parent still supplies layout params.
    // Attaching happens on the next line, so it happens at most once.
    View root = inflater.inflate(R.layout.issue_report_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return new IssueReportBinding((LinearLayout) root);
  }
}
