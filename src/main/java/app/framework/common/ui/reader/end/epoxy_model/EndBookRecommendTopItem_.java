/*
 * Epoxy model using layout_end_adapter by default, extending EndBookRecommendTopItem with a
 * BookData and a Function0 listener. Each field setter calls onMutation. addTo, together with the
 * pre- and post-bind hooks, throws if the hashCode changes after the model is added. setStringId
 * takes the id from a caller string. Both fields shape equals and hashCode, while toString shows
 * only the book.
 */
package app.framework.common.ui.reader.end.epoxy_model;


import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

import kotlin.jvm.functions.Function0;
import app.bookstore.model.BookData;

public class EndBookRecommendTopItem_ extends EndBookRecommendTopItem
    implements GeneratedModel<ViewBindingHolder> {

  @Override
  public final void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hashCode at add time for the bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, ViewBindingHolder holder, int position) {
    // Throws, with position, if endPageBook or listener changed after adding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(ViewBindingHolder holder, int position) {
    // Repeats the check after bind to catch mutation during it.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public final EndBookRecommendTopItem_ setStringId(String _id) {
    // Forwards to super.id, so two models given the same string share one id.
    super.id(_id);
    return this;
  }

  /**
   * Returns this typed as EpoxyModel, so continuing a chain into endPageBook or setOnClickAction
   * needs a cast.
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

  public final EndBookRecommendTopItem_ endPageBook(BookData endPageBook) {
    // onMutation runs before each write so Epoxy can refuse changes to a model that was already
    // added.
    onMutation();
    this.endPageBook = endPageBook;
    return this;
  }

  public final EndBookRecommendTopItem_ setOnClickAction(Function0 listener) {
    // setOnClickAction stores into listener. A Function0 without its own equals matches only
    // itself, so a fresh lambda makes the model unequal.
    onMutation();
    this.listener = listener;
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
    if (!(o instanceof EndBookRecommendTopItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EndBookRecommendTopItem_ that = (EndBookRecommendTopItem_) o;
    if (endPageBook != null ? !endPageBook.equals(that.endPageBook) : that.endPageBook != null) {
      return false;
    }
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The +0 terms add nothing, giving super.hashCode() times 31^5. The result is then 31*(that +
    // book hash) + listener hash. For example, super hash 1 with both fields null gives 887503681.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    result = 31 * (result + (endPageBook != null ? endPageBook.hashCode() : 0));
    result = result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    // listener is not included in the string.
    return "EndBookRecommendTopItem_{endPageBook=" + endPageBook + "}" + super.toString();
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.layout_end_adapter;
  }

  @Override
  public final EpoxyModel reset() {
    // reset nulls both fields before the base reset; null fields hash as 0.
    endPageBook = null;
    listener = null;
    super.reset();
    return this;
  }

  @Override
  public final void unbind(ViewBindingHolder holder) {
    super.unbind(holder);
  }
}
