/*
 * Binds a language-select item layout: bind looks up the check image and then the text under the
 * root. It throws a NullPointerException naming whichever id is not found first, and otherwise
 * returns a binding with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

import com.novelwolf.app.R;

public final class LanguageItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView check;

  public final TextView text;

  public LanguageItemBinding(ConstraintLayout rootView, ImageView check,
      TextView text) {
    this.rootView = rootView;
    this.check = check;
    this.text = text;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static LanguageItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The check image is looked up first, so if both views are missing the message names
      // language_select_item_check.
      id = R.id.language_select_item_check;
      ImageView check = ViewFinder.find(id, rootView);
      if (check == null) {
        break missingId;
      }

      id = R.id.language_select_item_text;
      TextView text = ViewFinder.find(id, rootView);
      if (text == null) {
        break missingId;
      }

      return new LanguageItemBinding((ConstraintLayout) rootView, check, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
