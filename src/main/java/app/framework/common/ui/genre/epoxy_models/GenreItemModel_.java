/*
 * Wraps one genre tile for Epoxy. Each setter calls onMutation before storing its value, so a
 * change made after the model was added to a controller is caught. bind copies genre, position and
 * listener onto a GenreItem built in code, then calls the view's own bind. The pre-bind and
 * post-bind checks raise an error if the model changed after being added or during binding. unbind
 * clears the listener, so a recycled view keeps no callback to this model.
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
import kotlin.jvm.functions.Function1;
import model.Genre;

/**
 * The model of a {@link GenreItem} view: sets its genre, position and click listener, then binds
 * it. Equal props give equal models, so an unchanged tile is not bound again.
 */
public class GenreItemModel_ extends EpoxyModel<GenreItem> implements GeneratedModel<GenreItem> {
  private Genre genre;

  private int realPos = 0;

  private Function1<? super Genre, Unit> listener;

  @Override
  public View buildView(ViewGroup parent) {
    GenreItem view = new GenreItem(parent.getContext());
    // The tile fills the row's width and takes its height from its content; getSpanSize below
    // decides how many tiles share a row.
    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
  public void handlePreBind(EpoxyViewHolder holder, GenreItem view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(GenreItem view) {
    super.bind(view);
    view.setGenre(genre);
    view.setRealPos(realPos);
    view.setListener(listener);
    view.bind();
  }

  @Override
  public void handlePostBind(GenreItem view, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(GenreItem view) {
    super.unbind(view);
    view.setListener(null);
  }

  public GenreItemModel_ genre(Genre genre) {
    onMutation();
    this.genre = genre;
    return this;
  }

  public Genre genre() {
    return genre;
  }

  public GenreItemModel_ realPos(int realPos) {
    onMutation();
    this.realPos = realPos;
    return this;
  }

  public int realPos() {
    return realPos;
  }

  public GenreItemModel_ listener(Function1<? super Genre, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public GenreItemModel_ id(CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount / 2;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GenreItemModel_) || !super.equals(o)) return false;
    GenreItemModel_ that = (GenreItemModel_) o;
    // The listener counts only as set or unset, so a new lambda with the same genre and position
    // gives an equal model, and the listener bound earlier stays on the view.
    return realPos == that.realPos && Objects.equals(genre, that.genre) && (listener == null) == (that.listener == null);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, with the listener reduced to a boolean, so
    // equal models hash alike.
    return Objects.hash(super.hashCode(), genre, realPos, listener != null);
  }
}
