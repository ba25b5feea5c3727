/*
 * Epoxy model for the end_book_coupon row, extending EndBookCouponItem with setters for coupon
 * data and a click callback. Each setter calls onMutation. addTo, together with the pre- and
 * post-bind hooks, throws if the hashCode changes after the model is added. Both fields feed
 * equals and hashCode, which Epoxy compares to decide whether a row changed, and reset clears
 * them.
 */
package app.framework.common.ui.reader.end.epoxy_model;


import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

import kotlin.jvm.functions.Function0;
import app.bookstore.model.CouponData;

public class EndBookCouponItem_ extends EndBookCouponItem
    implements GeneratedModel<ViewBindingHolder> {

  @Override
  public final void addTo(EpoxyController controller) {
    // addWithDebugValidation keeps the hashCode from add time for the bind checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public final void handlePreBind(EpoxyViewHolder epoxyViewHolder, ViewBindingHolder holder, int position) {
    // Throws, naming position, if a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(ViewBindingHolder holder, int position) {
    // Catches a mutation made during the bind itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fixed key, so every coupon model using it shares one id; an id overload gives distinct ones.
   */
  public final EndBookCouponItem_ useDefaultId() {
    super.id("endBookCouponItem");
    return this;
  }

  /**
   * Returns this typed as EpoxyModel, so chaining into setDedicatedData afterwards needs a cast.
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

  public final EndBookCouponItem_ setDedicatedData(CouponData dedicatedData) {
    // Calling onMutation before the write lets Epoxy refuse changes to a model that was already
    // added.
    onMutation();
    this.dedicatedData = dedicatedData;
    return this;
  }

  public final EndBookCouponItem_ setOnClickAction(Function0 onClickAction) {
    // A Function0 without its own equals matches only the same instance, so a fresh lambda on each
    // build makes the model unequal.
    onMutation();
    this.onClickAction = onClickAction;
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
    if (!(o instanceof EndBookCouponItem_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EndBookCouponItem_ that = (EndBookCouponItem_) o;
    if (dedicatedData != null ? !dedicatedData.equals(that.dedicatedData) : that.dedicatedData != null) {
      return false;
    }
    if (onClickAction != null ? !onClickAction.equals(that.onClickAction) : that.onClickAction != null) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The four +0 terms add nothing, so this is super.hashCode() times 31^5 in wrapping int
    // arithmetic. For example, super hash 1 with both fields null gives 31*28629151 = 887503681.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    result = 31 * (result + (dedicatedData != null ? dedicatedData.hashCode() : 0));
    result = result + (onClickAction != null ? onClickAction.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    // onClickAction is left out of the string.
    return "EndBookCouponItem_{dedicatedData=" + dedicatedData + "}" + super.toString();
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.end_book_coupon;
  }

  @Override
  public final EpoxyModel reset() {
    // reset leaves both fields null, which equals treats as matching and hashCode adds as 0.
    dedicatedData = null;
    onClickAction = null;
    super.reset();
    return this;
  }

  @Override
  public final void unbind(ViewBindingHolder holder) {
    super.unbind(holder);
  }
}
