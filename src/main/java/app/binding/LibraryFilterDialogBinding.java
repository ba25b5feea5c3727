/*
 * Binds a filter dialog with a ConstraintLayout root and a RadioGroup of filter options. bind
 * checks four ids in order and throws on the first missing one, naming it by resource name. The
 * binding keeps only the root and the radio group.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class LibraryFilterDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup filterRadioGroup;

  /**
   * The dialogLibraryFilter parameter is stored as filterRadioGroup, so the field name differs
   * from the layout id dialog_library_filter.
   */
  public LibraryFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup dialogLibraryFilter) {
    this.rootView = rootView;
    this.filterRadioGroup = dialogLibraryFilter;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_library_filter;
      RadioGroup dialogLibraryFilter = ViewFinder.find(id, rootView);
      if (dialogLibraryFilter == null) {
        break missingId;
      }

      // The two radio buttons and the title text are checked for presence and then dropped; they
      // are not fields of the binding.
      id = R.id.dialog_library_more_all;
      RadioButton dialogLibraryMoreAll = ViewFinder.find(id, rootView);
      if (dialogLibraryMoreAll == null) {
        break missingId;
      }

      id = R.id.dialog_library_more_updated_today;
      RadioButton dialogLibraryMoreUpdatedToday = ViewFinder.find(id, rootView);
      if (dialogLibraryMoreUpdatedToday == null) {
        break missingId;
      }

      id = R.id.title_tips;
      TextView titleTips = ViewFinder.find(id, rootView);
      if (titleTips == null) {
        break missingId;
      }

      return new LibraryFilterDialogBinding((ConstraintLayout) rootView, dialogLibraryFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
