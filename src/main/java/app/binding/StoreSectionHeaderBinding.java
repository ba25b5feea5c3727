/*
 * Wraps the title row of a home section, binding its title and "more" texts from a LinearLayout
 * root. bind looks both views up in order and fails with the resource name of the first one
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed views of a home section's title row (layout store_section_header).
 */
public final class StoreSectionHeaderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView sectionTitle;

  public final TextView sectionMore;

  private StoreSectionHeaderBinding(LinearLayout rootView, TextView sectionTitle, TextView sectionMore) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
    this.sectionMore = sectionMore;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before each lookup, so at the throw it names the view that was not found;
   * e.g. if the title is found but the "more" text is absent, the message reports section_more.
   */
  public static StoreSectionHeaderBinding bind(View rootView) {
    int id = R.id.section_title;
    TextView sectionTitle = ViewFinder.find(id, rootView);
    if (sectionTitle != null) {
      id = R.id.section_more;
      TextView sectionMore = ViewFinder.find(id, rootView);
      if (sectionMore != null) {
        return new StoreSectionHeaderBinding((LinearLayout) rootView, sectionTitle, sectionMore);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
