/*
 * Binds a FrameLayout root holding one text with the id tag: bind returns a binding with both, or
 * throws a NullPointerException naming tag if that view is not found.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class TagFrameBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final TextView tag;

  public TagFrameBinding(FrameLayout rootView, TextView tag) {
    this.rootView = rootView;
    this.tag = tag;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static TagFrameBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tag;
      TextView tag = ViewFinder.find(id, rootView);
      if (tag == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new TagFrameBinding((FrameLayout) rootView, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
