/*
 * Gives the bulk unlock sheet's code typed access to eighteen child views plus the root. bind is
 * the only path that checks the views: it finds each id in turn and, if all are found, passes
 * every view to the constructor. The constructor copies them into final fields and stores the
 * progress bar a second time as loadingView. A missing view ends the lookups at once with a
 * NullPointerException that carries the id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

/**
 * Typed references to the reader's bulk unlock sheet (layout unlock_bulk_frag), resolved once by
 * bind. Fields are final, so they stay tied to the hierarchy bind was given.
 */
public final class BatchSubscribeBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout rootLayout;

    /**
     * Fields, constructor parameters and lookups in bind all run in the same alphabetical id
     * order. The constructor matches arguments by position and many neighbours share a type, so a
     * swap would still compile and bind the wrong view; a new view must go at the same place in
     * all three.
     */
    public final AppCompatTextView balanceHint;

    public final AppCompatTextView bookNameText;

    public final AppCompatTextView dedicatedAvailableText;

    /**
     * dedicatedButton and unlockButton are text views, not Button widgets; clicks are attached to
     * them as to any View.
     */
    public final AppCompatTextView dedicatedButton;

    public final AppCompatTextView discountPriceText;

    public final AppCompatTextView oldPriceText;

    /**
     * option10, option100, option50 and unlockAll are four separate radio button fields; nothing
     * in this binding groups them or decides which one is checked.
     */
    public final AppCompatRadioButton option10;

    public final AppCompatRadioButton option100;

    public final AppCompatRadioButton option50;

    public final AppCompatTextView priceHint;

    /**
     * The same object as loadingView, so hiding or showing it through either field changes the one
     * spinner.
     */
    public final ProgressBar progress;

    public final AppCompatTextView realCountText;

    public final LinearLayout subscribeDedicatedContainer;

    public final LinearLayout subscribeDiscountGroup;

    public final AppCompatImageView subscribeDiscountImg;

    public final AppCompatTextView subscribeNoDiscountPrice;

    public final AppCompatRadioButton unlockAll;

    public final AppCompatTextView unlockButton;

    /**
     * The same spinner as progress, under the name the click dispatchers show it by while a count
     * is quoted.
     */
    public final ProgressBar loadingView;

    /**
     * Stores each argument unchanged with no checks; bind is what ensures none is null.
     */
    public BatchSubscribeBinding(final LinearLayout rootView,
            final AppCompatTextView balanceHint,
            final AppCompatTextView bookNameText,
            final AppCompatTextView dedicatedAvailableText,
            final AppCompatTextView dedicatedButton,
            final AppCompatTextView discountPriceText,
            final AppCompatTextView oldPriceText,
            final AppCompatRadioButton option10,
            final AppCompatRadioButton option100,
            final AppCompatRadioButton option50,
            final AppCompatTextView priceHint,
            final ProgressBar progress,
            final AppCompatTextView realCountText,
            final LinearLayout subscribeDedicatedContainer,
            final LinearLayout subscribeDiscountGroup,
            final AppCompatImageView subscribeDiscountImg,
            final AppCompatTextView subscribeNoDiscountPrice,
            final AppCompatRadioButton unlockAll,
            final AppCompatTextView unlockButton) {
        this.rootLayout = rootView;
        this.balanceHint = balanceHint;
        this.bookNameText = bookNameText;
        this.dedicatedAvailableText = dedicatedAvailableText;
        this.dedicatedButton = dedicatedButton;
        this.discountPriceText = discountPriceText;
        this.oldPriceText = oldPriceText;
        this.option10 = option10;
        this.option100 = option100;
        this.option50 = option50;
        this.priceHint = priceHint;
        this.progress = progress;
        this.realCountText = realCountText;
        this.subscribeDedicatedContainer = subscribeDedicatedContainer;
        this.subscribeDiscountGroup = subscribeDiscountGroup;
        this.subscribeDiscountImg = subscribeDiscountImg;
        this.subscribeNoDiscountPrice = subscribeNoDiscountPrice;
        this.unlockAll = unlockAll;
        this.unlockButton = unlockButton;
        // This is an alias rather than a second lookup: loadingView has no id of its own, and bind
        // has nothing extra to check for it.
        this.loadingView = progress;
    }

    @Override
    public final View getRoot() {
        // Returns the root as a plain View; callers that need the LinearLayout type read
        // rootLayout instead.
        return rootLayout;
    }

    /**
     * Resolves every id below from rootView and returns a new binding; rootView must be a
     * LinearLayout. Lookups run in the order written and stop at the first null, so only the
     * earliest missing view is named.
     */
    public static BatchSubscribeBinding bind(final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every break below jumps past the return to the error lines after the block, with id left
        // at the lookup that failed. The block cannot finish normally because it ends in a return.
        missingId: {
            id = R.id.balance_hint;
            // The find call repeats the constant instead of reading id. The two must name the same
            // view, or the error would report a different id than the one that was missing.
            final AppCompatTextView balanceHint = ViewFinder.find(R.id.balance_hint, rootView);
            if (balanceHint == null) {
                break missingId;
            }

            id = R.id.book_name_text;
            final AppCompatTextView bookNameText = ViewFinder.find(R.id.book_name_text, rootView);
            if (bookNameText == null) {
                break missingId;
            }

            id = R.id.dedicated_available_text;
            final AppCompatTextView dedicatedAvailableText = ViewFinder.find(R.id.dedicated_available_text, rootView);
            if (dedicatedAvailableText == null) {
                break missingId;
            }

            id = R.id.dedicated_button;
            final AppCompatTextView dedicatedButton = ViewFinder.find(R.id.dedicated_button, rootView);
            if (dedicatedButton == null) {
                break missingId;
            }

            id = R.id.discount_price_text;
            final AppCompatTextView discountPriceText = ViewFinder.find(R.id.discount_price_text, rootView);
            if (discountPriceText == null) {
                break missingId;
            }

            id = R.id.old_price_text;
            final AppCompatTextView oldPriceText = ViewFinder.find(R.id.old_price_text, rootView);
            if (oldPriceText == null) {
                break missingId;
            }

            // The option ids are looked up in string order, so option100 comes before option50.
            id = R.id.option10;
            final AppCompatRadioButton option10 = ViewFinder.find(R.id.option10, rootView);
            if (option10 == null) {
                break missingId;
            }

            id = R.id.option100;
            final AppCompatRadioButton option100 = ViewFinder.find(R.id.option100, rootView);
            if (option100 == null) {
                break missingId;
            }

            id = R.id.option50;
            final AppCompatRadioButton option50 = ViewFinder.find(R.id.option50, rootView);
            if (option50 == null) {
                break missingId;
            }

            id = R.id.price_hint;
            final AppCompatTextView priceHint = ViewFinder.find(R.id.price_hint, rootView);
            if (priceHint == null) {
                break missingId;
            }

            id = R.id.progress;
            final ProgressBar progress = ViewFinder.find(R.id.progress, rootView);
            if (progress == null) {
                break missingId;
            }

            id = R.id.real_count_text;
            final AppCompatTextView realCountText = ViewFinder.find(R.id.real_count_text, rootView);
            if (realCountText == null) {
                break missingId;
            }

            id = R.id.subscribe_dedicated_container;
            final LinearLayout subscribeDedicatedContainer = ViewFinder.find(R.id.subscribe_dedicated_container, rootView);
            if (subscribeDedicatedContainer == null) {
                break missingId;
            }

            id = R.id.subscribe_discount_group;
            final LinearLayout subscribeDiscountGroup = ViewFinder.find(R.id.subscribe_discount_group, rootView);
            if (subscribeDiscountGroup == null) {
                break missingId;
            }

            id = R.id.subscribe_discount_img;
            final AppCompatImageView subscribeDiscountImg = ViewFinder.find(R.id.subscribe_discount_img, rootView);
            if (subscribeDiscountImg == null) {
                break missingId;
            }

            id = R.id.subscribe_no_discount_price;
            final AppCompatTextView subscribeNoDiscountPrice = ViewFinder.find(R.id.subscribe_no_discount_price, rootView);
            if (subscribeNoDiscountPrice == null) {
                break missingId;
            }

            // The last two lookups must also succeed before anything is built, so no binding is
            // ever returned with only some of its views.
            id = R.id.unlock_all;
            final AppCompatRadioButton unlockAll = ViewFinder.find(R.id.unlock_all, rootView);
            if (unlockAll == null) {
                break missingId;
            }

            id = R.id.unlock_button;
            final AppCompatTextView unlockButton = ViewFinder.find(R.id.unlock_button, rootView);
            if (unlockButton == null) {
                break missingId;
            }

            // The cast comes after every lookup. A layout with a missing view fails first with the
            // NullPointerException, while a complete layout whose root is not a LinearLayout fails
            // here with ClassCastException.
            return new BatchSubscribeBinding((LinearLayout) rootView, balanceHint, bookNameText,
                    dedicatedAvailableText, dedicatedButton, discountPriceText, oldPriceText, option10,
                    option100, option50, priceHint, progress, realCountText,
                    subscribeDedicatedContainer, subscribeDiscountGroup, subscribeDiscountImg,
                    subscribeNoDiscountPrice, unlockAll, unlockButton);
        }
        // Reached only through a break; getResourceName turns the failing numeric id into its
        // package:type/name form for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with an absent
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
