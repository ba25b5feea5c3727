/*
 * Adds Epoxy's model plumbing to GenreTitleItem: the item_genre_title layout, the checks that the
 * model did not change after being added or during bind, and equality. Epoxy's diff uses that
 * equality to decide whether a title has to be bound again.
 */
package app.framework.common.ui.genre.epoxy_models;

import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

import java.util.Objects;

/**
 * The model of a group's title in the genre grid (layout item_genre_title); it takes the whole row.
 */
public class GenreTitleItem_ extends GenreTitleItem implements GeneratedModel<ViewBindingHolder> {

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_genre_title;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ViewBindingHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GenreTitleItem_ id(CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GenreTitleItem_) || !super.equals(o)) return false;
    GenreTitleItem_ that = (GenreTitleItem_) o;
    // Only the top margin and the group, on top of the base model's checks, decide equality, so
    // other state in GenreTitleItem does not cause a rebind.
    return getTopMargin() == that.getTopMargin() && Objects.equals(getGroup(), that.getGroup());
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), getTopMargin(), getGroup());
  }
}
