/*
 * Describes one notification row in an Epoxy list. It holds a message, two display flags and five
 * callbacks, builds a NotificationBookItem in code, and copies those values onto it. A caller sets
 * values through the chained setters, each of which calls onMutation first, and then adds the
 * model to an EpoxyController; addTo throws if message was never set. On binding, either every
 * value is pushed or, given the previous model, only the changed ones. handlePostBind then calls
 * bindMessage so the view renders with all values already in place, and unbind clears the
 * callbacks.
 */
package app.framework.common.ui.message;

import android.view.View;
import android.view.ViewGroup;


import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

import app.bookstore.model.NotificationMessage;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NotificationBookItemModel extends EpoxyModel<NotificationBookItem> implements GeneratedModel<NotificationBookItem> {
    /**
     * Only bit 0 is used. message() sets it, addTo checks it, and reset clears it.
     */
    public final BitSet assignedFields = new BitSet(8);
    public NotificationMessage message;
    /**
     * sameDay and isFolder default to false, and reset returns them to false. isFolder reaches the
     * view as its canExpand field rather than through a setter.
     */
    public boolean sameDay = false;
    public boolean isFolder = false;
    /**
     * Any of the five callbacks may stay null. equals, hashCode and the partial bind compare them
     * only by whether they are null, never by which function they hold.
     */
    public Function1<? super NotificationMessage, kotlin.Unit> listener = null;
    public Function2<? super NotificationMessage, ? super View, kotlin.Unit> actionListener = null;
    public Function1<? super NotificationMessage, kotlin.Unit> expandListener = null;
    public Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> visibleChangeListener = null;
    public Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> fullVisibleChangeListener = null;


    /**
     * The base add and its debug validation run first, and then a model whose message was never
     * set is rejected with IllegalStateException. The check reads the assigned bit, not the value,
     * so calling message(null) still passes.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedFields.get(0)) {
            throw new IllegalStateException("A value is required for message");
        }
    }


    /**
     * Creates the row view in code with the parent's context, filling the parent's width and
     * wrapping its content in height. No layout resource is involved, which is why layout and
     * getDefaultLayout throw.
     */
    @Override
    public View buildView(ViewGroup parent) {
        NotificationBookItem v = new NotificationBookItem(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Pushes every value unconditionally, for a first bind or when the previous model is of
     * another class. message is assigned as a plain field, so rendering it is left to bindMessage
     * in handlePostBind.
     */
    @Override
    public void bind(NotificationBookItem object) {
        super.bind(object);
        object.canExpand = isFolder;
        object.setSameDay(sameDay);
        object.setVisibleChangeListener(visibleChangeListener);
        object.setFullVisibleChangeListener(fullVisibleChangeListener);
        object.setListener(listener);
        object.setActionListener(actionListener);
        object.setExpandListener(expandListener);
        object.message = message;
    }

    /** Rebinds only the properties that differ from the previously bound model. */
    @Override
    public void bind(NotificationBookItem object, EpoxyModel<?> previousModel) {
        // A previous model of another class offers no values to compare against, so the full bind
        // is used instead.
        if (!(previousModel instanceof NotificationBookItemModel)) {
            bind(object);
            return;
        }
        NotificationBookItemModel that = (NotificationBookItemModel) previousModel;
        super.bind(object);
        if (isFolder != that.isFolder) {
            object.canExpand = isFolder;
        }
        if (sameDay != that.sameDay) {
            object.setSameDay(sameDay);
        }
        // Callbacks are compared only by nullness. For example, if the previous model held
        // listener A and this one holds listener B, both non-null, then setListener is not called
        // and the view still holds A.
        if ((visibleChangeListener == null) != (that.visibleChangeListener == null)) {
            object.setVisibleChangeListener(visibleChangeListener);
        }
        if ((fullVisibleChangeListener == null) != (that.fullVisibleChangeListener == null)) {
            object.setFullVisibleChangeListener(fullVisibleChangeListener);
        }
        if ((listener == null) != (that.listener == null)) {
            object.setListener(listener);
        }
        if ((actionListener == null) != (that.actionListener == null)) {
            object.setActionListener(actionListener);
        }
        if ((expandListener == null) != (that.expandListener == null)) {
            object.setExpandListener(expandListener);
        }
        // message is compared with a null-safe equals: both null counts as unchanged, and exactly
        // one null counts as changed.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            object.message = message;
        }
    }

    /**
     * Runs before binding and compares the model with the state captured when it was added. It
     * reports the given text if a setter changed the model in between.
     */
    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, NotificationBookItem object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Repeats the check after bind, then calls bindMessage so the view renders from the message,
     * flags and callbacks that bind has just set.
     */
    @Override
    public void handlePostBind(NotificationBookItem object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.bindMessage();
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, NotificationBookItem object) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Turns visibility states into calls on the view's own callbacks, which are read from the view
     * rather than from this model's fields. State 4 reports full visibility as true and state 3
     * reports it as false. State 5 reports visibility as true and state 6 reports it as false.
     * Each call happens only when that callback is non-null. States 0 to 2 and any other value
     * invoke nothing.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, NotificationBookItem object) {
        switch(visibilityState) {
            case 0: int id = object.getMessage().id;
            break;
            case 1: id = object.getMessage().id;
            break;
            case 2: id = object.getMessage().id;
            break;
            case 3: if (object.fullVisibleChangeListener != null) {
                    object.fullVisibleChangeListener.invoke(Boolean.FALSE, object.getMessage());
                }
                id = object.getMessage().id;
            break;
            case 4: if (object.fullVisibleChangeListener != null) {
                    object.fullVisibleChangeListener.invoke(Boolean.TRUE, object.getMessage());
                }
                id = object.getMessage().id;
            break;
            case 5: if (object.visibleChangeListener != null) {
                    object.visibleChangeListener.invoke(Boolean.TRUE, object.getMessage());
                }
                id = object.getMessage().id;
            break;
            case 6: {
                if (object.visibleChangeListener != null) {
                    object.visibleChangeListener.invoke(Boolean.FALSE, object.getMessage());
                }
                id = object.getMessage().id;
                break;
            }
            default: {
                break;
            }
        }
        // The base visibility handling runs after the callbacks for every state.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Drops all five callbacks from the view so a recycled view keeps no reference to this model's
     * functions. message, sameDay and canExpand stay as last bound.
     */
    @Override
    public void unbind(NotificationBookItem object) {
        super.unbind(object);
        object.setListener(null);
        object.setActionListener(null);
        object.setExpandListener(null);
        object.setVisibleChangeListener(null);
        object.setFullVisibleChangeListener(null);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * This is the only setter that marks assignedFields, so it alone satisfies the check in addTo.
     * Passing null still counts as assigned.
     */
    public NotificationBookItemModel message(NotificationMessage message) {
        assignedFields.set(0);
        onMutation();
        this.message = message;
        return this;
    }

    /**
     * onMutation runs before the field changes so the base model can check that changes are still
     * allowed. Each setter returns this for chaining.
     */
    public NotificationBookItemModel sameDay(boolean sameDay) {
        onMutation();
        this.sameDay = sameDay;
        return this;
    }

    public NotificationBookItemModel isFolder(boolean isFolder) {
        onMutation();
        this.isFolder = isFolder;
        return this;
    }

    public NotificationBookItemModel listener(Function1<? super NotificationMessage, kotlin.Unit> listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    public NotificationBookItemModel actionListener(Function2<? super NotificationMessage, ? super View, kotlin.Unit> actionListener) {
        onMutation();
        this.actionListener = actionListener;
        return this;
    }

    public NotificationBookItemModel expandListener(Function1<? super NotificationMessage, kotlin.Unit> expandListener) {
        onMutation();
        this.expandListener = expandListener;
        return this;
    }

    public NotificationBookItemModel visibleChangeListener(Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> visibleChangeListener) {
        onMutation();
        this.visibleChangeListener = visibleChangeListener;
        return this;
    }

    public NotificationBookItemModel fullVisibleChangeListener(Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> fullVisibleChangeListener) {
        onMutation();
        this.fullVisibleChangeListener = fullVisibleChangeListener;
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * The row always spans every column. In a grid of 3 spans it returns 3, filling a whole row at
     * any position.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * This String overload returns the concrete model type, so chaining can continue into this
     * class's setters. The other id, show and hide overrides return this typed as the base model.
     */
    public NotificationBookItemModel id(String id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> id(Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    /**
     * Always throws, since the view comes from buildView.
     */
    @Override
    public EpoxyModel<NotificationBookItem> layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public EpoxyModel<NotificationBookItem> show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<NotificationBookItem> hide() {
        super.hide();
        return this;
    }

    /**
     * Two models are equal when the base comparison agrees, the messages are equal or both null,
     * both flags match, and each callback is present in both or absent in both.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationBookItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NotificationBookItemModel that = (NotificationBookItemModel) o;
        if ((message != null ? !message.equals(that.message) : that.message != null)) {
            return false;
        }
        if (sameDay != that.sameDay) {
            return false;
        }
        if (isFolder != that.isFolder) {
            return false;
        }
        if ((listener == null) != (that.listener == null)) {
            return false;
        }
        if ((actionListener == null) != (that.actionListener == null)) {
            return false;
        }
        if ((expandListener == null) != (that.expandListener == null)) {
            return false;
        }
        if ((visibleChangeListener == null) != (that.visibleChangeListener == null)) {
            return false;
        }
        if ((fullVisibleChangeListener == null) != (that.fullVisibleChangeListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Kept consistent with equals: each callback adds 1 when present and 0 when absent, so models
     * that differ only in which non-null listener they hold hash alike. Each later step multiplies
     * by 31 and adds; for example, a result of 10 followed by sameDay true becomes 311.
     */
    @Override
    public int hashCode() {
        int result = ModelHash.combine(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31);
        result = result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (sameDay ? 1 : 0);
        result = 31 * result + (isFolder ? 1 : 0);
        result = 31 * result + (listener != null ? 1 : 0);
        result = 31 * result + (actionListener != null ? 1 : 0);
        result = 31 * result + (expandListener != null ? 1 : 0);
        result = 31 * result + (visibleChangeListener != null ? 1 : 0);
        result = 31 * result + (fullVisibleChangeListener != null ? 1 : 0);
        return result;
    }

    /**
     * Lists the message and the two flags, followed by the base text. Callbacks are left out.
     */
    @Override
    public String toString() {
        return "NotificationBookItemModel_{" +
                "message_DLMessage=" + message +
                ", " + "sameDay_Boolean=" + sameDay +
                ", " + "isFolder_Boolean=" + isFolder +
                "}" + super.toString();
    }

    /**
     * Returns every field to its default and clears assignedFields, so addTo throws again until
     * message is set. The base reset runs last.
     */
    @Override
    public EpoxyModel<NotificationBookItem> reset() {
        assignedFields.clear();
        message = null;
        sameDay = false;
        isFolder = false;
        listener = null;
        actionListener = null;
        expandListener = null;
        visibleChangeListener = null;
        fullVisibleChangeListener = null;
        super.reset();
        return this;
    }


}
