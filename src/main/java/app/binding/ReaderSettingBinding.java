/*
 * Binds the reader settings bar, whose root is an InsetsNavigationLayout, exposing three
 * BubbleView badges and four text entries. bind looks up seven child IDs in order and throws a
 * NullPointerException with the resource name of the first one absent. The root itself fills two
 * fields, so in a binding from bind, rootView, readerSettings and the view returned by getRoot are
 * one object.
 */
package app.binding;

import util.ViewFinder;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.framework.common.widgets.BubbleView;

import com.novelwolf.app.R;
import group.deny.app.reader.InsetsNavigationLayout;

public final class ReaderSettingBinding implements ViewBinding {
  public final InsetsNavigationLayout rootView;

  @NonNull
  public final BubbleView bubbleCatalog;

  @NonNull
  public final BubbleView bubbleDisplay;

  @NonNull
  public final BubbleView bubbleMode;

  @NonNull
  public final TextView readerSettingCatalog;

  /**
   * Not a child lookup: bind sets it to the root view itself, so instances built by bind hold the
   * same object here and in rootView.
   */
  @NonNull
  public final InsetsNavigationLayout readerSettings;

  @NonNull
  public final TextView readerSettingMode;

  @NonNull
  public final TextView readerSettingSendComments;

  @NonNull
  public final TextView readerSettingsDisplay;

  public ReaderSettingBinding(@NonNull InsetsNavigationLayout rootView,
      @NonNull BubbleView bubbleCatalog, @NonNull BubbleView bubbleDisplay,
      @NonNull BubbleView bubbleMode, @NonNull TextView readerSettingCatalog,
      @NonNull InsetsNavigationLayout readerSettings, @NonNull TextView readerSettingMode,
      @NonNull TextView readerSettingSendComments, @NonNull TextView readerSettingsDisplay) {
    this.rootView = rootView;
    this.bubbleCatalog = bubbleCatalog;
    this.bubbleDisplay = bubbleDisplay;
    this.bubbleMode = bubbleMode;
    this.readerSettingCatalog = readerSettingCatalog;
    this.readerSettings = readerSettings;
    this.readerSettingMode = readerSettingMode;
    this.readerSettingSendComments = readerSettingSendComments;
    this.readerSettingsDisplay = readerSettingsDisplay;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderSettingBinding bind(@NonNull View rootView) {
    // Updated before each search. The readerSettings cast does not touch it, so a
    // ClassCastException there does not go through the missing-ID message.
    int id;
    missingId: {
      id = R.id.bubble_catalog;
      BubbleView bubbleCatalog = (BubbleView) ViewFinder.find(R.id.bubble_catalog, rootView);
      if (bubbleCatalog == null) {
        break missingId;
      }

      id = R.id.bubble_display;
      BubbleView bubbleDisplay = (BubbleView) ViewFinder.find(R.id.bubble_display, rootView);
      if (bubbleDisplay == null) {
        break missingId;
      }

      id = R.id.bubble_mode;
      BubbleView bubbleMode = (BubbleView) ViewFinder.find(R.id.bubble_mode, rootView);
      if (bubbleMode == null) {
        break missingId;
      }

      id = R.id.reader_setting_catalog;
      TextView readerSettingCatalog = (TextView) ViewFinder.find(R.id.reader_setting_catalog, rootView);
      if (readerSettingCatalog == null) {
        break missingId;
      }

      // This cast sits between lookups: a root that is not an InsetsNavigationLayout passes the
      // four checks above, then throws ClassCastException here before reader_setting_mode is
      // searched.
      InsetsNavigationLayout readerSettings = (InsetsNavigationLayout) rootView;

      id = R.id.reader_setting_mode;
      TextView readerSettingMode = (TextView) ViewFinder.find(R.id.reader_setting_mode, rootView);
      if (readerSettingMode == null) {
        break missingId;
      }

      id = R.id.reader_setting_send_comments;
      TextView readerSettingSendComments = (TextView) ViewFinder.find(R.id.reader_setting_send_comments, rootView);
      if (readerSettingSendComments == null) {
        break missingId;
      }

      id = R.id.reader_settings_display;
      TextView readerSettingsDisplay = (TextView) ViewFinder.find(R.id.reader_settings_display, rootView);
      if (readerSettingsDisplay == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; that cast already succeeded for
      // readerSettings, so both arguments are the same object.
      return new ReaderSettingBinding((InsetsNavigationLayout) rootView, bubbleCatalog,
          bubbleDisplay, bubbleMode, readerSettingCatalog, readerSettings, readerSettingMode,
          readerSettingSendComments, readerSettingsDisplay);
    }
    // Example: if only reader_settings_display is absent, the six earlier lookups succeed, id
    // holds R.id.reader_settings_display, and the exception message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
