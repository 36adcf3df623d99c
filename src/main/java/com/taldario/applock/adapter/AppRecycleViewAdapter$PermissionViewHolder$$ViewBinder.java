/*
 * Fills an AppRecycleViewAdapter.PermissionViewHolder with the six views of the permission card
 * and returns an Unbinder that nulls them again. Each view is found by id through the Finder.
 * mParentLayout is a plain View and is stored directly, while the other five pass through castView
 * to their declared types. The unbinder holds the target until its single unbind call; a second
 * call throws.
 */
package com.taldario.applock.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class AppRecycleViewAdapter$PermissionViewHolder$$ViewBinder<T extends AppRecycleViewAdapter.PermissionViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PermissionViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than yielding null when the id is absent, so the holder's
    // constructor can read mPermissionRight and mPermissionBg straight after binding.
    view = (View) finder.findRequiredView(source, R.id.m_parent_layout, "field 'mParentLayout'");
    target.mParentLayout = view;
    view = (View) finder.findRequiredView(source, R.id.m_permission_title, "field 'mPermissionTitle'");
    target.mPermissionTitle = finder.castView(view, R.id.m_permission_title, "field 'mPermissionTitle'");
    view = (View) finder.findRequiredView(source, R.id.m_permission_message, "field 'mPermissionMessage'");
    target.mPermissionMessage = finder.castView(view, R.id.m_permission_message, "field 'mPermissionMessage'");
    view = (View) finder.findRequiredView(source, R.id.m_permission_left, "field 'mPermissionLeft'");
    target.mPermissionLeft = finder.castView(view, R.id.m_permission_left, "field 'mPermissionLeft'");
    view = (View) finder.findRequiredView(source, R.id.m_permission_right, "field 'mPermissionRight'");
    target.mPermissionRight = finder.castView(view, R.id.m_permission_right, "field 'mPermissionRight'");
    // This card's image is found by an id without the m_ prefix but is bound to mPermissionBg like
    // the other fields.
    view = (View) finder.findRequiredView(source, R.id.applock_permission_bg, "field 'mPermissionBg'");
    target.mPermissionBg = finder.castView(view, R.id.applock_permission_bg, "field 'mPermissionBg'");
    return unbinder;
  }

  protected PermissionViewHolderUnbinder<T> createUnbinder(T target) {
    return new PermissionViewHolderUnbinder<T>(target);
  }

  protected static class PermissionViewHolderUnbinder<T extends AppRecycleViewAdapter.PermissionViewHolder> implements Unbinder {
    private T target;

    protected PermissionViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check guards against a repeated unbind, since target is cleared right after the
      // fields are.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the fields that bind set, in the same order, and no others.
     */
    protected void clearFields(T target) {
      target.mParentLayout = null;
      target.mPermissionTitle = null;
      target.mPermissionMessage = null;
      target.mPermissionLeft = null;
      target.mPermissionRight = null;
      target.mPermissionBg = null;
    }
  }
}
