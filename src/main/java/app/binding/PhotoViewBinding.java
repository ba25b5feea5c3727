/*
 * Binds a layout with a ConstraintLayout root and a single PhotoView, throwing a
 * NullPointerException with the resource name when the photo_view id is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;
import uk.co.senab.photoview.PhotoView;

public final class PhotoViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PhotoView photoView;

  public PhotoViewBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo_view;
      PhotoView photoView = ViewFinder.find(id, rootView);
      if (photoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the PhotoView was found; a different root
      // type throws ClassCastException.
      return new PhotoViewBinding((ConstraintLayout) rootView, photoView);
    }
    // id is still photo_view here, the only id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
