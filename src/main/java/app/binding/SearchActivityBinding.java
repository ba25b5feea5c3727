/*
 * Gives the search screen's back, input, clear and content views as typed fields on a LinearLayout
 * root. inflate creates the layout with no parent and hands it to bind. bind looks up the four
 * views in nested checks and returns only when each is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of the search screen (layout search_activity).
 */
public final class SearchActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView searchBack;

  public final EditText searchInput;

  public final TextView searchClear;

  public final FrameLayout searchContent;

  private SearchActivityBinding(LinearLayout rootView, TextView searchBack, EditText searchInput,
      TextView searchClear, FrameLayout searchContent) {
    this.rootView = rootView;
    this.searchBack = searchBack;
    this.searchInput = searchInput;
    this.searchClear = searchClear;
    this.searchContent = searchContent;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SearchActivityBinding inflate(LayoutInflater inflater) {
    // A null parent means the root is returned unattached and its XML layout parameters are not
    // applied, so the caller must place the root itself.
    return bind(inflater.inflate(R.layout.search_activity, null, false));
  }

  public static SearchActivityBinding bind(View rootView) {
    // Each branch first writes the id it will try, so when a lookup returns null the throw below
    // reads the id of that view. With search_back and search_input present but no search_clear,
    // the message names search_clear.
    int id = R.id.search_back;
    TextView searchBack = ViewFinder.find(id, rootView);
    if (searchBack != null) {
      id = R.id.search_input;
      EditText searchInput = ViewFinder.find(id, rootView);
      if (searchInput != null) {
        id = R.id.search_clear;
        TextView searchClear = ViewFinder.find(id, rootView);
        if (searchClear != null) {
          id = R.id.search_content;
          FrameLayout searchContent = ViewFinder.find(id, rootView);
          if (searchContent != null) {
            return new SearchActivityBinding((LinearLayout) rootView, searchBack, searchInput, searchClear, searchContent);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
