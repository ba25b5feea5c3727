/*
 * Gives typed access to the views of one inflated layout whose root is a CoordinatorLayout. The
 * static bind method looks up a fixed list of twenty ids under the given root in order and stops
 * at the first lookup that yields null. In that case it throws a NullPointerException naming that
 * id's resource. Only when every lookup succeeds does it cast the root and pass thirteen of the
 * views to the constructor. The other seven must exist but are dropped after their check, so a
 * layout lacking any of them still fails to bind; fields are final and getRoot hands back the
 * stored root.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.framework.common.widgets.StatusLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.novelwolf.app.R;

import androidx.viewbinding.ViewBinding;

import util.ViewFinder;

public final class DownloadUnlockBinding implements ViewBinding {
    /**
     * The layout root; for instances made by bind this is the very View passed to bind, after its
     * cast to CoordinatorLayout.
     */
    public final CoordinatorLayout rootLayout;

    public final AppCompatCheckBox autoLoadSwitch;

    public final AppCompatTextView autoLoadSwitchDesc;

    public final MaterialButton chapterDownloadUnlock;

    public final RecyclerView downloadListView;

    public final AppCompatTextView downloadUnlockCoin;

    public final AppCompatImageView downloadUnlockCoinImg;

    public final AppCompatTextView downloadUnlockNum;

    public final StatusLayout subPageState;

    public final Toolbar toolbar;

    public final AppCompatTextView tvCoinValue;

    public final AppCompatTextView tvGemsValue;

    public final AppCompatTextView tvVoucherValue;

    public final AppCompatTextView upTo;

    /**
     * Stores each argument as given with no null check, so only instances created through bind
     * carry the guarantee that every field refers to a found view.
     */
    public DownloadUnlockBinding(final CoordinatorLayout rootView,
            final AppCompatCheckBox autoLoadSwitch,
            final AppCompatTextView autoLoadSwitchDesc,
            final MaterialButton chapterDownloadUnlock,
            final RecyclerView downloadListView,
            final AppCompatTextView downloadUnlockCoin,
            final AppCompatImageView downloadUnlockCoinImg,
            final AppCompatTextView downloadUnlockNum,
            final StatusLayout subPageState,
            final Toolbar toolbar,
            final AppCompatTextView tvCoinValue,
            final AppCompatTextView tvGemsValue,
            final AppCompatTextView tvVoucherValue,
            final AppCompatTextView upTo) {
        this.rootLayout = rootView;
        this.autoLoadSwitch = autoLoadSwitch;
        this.autoLoadSwitchDesc = autoLoadSwitchDesc;
        this.chapterDownloadUnlock = chapterDownloadUnlock;
        this.downloadListView = downloadListView;
        this.downloadUnlockCoin = downloadUnlockCoin;
        this.downloadUnlockCoinImg = downloadUnlockCoinImg;
        this.downloadUnlockNum = downloadUnlockNum;
        this.subPageState = subPageState;
        this.toolbar = toolbar;
        this.tvCoinValue = tvCoinValue;
        this.tvGemsValue = tvGemsValue;
        this.tvVoucherValue = tvVoucherValue;
        this.upTo = upTo;
    }

    /**
     * Returns the root stored by the constructor and performs no lookup of its own.
     */
    @Override
    public final View getRoot() {
        return rootLayout;
    }

    /**
     * Expects the root of the inflated layout. Because the lookups run in a fixed order, when
     * several ids are absent the error names only the first in that order: a missing appbar is
     * reported even if up_to is also missing.
     */
    public static DownloadUnlockBinding bind(final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block, while the success path returns from
        // inside it, so falling out of the block always means id holds the missing view's id; the
        // label and the later local String share a name without clashing because Java keeps labels
        // in a separate namespace.
        missingId: {
            id = R.id.appbar;
            // The AppBarLayout is only tested for presence; no field or constructor parameter
            // receives it.
            final AppBarLayout appbar = ViewFinder.find(R.id.appbar, rootView);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.auto_load_switch;
            final AppCompatCheckBox autoLoadSwitch = ViewFinder.find(R.id.auto_load_switch, rootView);
            if (autoLoadSwitch == null) {
                break missingId;
            }

            id = R.id.auto_load_switch_desc;
            final AppCompatTextView autoLoadSwitchDesc = ViewFinder.find(R.id.auto_load_switch_desc, rootView);
            if (autoLoadSwitchDesc == null) {
                break missingId;
            }

            id = R.id.chapter_download_unlock;
            final MaterialButton chapterDownloadUnlock = ViewFinder.find(R.id.chapter_download_unlock, rootView);
            if (chapterDownloadUnlock == null) {
                break missingId;
            }

            // cl_balance must be present for binding to succeed, but the reference is dropped
            // after this test.
            id = R.id.cl_balance;
            final ConstraintLayout clBalance = ViewFinder.find(R.id.cl_balance, rootView);
            if (clBalance == null) {
                break missingId;
            }

            id = R.id.download_list_view;
            final RecyclerView downloadListView = ViewFinder.find(R.id.download_list_view, rootView);
            if (downloadListView == null) {
                break missingId;
            }

            id = R.id.download_unlock_coin;
            final AppCompatTextView downloadUnlockCoin = ViewFinder.find(R.id.download_unlock_coin, rootView);
            if (downloadUnlockCoin == null) {
                break missingId;
            }

            id = R.id.download_unlock_coin_img;
            final AppCompatImageView downloadUnlockCoinImg = ViewFinder.find(R.id.download_unlock_coin_img, rootView);
            if (downloadUnlockCoinImg == null) {
                break missingId;
            }

            id = R.id.download_unlock_num;
            final AppCompatTextView downloadUnlockNum = ViewFinder.find(R.id.download_unlock_num, rootView);
            if (downloadUnlockNum == null) {
                break missingId;
            }

            // Required like the others, yet not kept: the constructor has no parameter for
            // iv_wallet_help or for select_title below.
            id = R.id.iv_wallet_help;
            final AppCompatTextView ivWalletHelp = ViewFinder.find(R.id.iv_wallet_help, rootView);
            if (ivWalletHelp == null) {
                break missingId;
            }

            id = R.id.select_title;
            final AppCompatTextView selectTitle = ViewFinder.find(R.id.select_title, rootView);
            if (selectTitle == null) {
                break missingId;
            }

            id = R.id.sub_page_state;
            final StatusLayout subPageState = ViewFinder.find(R.id.sub_page_state, rootView);
            if (subPageState == null) {
                break missingId;
            }

            id = R.id.toolbar;
            final Toolbar toolbar = ViewFinder.find(R.id.toolbar, rootView);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_coin_value;
            final AppCompatTextView tvCoinValue = ViewFinder.find(R.id.tv_coin_value, rootView);
            if (tvCoinValue == null) {
                break missingId;
            }

            // The three image views under tv_coin_value_img, tv_gem_value_img and
            // tv_voucher_value_img are checked but not kept, while the text views beside them are
            // stored.
            id = R.id.tv_coin_value_img;
            final AppCompatImageView tvCoinValueImg = ViewFinder.find(R.id.tv_coin_value_img, rootView);
            if (tvCoinValueImg == null) {
                break missingId;
            }

            id = R.id.tv_gem_value_img;
            final AppCompatImageView tvGemValueImg = ViewFinder.find(R.id.tv_gem_value_img, rootView);
            if (tvGemValueImg == null) {
                break missingId;
            }

            id = R.id.tv_gems_value;
            final AppCompatTextView tvGemsValue = ViewFinder.find(R.id.tv_gems_value, rootView);
            if (tvGemsValue == null) {
                break missingId;
            }

            id = R.id.tv_voucher_value;
            final AppCompatTextView tvVoucherValue = ViewFinder.find(R.id.tv_voucher_value, rootView);
            if (tvVoucherValue == null) {
                break missingId;
            }

            id = R.id.tv_voucher_value_img;
            final AppCompatImageView tvVoucherValueImg = ViewFinder.find(R.id.tv_voucher_value_img, rootView);
            if (tvVoucherValueImg == null) {
                break missingId;
            }

            id = R.id.up_to;
            final AppCompatTextView upTo = ViewFinder.find(R.id.up_to, rootView);
            if (upTo == null) {
                break missingId;
            }

            // The root is cast only after all twenty lookups pass, so a root that is not a
            // CoordinatorLayout fails here with a ClassCastException rather than the missing-view
            // message.
            return new DownloadUnlockBinding((CoordinatorLayout) rootView, autoLoadSwitch,
                    autoLoadSwitchDesc, chapterDownloadUnlock, downloadListView, downloadUnlockCoin,
                    downloadUnlockCoinImg, downloadUnlockNum, subPageState, toolbar, tvCoinValue,
                    tvGemsValue, tvVoucherValue, upTo);
        }
        // getResourceName turns the numeric id into its full name in package:type/entry form; if
        // only up_to were absent, id would hold R.id.up_to and the message would end with
        // id/up_to.
        final String missingId = rootView.getResources().getResourceName(id);
        // This path never returns a binding; the message is the fixed prefix followed directly by
        // the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
