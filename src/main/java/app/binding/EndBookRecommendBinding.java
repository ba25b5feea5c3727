/*
 * Holds the end page's recommended book views: name, label, badge, rating, cover, and a highlight
 * group with a title and a LangTextView body. The private constructor finds all eight with
 * findViewById as soon as bind is called, and getRoot returns the plain View root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.novelwolf.app.R;

/** Binding for the next book on the end page (end_book_recommend_layout): name, label, badge, rating, cover and a highlight. */
public final class EndBookRecommendBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.TextView bookName;
  @NonNull
  public final android.widget.TextView labelText;
  @NonNull
  public final android.widget.TextView badgeText;
  @NonNull
  public final android.widget.RatingBar ratingView;
  @NonNull
  public final android.widget.ImageView bookCover;
  /**
   * Typed as a plain View, so without a cast only View methods, such as visibility, apply to it.
   */
  @NonNull
  public final android.view.View highlightGroup;
  @NonNull
  public final android.widget.TextView highlightTitle;
  @NonNull
  public final app.framework.common.ui.reader.end.epoxy_model.LangTextView highlightContent;

  /**
   * The constructor does the lookups itself, so constructing is binding. findViewById returns null
   * for an absent id, and nothing here turns that into an exception.
   */
  private EndBookRecommendBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.bookName = rootView.findViewById(R.id.end_recommend_name);
    this.labelText = rootView.findViewById(R.id.end_recommend_label);
    this.badgeText = rootView.findViewById(R.id.end_recommend_badge);
    this.ratingView = rootView.findViewById(R.id.end_recommend_rating);
    this.bookCover = rootView.findViewById(R.id.end_recommend_cover);
    this.highlightGroup = rootView.findViewById(R.id.end_recommend_highlight);
    this.highlightTitle = rootView.findViewById(R.id.end_recommend_highlight_title);
    // findViewById is generic, so the declared LangTextView type becomes the cast target; a view
    // of another type at that id throws ClassCastException here.
    this.highlightContent = rootView.findViewById(R.id.end_recommend_highlight_content);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EndBookRecommendBinding bind(@NonNull View rootView) {
    return new EndBookRecommendBinding(rootView);
  }
}
