/*
 * Epoxy model for the end_book_recommend_layout row, extending EndBookRecommendItem with a single
 * BookData field written by setBook. setBook calls onMutation. addTo, together with the pre- and
 * post-bind hooks, throws if the model's hashCode changes after it is added. The book takes part
 * in equals, hashCode and toString, so two models holding equal books compare equal.
 */
package app.framework.common.ui.reader.end.epoxy_model;


import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

import app.bookstore.model.BookData;

public class EndBookRecommendItem_ extends EndBookRecommendItem
    implements GeneratedModel<ViewBindingHolder> {

  @Override
  public final void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation keeps the hashCode from add time for the bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, ViewBindingHolder holder, int position) {
    // Throws, with position, if book was changed after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(ViewBindingHolder holder, int position) {
    // Same check once binding ends.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public final EndBookRecommendItem_ useDefaultId() {
    // Every model using this shares the key endBookRecommendItem, so several books in one list
    // would share an id; the id overloads give distinct ones.
    super.id("endBookRecommendItem");
    return this;
  }

  /**
   * Returns this typed as EpoxyModel, so chaining into setBook needs a cast.
   */
  @Override
  public final EpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public final EpoxyModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public final EpoxyModel id(CharSequence key,
      long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public final EpoxyModel id(CharSequence key,
      CharSequence[] otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public final EpoxyModel id(long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public final EpoxyModel id(Number[] ids) {
    super.id(ids);
    return this;
  }

  @Override
  public final EpoxyModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public final EndBookRecommendItem_ setBook(BookData book) {
    // Calling onMutation before the write lets Epoxy reject changes to a model that was already
    // added.
    onMutation();
    this.book = book;
    return this;
  }

  @Override
  public final EpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public final EpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public final EpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public final void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ViewBindingHolder view) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public final void onVisibilityStateChanged(int visibilityState, ViewBindingHolder view) {
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public final EpoxyModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EndBookRecommendItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EndBookRecommendItem_ that = (EndBookRecommendItem_) o;
    // Null books on both sides count as equal; otherwise BookData.equals decides.
    if (book != null ? !book.equals(that.book) : that.book != null) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The +0 terms add nothing, leaving super.hashCode() times 31^5 in int arithmetic. For
    // example, super hash 1 with a null book gives 28629151.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    result = result + (book != null ? book.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "EndBookRecommendItem_{book=" + book + "}" + super.toString();
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.end_book_recommend_layout;
  }

  @Override
  public final EpoxyModel reset() {
    // reset leaves book null, which the null-safe equals and hashCode handle.
    book = null;
    super.reset();
    return this;
  }

  @Override
  public final void unbind(ViewBindingHolder holder) {
    super.unbind(holder);
  }
}
