/*
 * Binds the layout behind a "mine" profile screen: reward and activity entries, recharge, voucher
 * and unlocked counters, a recommendation banner, two menu lists and a nested header. bind looks
 * up each required child id under a LinearLayout root, one at a time in a fixed order. A null
 * result ends the chain with a NullPointerException naming that id. Only when every view is found
 * does it build the binding, which stores some of the views as public final fields and checks the
 * rest for presence only. The header subtree is bound separately through HeaderBinding2.bind, and
 * that binding is stored rather than the raw header view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.novelwolf.app.R;

import elritix.io.component.widget.BannerView;
import androidx.viewbinding.ViewBinding;
import util.ViewFinder;

public final class MineFragmentBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns this exact object.
   */
  public final LinearLayout rootView;

  /**
   * activeCenterRedDot and earnRewardsRedDot are held as plain View, so the binding puts no type
   * requirement on them beyond View.
   */
  public final View activeCenterRedDot;

  public final ConstraintLayout activity;

  public final LinearLayoutCompat clickRecharge;

  public final LinearLayoutCompat clickUnlocked;

  public final LinearLayoutCompat clickVouchers;

  public final ConstraintLayout earnRewards;

  public final View earnRewardsRedDot;

  /**
   * Holds the nested binding built from the header_view subtree, not the header view itself; code
   * that needs the header's root view must go through this binding.
   */
  public final HeaderBinding2 headerView;

  public final ConstraintLayout helpCenter;

  public final TextView helpCenterText;

  /**
   * banner and bannerGroup are filled from the mine_recommend_banner and
   * mine_recommend_banner_wrap lookups, so the field names differ from the ids they come from.
   */
  public final BannerView banner;

  public final CardView bannerGroup;

  /**
   * motionMenuDown and motionMenuUp are the two RecyclerViews from motion_menu_down and
   * motion_menu_up; the binding only holds them and sets no adapter or layout manager.
   */
  public final RecyclerView motionMenuDown;

  public final RecyclerView motionMenuUp;

  public final ConstraintLayout rating;

  public final ConstraintLayout setting;

  public final ConstraintLayout share;

  /**
   * viewLine4, viewLine5 and viewLine6 are the last three lookups in bind, so a layout missing any
   * of them fails only after every earlier view was found.
   */
  public final View viewLine4;

  public final View viewLine5;

  public final View viewLine6;

  /**
   * Arguments are stored by position, and some parameter names differ from their fields: header
   * goes to headerView, mineRecommendBanner to banner and mineRecommendBannerWrap to bannerGroup.
   * Swapping two arguments of the same type would compile and leave a field pointing at the wrong
   * view.
   */
  public MineFragmentBinding(
      final LinearLayout rootView,
      final View activeCenterRedDot,
      final ConstraintLayout activity,
      final LinearLayoutCompat clickRecharge,
      final LinearLayoutCompat clickUnlocked,
      final LinearLayoutCompat clickVouchers,
      final ConstraintLayout earnRewards,
      final View earnRewardsRedDot,
      final HeaderBinding2 header,
      final ConstraintLayout helpCenter,
      final TextView helpCenterText,
      final BannerView mineRecommendBanner,
      final CardView mineRecommendBannerWrap,
      final RecyclerView motionMenuDown,
      final RecyclerView motionMenuUp,
      final ConstraintLayout rating,
      final ConstraintLayout setting,
      final ConstraintLayout share,
      final View viewLine4,
      final View viewLine5,
      final View viewLine6) {
    // No argument is checked for null here; bind passes only non-null values.
    this.rootView = rootView;
    this.activeCenterRedDot = activeCenterRedDot;
    this.activity = activity;
    this.clickRecharge = clickRecharge;
    this.clickUnlocked = clickUnlocked;
    this.clickVouchers = clickVouchers;
    this.earnRewards = earnRewards;
    this.earnRewardsRedDot = earnRewardsRedDot;
    this.headerView = header;
    this.helpCenter = helpCenter;
    this.helpCenterText = helpCenterText;
    this.banner = mineRecommendBanner;
    this.bannerGroup = mineRecommendBannerWrap;
    this.motionMenuDown = motionMenuDown;
    this.motionMenuUp = motionMenuUp;
    this.rating = rating;
    this.setting = setting;
    this.share = share;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
    this.viewLine6 = viewLine6;
  }

  /**
   * Returns the stored root and never creates a view, so repeated calls give the same object.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of the matching layout. The final cast throws ClassCastException if
   * it is not a LinearLayout, and that cast is reached only after every lookup below has
   * succeeded.
   */
  public static MineFragmentBinding bind(final View rootView) {
    // id tracks the lookup being tried, so when the chain stops it still holds the id to report.
    int id;
    // Every failed null check falls out of the nested ifs to the single break at the end of this
    // block, while success returns from the innermost branch.
    missingId: {
      id = R.id.active_center_red_dot;
      final View activeCenterRedDot = ViewFinder.find(R.id.active_center_red_dot, rootView);
      if (activeCenterRedDot != null) {
        id = R.id.activity;
        final ConstraintLayout activity = ViewFinder.find(R.id.activity, rootView);
        if (activity != null) {
          // activity_icon is the first of several views that are required but not kept: the same
          // holds for earn_rewards_desc, help_center_icon, ic_earn, nRechargeValue,
          // nVouchersValue, rating_icon, root, setting_icon, share_icon and unlockedValue.
          id = R.id.activity_icon;
          final AppCompatImageView activityIcon = ViewFinder.find(R.id.activity_icon, rootView);
          if (activityIcon != null) {
            id = R.id.clickRecharge;
            final LinearLayoutCompat clickRecharge = ViewFinder.find(R.id.clickRecharge, rootView);
            if (clickRecharge != null) {
              id = R.id.clickUnlocked;
              final LinearLayoutCompat clickUnlocked = ViewFinder.find(R.id.clickUnlocked, rootView);
              if (clickUnlocked != null) {
                id = R.id.clickVouchers;
                final LinearLayoutCompat clickVouchers = ViewFinder.find(R.id.clickVouchers, rootView);
                if (clickVouchers != null) {
                  id = R.id.earn_rewards;
                  final ConstraintLayout earnRewards = ViewFinder.find(R.id.earn_rewards, rootView);
                  if (earnRewards != null) {
                    id = R.id.earn_rewards_desc;
                    final TextView earnRewardsDesc = ViewFinder.find(R.id.earn_rewards_desc, rootView);
                    if (earnRewardsDesc != null) {
                      id = R.id.earn_rewards_red_dot;
                      final View earnRewardsRedDot = ViewFinder.find(R.id.earn_rewards_red_dot, rootView);
                      if (earnRewardsRedDot != null) {
                        id = R.id.header_view;
                        // The header is found as a plain View and must not be null before it is
                        // bound.
                        final View headerView = ViewFinder.find(R.id.header_view, rootView);
                        if (headerView != null) {
                          // Any exception thrown by HeaderBinding2.bind leaves this method
                          // directly and skips the missing-id message below. At this point id
                          // still holds R.id.header_view, and it is moved on only after the nested
                          // bind returns.
                          final HeaderBinding2 header = HeaderBinding2.bind(headerView);
                          id = R.id.help_center;
                          final ConstraintLayout helpCenter = ViewFinder.find(R.id.help_center, rootView);
                          if (helpCenter != null) {
                            id = R.id.help_center_icon;
                            final AppCompatImageView helpCenterIcon = ViewFinder.find(R.id.help_center_icon, rootView);
                            if (helpCenterIcon != null) {
                              id = R.id.help_center_text;
                              final TextView helpCenterText = ViewFinder.find(R.id.help_center_text, rootView);
                              if (helpCenterText != null) {
                                id = R.id.ic_earn;
                                final AppCompatImageView icEarn = ViewFinder.find(R.id.ic_earn, rootView);
                                if (icEarn != null) {
                                  id = R.id.mine_recommend_banner;
                                  final BannerView mineRecommendBanner = ViewFinder.find(R.id.mine_recommend_banner, rootView);
                                  if (mineRecommendBanner != null) {
                                    id = R.id.mine_recommend_banner_wrap;
                                    final CardView mineRecommendBannerWrap = ViewFinder.find(R.id.mine_recommend_banner_wrap, rootView);
                                    if (mineRecommendBannerWrap != null) {
                                      id = R.id.motion_menu_down;
                                      final RecyclerView motionMenuDown = ViewFinder.find(R.id.motion_menu_down, rootView);
                                      if (motionMenuDown != null) {
                                        id = R.id.motion_menu_up;
                                        final RecyclerView motionMenuUp = ViewFinder.find(R.id.motion_menu_up, rootView);
                                        if (motionMenuUp != null) {
                                          // The three counter text views (nRechargeValue,
                                          // nVouchersValue and unlockedValue) are looked up and
                                          // checked, but none is stored, so the binding cannot
                                          // reach them.
                                          id = R.id.nRechargeValue;
                                          final TextView nRechargeValue = ViewFinder.find(R.id.nRechargeValue, rootView);
                                          if (nRechargeValue != null) {
                                            id = R.id.nVouchersValue;
                                            final TextView nVouchersValue = ViewFinder.find(R.id.nVouchersValue, rootView);
                                            if (nVouchersValue != null) {
                                              id = R.id.rating;
                                              final ConstraintLayout rating = ViewFinder.find(R.id.rating, rootView);
                                              if (rating != null) {
                                                id = R.id.rating_icon;
                                                final AppCompatImageView ratingIcon = ViewFinder.find(R.id.rating_icon, rootView);
                                                if (ratingIcon != null) {
                                                  // R.id.root is a separate LinearLayout looked up
                                                  // under rootView; it is distinct from the rootView
                                                  // argument, and bind requires it without keeping it.
                                                  id = R.id.root;
                                                  final LinearLayout root = ViewFinder.find(R.id.root, rootView);
                                                  if (root != null) {
                                                    id = R.id.setting;
                                                    final ConstraintLayout setting = ViewFinder.find(R.id.setting, rootView);
                                                    if (setting != null) {
                                                      id = R.id.setting_icon;
                                                      final AppCompatImageView settingIcon = ViewFinder.find(R.id.setting_icon, rootView);
                                                      if (settingIcon != null) {
                                                        id = R.id.share;
                                                        final ConstraintLayout share = ViewFinder.find(R.id.share, rootView);
                                                        if (share != null) {
                                                          id = R.id.share_icon;
                                                          final AppCompatImageView shareIcon = ViewFinder.find(R.id.share_icon, rootView);
                                                          if (shareIcon != null) {
                                                            id = R.id.unlockedValue;
                                                            final TextView unlockedValue = ViewFinder.find(R.id.unlockedValue, rootView);
                                                            if (unlockedValue != null) {
                                                              id = R.id.viewLine4;
                                                              final View viewLine4 = ViewFinder.find(R.id.viewLine4, rootView);
                                                              if (viewLine4 != null) {
                                                                id = R.id.viewLine5;
                                                                final View viewLine5 = ViewFinder.find(R.id.viewLine5, rootView);
                                                                if (viewLine5 != null) {
                                                                  id = R.id.viewLine6;
                                                                  final View viewLine6 = ViewFinder.find(R.id.viewLine6, rootView);
                                                                  if (viewLine6 != null) {
                                                                    // Reached only when every lookup returned non-null.
                                                                    // The arguments follow the constructor's parameter
                                                                    // order, with the nested header binding in the
                                                                    // headerView slot.
                                                                    return new MineFragmentBinding((LinearLayout) rootView, activeCenterRedDot, activity, clickRecharge, clickUnlocked, clickVouchers, earnRewards, earnRewardsRedDot, header, helpCenter, helpCenterText, mineRecommendBanner, mineRecommendBannerWrap, motionMenuDown, motionMenuUp, rating, setting, share, viewLine4, viewLine5, viewLine6);
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Reaching this line means some lookup returned null; the break leaves the block with id
      // still set to that lookup's id.
      break missingId;
    }
    // For example, if every view up to motion_menu_down exists but motion_menu_up is missing, id
    // was last set to R.id.motion_menu_up, so the message names that resource.
    final String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
