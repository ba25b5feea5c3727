package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for the reader's guide overlay (reader_guider): its root, shown while the guide is on. */
public final class GuiderBinding implements ViewBinding {
  @NonNull
  public final View guideReaderRoot;

  private GuiderBinding(@NonNull View rootView) {
    this.guideReaderRoot = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return guideReaderRoot;
  }

  @NonNull
  public static GuiderBinding bind(@NonNull View rootView) {
    return new GuiderBinding(rootView);
  }
}
