/*
 * Wires the notification settings layout into the activity's fields and sends clicks on two of
 * those views to its onClick method. bind looks up each view by id through the Finder, casts it to
 * the field's declared type and stores it on the target. It then returns an ActivityUnbinder,
 * which keeps its own references to the two clickable views so it can later remove their listeners
 * and null every field. unbind may run only once per bind; a second call throws.
 */
package com.taldario.notification.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;

public class NotificationSettingActivity$$ViewBinder<T extends NotificationSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception whose message includes the quoted description when
    // source lacks the id, so a layout missing any of these views fails here rather than later
    // through a null field.
    view = finder.findRequiredView(source, R.id.preference_remind_message, "field 'preferenceRemindMessage'");
    target.preferenceRemindMessage = finder.castView(view, R.id.preference_remind_message, "field 'preferenceRemindMessage'");
    view = finder.findRequiredView(source, R.id.preference_protect_privacy, "field 'preferenceProtectPrivacy'");
    target.preferenceProtectPrivacy = finder.castView(view, R.id.preference_protect_privacy, "field 'preferenceProtectPrivacy'");
    view = finder.findRequiredView(source, R.id.preference_light_screen, "field 'preferenceLightScreen'");
    target.preferenceLightScreen = finder.castView(view, R.id.preference_light_screen, "field 'preferenceLightScreen'");
    // The description names both the field and the method because this view also gets the click
    // listener below.
    view = finder.findRequiredView(source, R.id.preference_app_included, "field 'preferenceAppIncluded' and method 'onClick'");
    target.preferenceAppIncluded = finder.castView(view, R.id.preference_app_included, "field 'preferenceAppIncluded'");
    // The anonymous listener captures target, so the unbinder keeps the view itself to detach that
    // listener in clearFields.
    unbinder.appIncludedView = view;
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a fast
    // double tap normally reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.app_included_container, "field 'appIncludedContainer'");
    target.appIncludedContainer = finder.castView(view, R.id.app_included_container, "field 'appIncludedContainer'");
    view = finder.findRequiredView(source, R.id.app_included_container_mask, "field 'appIncludedContainerMask'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.appIncludedContainerMask = view;
    view = finder.findRequiredView(source, R.id.app_included_container_parent, "field 'appIncludedContainerParent' and method 'onClick'");
    target.appIncludedContainerParent = finder.castView(view, R.id.app_included_container_parent, "field 'appIncludedContainerParent'");
    unbinder.containerParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.app_icon_one, "field 'appIconOne'");
    target.appIconOne = finder.castView(view, R.id.app_icon_one, "field 'appIconOne'");
    view = finder.findRequiredView(source, R.id.app_icon_two, "field 'appIconTwo'");
    target.appIconTwo = finder.castView(view, R.id.app_icon_two, "field 'appIconTwo'");
    view = finder.findRequiredView(source, R.id.app_icon_three, "field 'appIconThree'");
    target.appIconThree = finder.castView(view, R.id.app_icon_three, "field 'appIconThree'");
    view = finder.findRequiredView(source, R.id.app_icon_four, "field 'appIconFour'");
    target.appIconFour = finder.castView(view, R.id.app_icon_four, "field 'appIconFour'");
    view = finder.findRequiredView(source, R.id.app_icon_five, "field 'appIconFive'");
    target.appIconFive = finder.castView(view, R.id.app_icon_five, "field 'appIconFive'");
    view = finder.findRequiredView(source, R.id.app_icon_six, "field 'appIconSix'");
    target.appIconSix = finder.castView(view, R.id.app_icon_six, "field 'appIconSix'");
    view = finder.findRequiredView(source, R.id.preference_clear_sys_notification, "field 'preferenceClearSysNotification'");
    target.preferenceClearSysNotification = finder.castView(view, R.id.preference_clear_sys_notification, "field 'preferenceClearSysNotification'");
    view = finder.findRequiredView(source, R.id.clear_sys_notification_Linear, "field 'clearSysNotificationLinear'");
    target.clearSysNotificationLinear = finder.castView(view, R.id.clear_sys_notification_Linear, "field 'clearSysNotificationLinear'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own ActivityUnbinder subclass that overrides
   * clearFields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends NotificationSettingActivity> implements Unbinder {
    private T target;

    View appIncludedView;

    View containerParentView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a repeat call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls each field that bind assigned. The two listeners are removed through the unbinder's
     * own view references, which stay set after unbind.
     */
    protected void clearFields(T target) {
      target.preferenceRemindMessage = null;
      target.preferenceProtectPrivacy = null;
      target.preferenceLightScreen = null;
      appIncludedView.setOnClickListener(null);
      target.preferenceAppIncluded = null;
      target.appIncludedContainer = null;
      target.appIncludedContainerMask = null;
      containerParentView.setOnClickListener(null);
      target.appIncludedContainerParent = null;
      target.appIconOne = null;
      target.appIconTwo = null;
      target.appIconThree = null;
      target.appIconFour = null;
      target.appIconFive = null;
      target.appIconSix = null;
      target.preferenceClearSysNotification = null;
      target.clearSysNotificationLinear = null;
    }
  }
}
