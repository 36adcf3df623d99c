/*
 * Binds AppLockMainActivity's annotated fields to views found in the source, and routes clicks on
 * the setting and search views to the activity's onClick. bind looks up each required view by id,
 * casts it for typed fields, and keeps the two clickable views in a Binding. unbind later removes
 * their listeners and nulls the fields; it may run only once, and a second call throws.
 */
package com.taldario.applock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.applock.widget.AppSearchRelativeLayout;
import com.taldario.locker.R;

public class AppLockMainActivity$$ViewBinder<T extends com.taldario.applock.activity.AppLockMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in the
    // error.
    view = finder.findRequiredView(source, R.id.m_recycle_view, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.m_recycle_view, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.setting, "field 'mImageSetting' and method 'onClick'");
    target.mImageSetting = view;
    binding.settingView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
    view = finder.findRequiredView(source, R.id.m_relative_search, "field 'mRelativeSearch'");
    target.mRelativeSearch = finder.castView(view, R.id.m_relative_search, "field 'mRelativeSearch'");
    view = finder.findRequiredView(source, R.id.m_relative_setting, "field 'mRelativeSetting'");
    target.mRelativeSetting = finder.castView(view, R.id.m_relative_setting, "field 'mRelativeSetting'");
    // The search icon has no field, so only its click is bound, and the view is held in searchView
    // so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.m_image_search, "method 'onClick'");
    binding.searchView = view;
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

  protected static class Binding<T extends com.taldario.applock.activity.AppLockMainActivity> implements Unbinder {
    private T target;

    View settingView;

    View searchView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Listeners are cleared through the saved views rather than target fields, because searchView
     * has no matching field.
     */
    protected void unbindFields(T target) {
      target.mRecycleView = null;
      settingView.setOnClickListener(null);
      target.mImageSetting = null;
      target.mPbLoading = null;
      target.mRelativeSearch = null;
      target.mRelativeSetting = null;
      searchView.setOnClickListener(null);
    }
  }
}
