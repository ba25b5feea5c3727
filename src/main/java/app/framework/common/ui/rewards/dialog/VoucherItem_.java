/*
 * Epoxy model of a prize voucher that carries one amount. Equality and the hash both include that
 * amount, so Epoxy's diff rebinds the row when it changes.
 */
package app.framework.common.ui.rewards.dialog;

import app.framework.common.ui.home.model_helpers.ViewBindingHolder;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.novelwolf.app.R;

/** The model of the check-in prize's voucher (layout prize_item). */
public class VoucherItem_ extends VoucherItem implements GeneratedModel<ViewBindingHolder> {

  @Override
  protected int getDefaultLayout() {
    return R.layout.prize_item;
  }

  /** Gives the model its id: there is one voucher per list. */
  public VoucherItem_ assignId() {
    super.id("voucher");
    return this;
  }

  /**
   * onMutation runs before the change so Epoxy can report a change made after the model was added
   * to a controller.
   */
  public VoucherItem_ amount(int amount) {
    onMutation();
    setAmount(amount);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ViewBindingHolder object, int position) {
    // Before and after binding, Epoxy checks that the model's state still matches what it was when
    // added. The position is given for the error message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ViewBindingHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VoucherItem_) || !super.equals(o)) return false;
    return getAmount() == ((VoucherItem_) o).getAmount();
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + getAmount();
  }
}
