/*
 * Binds the seven-day check-in strip. bind looks up seventeen required views by fixed ids in this
 * order: the seven day icons, the seven day texts, then the check-in button, its action text and
 * the rule button. The first lookup returning null breaks out of the labeled block and becomes a
 * NullPointerException with that id's resource name. When all succeed, the root is cast to
 * LinearLayout and the private constructor stores each view in its field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.framework.common.ui.rewards.widget.DrawableTextView;
import com.novelwolf.app.R;
import util.ViewFinder;

/** The 7-day check-in strip of the rewards page (layout item_mission_check_in). */
public final class ItemMissionCheckInBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * dayIcon1 to dayIcon7 come from day_icon_1 to day_icon_7, and the number in each field name
   * matches the number in its id.
   */
  @NonNull
  public final AppCompatImageView dayIcon1;

  @NonNull
  public final AppCompatImageView dayIcon2;

  @NonNull
  public final AppCompatImageView dayIcon3;

  @NonNull
  public final AppCompatImageView dayIcon4;

  @NonNull
  public final AppCompatImageView dayIcon5;

  @NonNull
  public final AppCompatImageView dayIcon6;

  @NonNull
  public final AppCompatImageView dayIcon7;

  /**
   * dayText1 to dayText7 come from day_text_1 to day_text_7, numbered the same way as the icons.
   */
  @NonNull
  public final AppCompatTextView dayText1;

  @NonNull
  public final AppCompatTextView dayText2;

  @NonNull
  public final AppCompatTextView dayText3;

  @NonNull
  public final AppCompatTextView dayText4;

  @NonNull
  public final AppCompatTextView dayText5;

  @NonNull
  public final AppCompatTextView dayText6;

  @NonNull
  public final AppCompatTextView dayText7;

  @NonNull
  public final LinearLayout checkInButton;

  @NonNull
  public final DrawableTextView actionText;

  @NonNull
  public final AppCompatTextView ruleButton;

  /**
   * Arguments are stored as given with no checks; bind is the path that ensures each one is
   * non-null.
   */
  private ItemMissionCheckInBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView dayIcon1, @NonNull AppCompatImageView dayIcon2, @NonNull AppCompatImageView dayIcon3, @NonNull AppCompatImageView dayIcon4, @NonNull AppCompatImageView dayIcon5, @NonNull AppCompatImageView dayIcon6, @NonNull AppCompatImageView dayIcon7, @NonNull AppCompatTextView dayText1, @NonNull AppCompatTextView dayText2, @NonNull AppCompatTextView dayText3, @NonNull AppCompatTextView dayText4, @NonNull AppCompatTextView dayText5, @NonNull AppCompatTextView dayText6, @NonNull AppCompatTextView dayText7, @NonNull LinearLayout checkInButton, @NonNull DrawableTextView actionText, @NonNull AppCompatTextView ruleButton) {
    this.rootView = rootView;
    this.dayIcon1 = dayIcon1;
    this.dayIcon2 = dayIcon2;
    this.dayIcon3 = dayIcon3;
    this.dayIcon4 = dayIcon4;
    this.dayIcon5 = dayIcon5;
    this.dayIcon6 = dayIcon6;
    this.dayIcon7 = dayIcon7;
    this.dayText1 = dayText1;
    this.dayText2 = dayText2;
    this.dayText3 = dayText3;
    this.dayText4 = dayText4;
    this.dayText5 = dayText5;
    this.dayText6 = dayText6;
    this.dayText7 = dayText7;
    this.checkInButton = checkInButton;
    this.actionText = actionText;
    this.ruleButton = ruleButton;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionCheckInBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was missing. For
    // example, if day_text_3 is absent, all seven icons and the first two texts were found and the
    // message ends with that id.
    missingId: {
      id = R.id.day_icon_1;
      AppCompatImageView dayIcon1 = ViewFinder.find(id, rootView);
      if (dayIcon1 == null) break missingId;
      id = R.id.day_icon_2;
      AppCompatImageView dayIcon2 = ViewFinder.find(id, rootView);
      if (dayIcon2 == null) break missingId;
      id = R.id.day_icon_3;
      AppCompatImageView dayIcon3 = ViewFinder.find(id, rootView);
      if (dayIcon3 == null) break missingId;
      id = R.id.day_icon_4;
      AppCompatImageView dayIcon4 = ViewFinder.find(id, rootView);
      if (dayIcon4 == null) break missingId;
      id = R.id.day_icon_5;
      AppCompatImageView dayIcon5 = ViewFinder.find(id, rootView);
      if (dayIcon5 == null) break missingId;
      id = R.id.day_icon_6;
      AppCompatImageView dayIcon6 = ViewFinder.find(id, rootView);
      if (dayIcon6 == null) break missingId;
      id = R.id.day_icon_7;
      AppCompatImageView dayIcon7 = ViewFinder.find(id, rootView);
      if (dayIcon7 == null) break missingId;
      // The texts are looked up only after all seven icons, so when an icon and a text are both
      // missing, the icon's id is reported.
      id = R.id.day_text_1;
      AppCompatTextView dayText1 = ViewFinder.find(id, rootView);
      if (dayText1 == null) break missingId;
      id = R.id.day_text_2;
      AppCompatTextView dayText2 = ViewFinder.find(id, rootView);
      if (dayText2 == null) break missingId;
      id = R.id.day_text_3;
      AppCompatTextView dayText3 = ViewFinder.find(id, rootView);
      if (dayText3 == null) break missingId;
      id = R.id.day_text_4;
      AppCompatTextView dayText4 = ViewFinder.find(id, rootView);
      if (dayText4 == null) break missingId;
      id = R.id.day_text_5;
      AppCompatTextView dayText5 = ViewFinder.find(id, rootView);
      if (dayText5 == null) break missingId;
      id = R.id.day_text_6;
      AppCompatTextView dayText6 = ViewFinder.find(id, rootView);
      if (dayText6 == null) break missingId;
      id = R.id.day_text_7;
      AppCompatTextView dayText7 = ViewFinder.find(id, rootView);
      if (dayText7 == null) break missingId;
      // The last three lookups are the button, action text and rule button, so an error naming any
      // of them means all fourteen day views were found.
      id = R.id.check_in_button;
      LinearLayout checkInButton = ViewFinder.find(id, rootView);
      if (checkInButton == null) break missingId;
      id = R.id.action_text;
      DrawableTextView actionText = ViewFinder.find(id, rootView);
      if (actionText == null) break missingId;
      id = R.id.rule_button;
      AppCompatTextView ruleButton = ViewFinder.find(id, rootView);
      if (ruleButton == null) break missingId;
      // A root that is not a LinearLayout throws ClassCastException here, and only after all
      // seventeen lookups have succeeded.
      return new ItemMissionCheckInBinding((LinearLayout) rootView, dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6, dayIcon7, dayText1, dayText2, dayText3, dayText4, dayText5, dayText6, dayText7, checkInButton, actionText, ruleButton);
    }
    // The message is "Missing required view with ID: " followed by the package:type/entry name
    // from getResourceName.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
