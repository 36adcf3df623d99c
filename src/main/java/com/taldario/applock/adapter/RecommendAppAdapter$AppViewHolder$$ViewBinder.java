/*
 * Binds the five views of a recommended-app row into the fields of a
 * RecommendAppAdapter.AppViewHolder and returns an Unbinder that nulls them again. bind finds each
 * view by id through the Finder and casts it with castView where the field needs a narrower type.
 * createUnbinder builds the returned object. That object keeps the target until its single unbind
 * call.
 */
package com.taldario.applock.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class RecommendAppAdapter$AppViewHolder$$ViewBinder<T extends RecommendAppAdapter.AppViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    RecommendViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // mViewLine is a plain View, so it is assigned directly. The string names the field in the
    // error raised when the id is missing from the row.
    view = (View) finder.findRequiredView(source, R.id.m_view_line, "field 'mViewLine'");
    target.mViewLine = view;
    view = (View) finder.findRequiredView(source, R.id.m_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.m_icon, "field 'mIcon'");
    view = (View) finder.findRequiredView(source, R.id.m_packname, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.m_packname, "field 'mAppName'");
    view = (View) finder.findRequiredView(source, R.id.m_app_lock, "field 'mAppLock'");
    target.mAppLock = finder.castView(view, R.id.m_app_lock, "field 'mAppLock'");
    view = (View) finder.findRequiredView(source, R.id.m_root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.m_root_layout, "field 'mRootLayout'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that clears extra fields.
   */
  protected RecommendViewHolderUnbinder<T> createUnbinder(T target) {
    return new RecommendViewHolderUnbinder<T>(target);
  }

  protected static class RecommendViewHolderUnbinder<T extends RecommendAppAdapter.AppViewHolder> implements Unbinder {
    private T target;

    protected RecommendViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearFields, so a repeated unbind fails here rather than clearing a
      // holder twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mViewLine = null;
      target.mIcon = null;
      target.mAppName = null;
      target.mAppLock = null;
      target.mRootLayout = null;
    }
  }
}
