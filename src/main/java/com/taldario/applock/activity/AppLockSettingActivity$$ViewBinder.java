/*
 * Binds AppLockSettingActivity's two preference fields, and routes clicks on them and on the
 * password settings row to the activity's onClick. Each clickable view is also kept in the
 * Binding, because unbind clears listeners through those saved references and then nulls the two
 * fields. The password row has no field, so its saved view is the only handle on it.
 */
package com.taldario.applock.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;

public class AppLockSettingActivity$$ViewBinder<T extends com.taldario.applock.activity.AppLockSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    // One view serves as both field and click target: it is cast for apLockStatus, and its
    // listener forwards to onClick, where the view id picks the branch.
    view = finder.findRequiredView(source, R.id.ap_lock_status, "field 'apLockStatus' and method 'onClick'");
    target.apLockStatus = finder.castView(view, R.id.ap_lock_status, "field 'apLockStatus'");
    binding.apLockStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ap_lock_screen_relock, "field 'apLockScreenRelock' and method 'onClick'");
    target.apLockScreenRelock = finder.castView(view, R.id.ap_lock_screen_relock, "field 'apLockScreenRelock'");
    binding.apLockScreenRelockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password settings row is bound for clicks only and has no field in the activity.
    view = finder.findRequiredView(source, R.id.preference_passwordSettings, "method 'onClick'");
    binding.passwordSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends com.taldario.applock.activity.AppLockSettingActivity> implements Unbinder {
    private T target;

    View apLockStatusView;

    View apLockScreenRelockView;

    View passwordSettingsView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Each listener is cleared before its field is nulled, in the same order bind set them.
     */
    protected void unbindFields(T target) {
      apLockStatusView.setOnClickListener(null);
      target.apLockStatus = null;
      apLockScreenRelockView.setOnClickListener(null);
      target.apLockScreenRelock = null;
      passwordSettingsView.setOnClickListener(null);
    }
  }
}
