/*
 * Epoxy model for the end_book_gift_vote_layout row, extending EndBookGiftShareItem with one
 * stored Function1 callback set through setOnVoteSelected. The setter calls onMutation. addTo,
 * together with the pre- and post-bind hooks, throws if the model's hashCode changes after it is
 * added. Only the callback takes part in equals and hashCode, and toString shows no fields.
 */
package app.framework.common.ui.reader.end.epoxy_model;


import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

import kotlin.jvm.functions.Function1;

public class EndBookGiftShareItem_ extends EndBookGiftShareItem
    implements GeneratedModel<ViewBindingHolder> {

  @Override
  public final void addTo(EpoxyController controller) {
    // addWithDebugValidation records the hashCode at add time, which the bind checks compare
    // against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, ViewBindingHolder holder, int position) {
    // Throws, naming position, if a setter ran between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(ViewBindingHolder holder, int position) {
    // Catches a mutation made by the bind itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public final EndBookGiftShareItem_ useDefaultId() {
    // Every model using this gets the same id, so give an explicit id when several are in one
    // list.
    super.id("endBookGiftShareItem");
    return this;
  }

  /**
   * Returns this typed as EpoxyModel, so a chain continuing to setOnVoteSelected needs a cast.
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

  /**
   * The setter's name differs from the field it writes. Calling onMutation first lets Epoxy refuse
   * the change once the model is added.
   */
  public final EndBookGiftShareItem_ setOnVoteSelected(Function1 onIndexSelected) {
    onMutation();
    this.onIndexSelected = onIndexSelected;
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
    if (!(o instanceof EndBookGiftShareItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EndBookGiftShareItem_ that = (EndBookGiftShareItem_) o;
    // A Function1 without its own equals matches only the same instance, so a new lambda on each
    // build makes the models unequal.
    if (onIndexSelected != null ? !onIndexSelected.equals(that.onIndexSelected) : that.onIndexSelected != null) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The four +0 terms add nothing, leaving super.hashCode() times 31^5, wrapping on overflow.
    // For example, super hash 1 with a null callback gives 28629151.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    result = result + (onIndexSelected != null ? onIndexSelected.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "EndBookGiftShareItem_{}" + super.toString();
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.end_book_gift_vote_layout;
  }

  @Override
  public final EpoxyModel reset() {
    // reset drops the callback, leaving it null, which hashes as 0.
    onIndexSelected = null;
    super.reset();
    return this;
  }

  @Override
  public final void unbind(ViewBindingHolder holder) {
    super.unbind(holder);
  }
}
