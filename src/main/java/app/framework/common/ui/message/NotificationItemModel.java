/*
 * Describes a notification row in an Epoxy list backed by a NotificationItem view built in code.
 * It carries a message, a sameDay flag and four callbacks. Values enter through chained setters
 * that call onMutation before each change, and addTo refuses the model unless message was set.
 * Binding copies the values onto the view, either all at once or, when the previous model is of
 * this class, only those that changed. After binding, handlePostBind calls refresh on the view,
 * and unbind strips the callbacks so a recycled view holds none of them.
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

public final class NotificationItemModel extends EpoxyModel<NotificationItem> implements GeneratedModel<NotificationItem> {
    /**
     * Only bit 0 is used, for message. It is set in message() and cleared in reset.
     */
    public final BitSet assignedFields = new BitSet(6);
    public NotificationMessage message;
    public boolean sameDay = false;
    /**
     * Each of the four callbacks may be null. equals, hashCode and the partial bind look only at
     * whether each one is null.
     */
    public Function1<? super NotificationMessage, kotlin.Unit> listener = null;
    public Function2<? super NotificationMessage, ? super View, kotlin.Unit> actionListener = null;
    public Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> visibleChangeListener = null;
    public Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> fullVisibleChangeListener = null;


    /**
     * Runs the base add and its debug validation, then throws IllegalStateException if message()
     * was never called. An explicit message(null) passes, because only the bit is checked.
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
     * The view gets full parent width and wraps its content in height. Because it is created here,
     * the layout resource methods throw.
     */
    @Override
    public View buildView(ViewGroup parent) {
        NotificationItem v = new NotificationItem(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Sets every value with no comparison. message goes in as a plain field, and refresh in
     * handlePostBind is what makes the view use it.
     */
    @Override
    public void bind(NotificationItem object) {
        super.bind(object);
        object.setSameDay(sameDay);
        object.setVisibleChangeListener(visibleChangeListener);
        object.setFullVisibleChangeListener(fullVisibleChangeListener);
        object.setListener(listener);
        object.setActionListener(actionListener);
        object.message = message;
    }

    /** Rebinds only the properties that differ from the previously bound model. */
    @Override
    public void bind(NotificationItem object, EpoxyModel<?> previousModel) {
        // Without a previous model of this class there is nothing to diff against, so the full
        // bind handles it.
        if (!(previousModel instanceof NotificationItemModel)) {
            bind(object);
            return;
        }
        NotificationItemModel that = (NotificationItemModel) previousModel;
        super.bind(object);
        if (sameDay != that.sameDay) {
            object.setSameDay(sameDay);
        }
        // A callback is re-set only when it changes between null and non-null. Swapping one
        // non-null function for another leaves the view holding the earlier one.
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
        // A null-safe equals decides whether the message changed: both null counts as unchanged,
        // and exactly one null counts as changed.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            object.message = message;
        }
    }

    /**
     * Runs before binding and reports the given text if the model changed after being added to the
     * controller.
     */
    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, NotificationItem object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Checks again that bind left the model unchanged, then calls refresh so the view updates from
     * the values bind has just set.
     */
    @Override
    public void handlePostBind(NotificationItem object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.refresh();
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, NotificationItem object) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * Reads callbacks from the view, not from this model. State 4 passes true and state 3 passes
     * false to the full-visibility callback. State 5 passes true and state 6 passes false to the
     * visibility callback. Each call happens only when that callback is non-null. States 0 to 2
     * and unlisted values call neither.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, NotificationItem object) {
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
        // The base handling runs after the switch for every state.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Clears all four callbacks from the view. sameDay and message stay as last bound.
     */
    @Override
    public void unbind(NotificationItem object) {
        super.unbind(object);
        object.setListener(null);
        object.setActionListener(null);
        object.setVisibleChangeListener(null);
        object.setFullVisibleChangeListener(null);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Only this setter marks assignedFields, so it alone lets addTo pass.
     */
    public NotificationItemModel message(NotificationMessage message) {
        assignedFields.set(0);
        onMutation();
        this.message = message;
        return this;
    }

    /**
     * onMutation comes before the assignment so the base model can check the change. Every setter
     * returns this.
     */
    public NotificationItemModel sameDay(boolean sameDay) {
        onMutation();
        this.sameDay = sameDay;
        return this;
    }

    public NotificationItemModel listener(Function1<? super NotificationMessage, kotlin.Unit> listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    public NotificationItemModel actionListener(Function2<? super NotificationMessage, ? super View, kotlin.Unit> actionListener) {
        onMutation();
        this.actionListener = actionListener;
        return this;
    }

    public NotificationItemModel visibleChangeListener(Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> visibleChangeListener) {
        onMutation();
        this.visibleChangeListener = visibleChangeListener;
        return this;
    }

    public NotificationItemModel fullVisibleChangeListener(Function2<? super Boolean, ? super NotificationMessage, kotlin.Unit> fullVisibleChangeListener) {
        onMutation();
        this.fullVisibleChangeListener = fullVisibleChangeListener;
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * The row always fills the grid row: with 4 total spans it returns 4.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returns the concrete type so this class's setters can follow in a chain. The overridden id,
     * show and hide methods return this as the base type.
     */
    public NotificationItemModel id(String id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> id(Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    /**
     * Always throws, since buildView supplies the view.
     */
    @Override
    public EpoxyModel<NotificationItem> layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public EpoxyModel<NotificationItem> show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxyModel<NotificationItem> hide() {
        super.hide();
        return this;
    }

    /**
     * Equal when the base comparison agrees, the messages are equal or both null, sameDay matches,
     * and each callback's presence matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NotificationItemModel that = (NotificationItemModel) o;
        if ((message != null ? !message.equals(that.message) : that.message != null)) {
            return false;
        }
        if (sameDay != that.sameDay) {
            return false;
        }
        if ((listener == null) != (that.listener == null)) {
            return false;
        }
        if ((actionListener == null) != (that.actionListener == null)) {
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
     * Each callback contributes only 1 or 0, matching equals, which compares callbacks by
     * presence. Each step multiplies by 31 and adds; for example, 2 followed by sameDay false
     * becomes 62.
     */
    @Override
    public int hashCode() {
        int result = ModelHash.combine(super.hashCode(), 31, 0, 31, 0, 31, 0, 31, 0, 31);
        result = result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (sameDay ? 1 : 0);
        result = 31 * result + (listener != null ? 1 : 0);
        result = 31 * result + (actionListener != null ? 1 : 0);
        result = 31 * result + (visibleChangeListener != null ? 1 : 0);
        result = 31 * result + (fullVisibleChangeListener != null ? 1 : 0);
        return result;
    }

    /**
     * Shows the message and sameDay followed by the base text, with no callbacks.
     */
    @Override
    public String toString() {
        return "NotificationItemModel_{" +
                "message_DLMessage=" + message +
                ", " + "sameDay_Boolean=" + sameDay +
                "}" + super.toString();
    }

    /**
     * Puts every field back to its default and clears the assigned bit, so message must be set
     * again before addTo. The base reset runs last.
     */
    @Override
    public EpoxyModel<NotificationItem> reset() {
        assignedFields.clear();
        message = null;
        sameDay = false;
        listener = null;
        actionListener = null;
        visibleChangeListener = null;
        fullVisibleChangeListener = null;
        super.reset();
        return this;
    }


}
