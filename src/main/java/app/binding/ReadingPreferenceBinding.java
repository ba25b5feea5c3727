/*
 * Gives the reading preference screen's toolbar, choice group and save view as typed fields around
 * a root that must be a LinearLayout. bind works inside a labelled block: each lookup sets id
 * first and breaks out on a null result. The code after the block therefore runs only on failure
 * and names the missing id. The constructor is public and takes the views directly.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

/**
 * Binding for the reading preferences (reading_preference): toolbar, the choices and save.
 */
public final class ReadingPreferenceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RadioGroup preferenceGroup;

  @NonNull
  public final TextView preferenceSave;

  public ReadingPreferenceBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RadioGroup preferenceGroup, @NonNull TextView preferenceSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.preferenceGroup = preferenceGroup;
    this.preferenceSave = preferenceSave;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the return inside this block means all three views were found; any break skips it
    // and goes to the throw.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.find(id, rootView);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.preference_group;
      RadioGroup preferenceGroup = ViewFinder.find(id, rootView);
      if (preferenceGroup == null) {
        break missingId;
      }
      id = R.id.preference_save;
      TextView preferenceSave = ViewFinder.find(id, rootView);
      if (preferenceSave == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout.
      return new ReadingPreferenceBinding((LinearLayout) rootView, toolbar, preferenceGroup, preferenceSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
