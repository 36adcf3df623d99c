/*
 * Binds PullCreditActivity's loading view by its id and returns an unbinder that clears the field
 * again. findRequiredView makes binding fail when the layout lacks that id.
 */
package com.taldario.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.LoadingShadeCircleView;
import com.taldario.locker.R;

public class PullCreditActivity$$ViewBinder<T extends PullCreditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder viewBinding = createUnbinder(target);
    target.loadingView = (LoadingShadeCircleView) finder.castView(
        (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
    return viewBinding;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder(target);
  }

  protected static class ViewUnbinder<T extends PullCreditActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Since target is nulled after the first unbind, a second call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target) {
      target.loadingView = null;
    }
  }
}
