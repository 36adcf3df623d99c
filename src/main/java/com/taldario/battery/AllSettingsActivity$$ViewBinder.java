/*
 * Binds the four preference rows of AllSettingsActivity and routes their clicks to its onClick.
 * For each row, bind fetches the required view by id and casts it to SLPreference in the target
 * field. It also keeps the raw view in the Binding and attaches a debouncing listener. unbind,
 * allowed once, detaches all four listeners and nulls the fields, leaving the activity with no
 * references to these views.
 */
package com.taldario.battery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.SLPreference;
import com.taldario.locker.R;

public class AllSettingsActivity$$ViewBinder<T extends AllSettingsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> binding = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw, and the quoted text says which field and method
    // needed it.
    view = (View) finder.findRequiredView(source, R.id.preference_quick_app, "field 'quickAppPreference' and method 'onClick'");
    target.quickAppPreference = (SLPreference) finder.castView(view, R.id.preference_quick_app, "field 'quickAppPreference'");
    // The listener is later removed through this stored view, not through the target field.
    binding.quickAppView = view;
    // Clicks go through a debouncing wrapper, so rapid repeated clicks do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.preference_hide_status_bar, "field 'hideStatusBarPreference' and method 'onClick'");
    target.hideStatusBarPreference = (SLPreference) finder.castView(view, R.id.preference_hide_status_bar, "field 'hideStatusBarPreference'");
    binding.hideStatusBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.preference_smart_lock, "field 'mSmartLockPreference' and method 'onClick'");
    target.mSmartLockPreference = (SLPreference) finder.castView(view, R.id.preference_smart_lock, "field 'mSmartLockPreference'");
    binding.smartLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.preference_security_issue, "field 'mSecurityIssue' and method 'onClick'");
    target.mSecurityIssue = (SLPreference) finder.castView(view, R.id.preference_security_issue, "field 'mSecurityIssue'");
    binding.securityIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return binding;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<T>(target);
  }
  protected static class Binding<T extends AllSettingsActivity> implements Unbinder {
    View quickAppView;
    View hideStatusBarView;
    View smartLockView;
    View securityIssueView;
    private T target;
    protected Binding(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A cleared target marks the binding as spent, so a second unbind throws instead of touching
      // fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
    /**
     * Clearing follows the same order as binding, with one listener removed before each field is
     * nulled. A subclass that overrides this must keep all four views covered.
     */
    protected void clearFields(T target) {
      quickAppView.setOnClickListener(null);
      target.quickAppPreference = null;
      hideStatusBarView.setOnClickListener(null);
      target.hideStatusBarPreference = null;
      smartLockView.setOnClickListener(null);
      target.mSmartLockPreference = null;
      securityIssueView.setOnClickListener(null);
      target.mSecurityIssue = null;
    }
  }
}
