/*
 * Wraps one top-bar entry for Epoxy. Each setter calls onMutation before storing its value, so
 * edits to a model already added are caught. bind copies group, index, selected index and listener
 * onto a GenreTopItem built in code, then calls the view's bind. GenreTopController passes the
 * same selectPos to every entry, and selectPos is part of equality, so a new selection makes every
 * entry's model differ and each is bound again.
 */
package app.framework.common.ui.genre.epoxy_models;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.GenreGroup;

/**
 * The model of a {@link GenreTopItem} view: sets its group, its position, the selected position and
 * its click listener, then binds it. A change of the selected position rebinds the item.
 */
public class GenreTopItemModel_ extends EpoxyModel<GenreTopItem> implements GeneratedModel<GenreTopItem> {
  private GenreGroup group;

  private int realPos = 0;

  private int selectPos = 0;

  private Function2<? super GenreGroup, ? super Integer, Unit> listener;

  @Override
  public View buildView(ViewGroup parent) {
    GenreTopItem view = new GenreTopItem(parent.getContext());
    // The view wraps its content both ways, so each entry takes its own width rather than the
    // bar's.
    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // buildView creates the view in code, so there is no layout id to return and asking for one
    // throws.
    throw new UnsupportedOperationException("The view is built in code");
  }

  /** 0 lets Epoxy give the model class its own view type. */
  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, GenreTopItem view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(GenreTopItem view) {
    super.bind(view);
    view.setGroup(group);
    view.setRealPos(realPos);
    view.setSelectPos(selectPos);
    view.setListener(listener);
    view.bind();
  }

  @Override
  public void handlePostBind(GenreTopItem view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(GenreTopItem view) {
    super.unbind(view);
    // Clearing the listener keeps a recycled view from calling back with this model's group and
    // index.
    view.setListener(null);
  }

  public GenreTopItemModel_ group(GenreGroup group) {
    onMutation();
    this.group = group;
    return this;
  }

  /**
   * Holds the entry's index in the group list, as GenreTopController sets it.
   */
  public GenreTopItemModel_ realPos(int realPos) {
    onMutation();
    this.realPos = realPos;
    return this;
  }

  public GenreTopItemModel_ selectPos(int selectPos) {
    onMutation();
    this.selectPos = selectPos;
    return this;
  }

  public GenreTopItemModel_ listener(Function2<? super GenreGroup, ? super Integer, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public GenreTopItemModel_ id(CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GenreTopItemModel_) || !super.equals(o)) return false;
    GenreTopItemModel_ that = (GenreTopItemModel_) o;
    // The listener counts only as set or unset, so a fresh lambda alone does not make the model
    // differ or trigger a rebind.
    return realPos == that.realPos && selectPos == that.selectPos && Objects.equals(group, that.group)
        && (listener == null) == (that.listener == null);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, with the listener reduced to a boolean.
    return Objects.hash(super.hashCode(), group, realPos, selectPos, listener != null);
  }
}
