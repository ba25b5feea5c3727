/*
 * Binds the privacy agreement dialog: agree and disagree buttons and the agreement text, under a
 * root of any View type. inflate builds dialog_privacy_agreement and hands the root to bind. bind
 * looks up the three ids in order and builds the binding only if none is null; otherwise the first
 * null id is named in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the privacy agreement (dialog_privacy_agreement): the agreement text and the agree
 * and disagree buttons.
 */
public final class PrivacyAgreementBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final TextView tvPrivacy;

  private PrivacyAgreementBinding(@NonNull View rootView, @NonNull Button btnAgree,
      @NonNull Button btnDisagree, @NonNull TextView tvPrivacy) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use it for layout params without
    // attaching. The manual addView then does the attach, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAgreementBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so a break leaves the missing id for the message; with both
    // buttons missing it names btn_agree.
    int id;
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewFinder.find(id, rootView);
      if (btnAgree == null) {
        break missingId;
      }
      id = R.id.btn_disagree;
      Button btnDisagree = ViewFinder.find(id, rootView);
      if (btnDisagree == null) {
        break missingId;
      }
      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewFinder.find(id, rootView);
      if (tvPrivacy == null) {
        break missingId;
      }
      return new PrivacyAgreementBinding(rootView, btnAgree, btnDisagree, tvPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
