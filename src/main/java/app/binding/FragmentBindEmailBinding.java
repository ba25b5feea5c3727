/*
 * Binds the email-binding screen's views from an already inflated root. bind looks up four
 * required child views by id in a fixed order, throws on the first one absent, and otherwise hands
 * them to the private constructor. Three of those views are roots of step layouts, and the
 * constructor wraps each in its own binding, so the nested bindings' bind methods run only after
 * all four lookups succeed.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

import util.ViewFinder;

/**
 * Binding for the bind-email / forgot-password screen (fragment_bind_email): the toolbar and the three steps.
 */
public final class FragmentBindEmailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BindEmailBinding inputMailRoot;

  @NonNull
  public final VerifyCodeBinding verifyCodeRoot;

  @NonNull
  public final SetPwdBinding setPwdRoot;

  /**
   * Any exception thrown by the nested bind calls propagates out of FragmentBindEmailBinding.bind
   * unchanged.
   */
  private FragmentBindEmailBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull View inputMailRootView, @NonNull View verifyCodeRootView, @NonNull View setPwdRootView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.inputMailRoot = BindEmailBinding.bind(inputMailRootView);
    this.verifyCodeRoot = VerifyCodeBinding.bind(verifyCodeRootView);
    this.setPwdRoot = SetPwdBinding.bind(setPwdRootView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindEmailBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it still names the view that came
    // back null. For example, if verify_code_root is missing, toolbar and input_mail_root were
    // already found and the message ends in verify_code_root's resource name.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.input_mail_root;
      View inputMailRootView = ViewFinder.find(id, rootView);
      if (inputMailRootView == null) {
        break missingId;
      }
      id = R.id.verify_code_root;
      View verifyCodeRootView = ViewFinder.find(id, rootView);
      if (verifyCodeRootView == null) {
        break missingId;
      }
      id = R.id.set_pwd_root;
      View setPwdRootView = ViewFinder.find(id, rootView);
      if (setPwdRootView == null) {
        break missingId;
      }
      return new FragmentBindEmailBinding(rootView, toolbar, inputMailRootView, verifyCodeRootView, setPwdRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
