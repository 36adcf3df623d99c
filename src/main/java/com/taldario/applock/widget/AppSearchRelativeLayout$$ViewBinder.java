/*
 * Wires the search bar's three child views into an AppSearchRelativeLayout and returns an Unbinder
 * that undoes the wiring. bind looks up each id in source and casts it into the matching target
 * field. For the back and cancel views it also installs a debouncing click listener that forwards
 * to target.onClick. The Binding object keeps those two clickable views, so unbind can detach
 * their listeners and null every bound field. unbind works once; a second call throws.
 */
package com.taldario.applock.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class AppSearchRelativeLayout$$ViewBinder<T extends AppSearchRelativeLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> binding = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field and method in that error.
    view = (View) finder.findRequiredView(source, R.id.m_image_back, "field 'mImageBack' and method 'onClick'");
    target.mImageBack = (ImageView) finder.castView(view, R.id.m_image_back, "field 'mImageBack'");
    binding.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.m_edit_search, "field 'mEditSearch'");
    target.mEditSearch = (EditText) finder.castView(view, R.id.m_edit_search, "field 'mEditSearch'");
    view = (View) finder.findRequiredView(source, R.id.m_image_cancel, "field 'mImageCancel' and method 'onClick'");
    target.mImageCancel = (ImageView) finder.castView(view, R.id.m_image_cancel, "field 'mImageCancel'");
    binding.cancelView = view;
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
  protected static class Binding<T extends AppSearchRelativeLayout> implements Unbinder {
    View backView;
    View cancelView;
    private T target;
    protected Binding(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A null target marks a Binding that is already unbound, so a repeated unbind call is
      // rejected rather than silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
    protected void clearFields(T target) {
      backView.setOnClickListener(null);
      target.mImageBack = null;
      target.mEditSearch = null;
      cancelView.setOnClickListener(null);
      target.mImageCancel = null;
    }
  }
}
