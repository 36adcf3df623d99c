/*
 * Binds the seven view fields of a PushCardView to child views found in a source by resource id,
 * and returns an unbinder that clears them again. bind looks up each id with findRequiredView and
 * then casts the result to the field's type, passing a field description for error messages.
 * createUnbinder is the hook that supplies the InnerUnbinder. The list of fields in clearFields
 * has to match the fields that bind assigns.
 */
package com.taldario.push.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class PushCardView$$ViewBinder<T extends PushCardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first and keeps a reference to the target, so every field assigned
    // below can be nulled later through it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of calls looks up the id with findRequiredView and then casts it to the field's
    // declared type with castView, reusing the same id and field description.
    view = finder.findRequiredView(source, R.id.m_push_icon, "field 'mPushSmallIcon'");
    target.mPushSmallIcon = finder.castView(view, R.id.m_push_icon, "field 'mPushSmallIcon'");
    view = finder.findRequiredView(source, R.id.relative_push_icon, "field 'relativePushIcon'");
    target.relativePushIcon = finder.castView(view, R.id.relative_push_icon, "field 'relativePushIcon'");
    view = finder.findRequiredView(source, R.id.m_push_title, "field 'mPushTitle'");
    target.mPushTitle = finder.castView(view, R.id.m_push_title, "field 'mPushTitle'");
    view = finder.findRequiredView(source, R.id.m_push_time, "field 'mPushTime'");
    target.mPushTime = finder.castView(view, R.id.m_push_time, "field 'mPushTime'");
    view = finder.findRequiredView(source, R.id.m_push_summary, "field 'mPushSummary'");
    target.mPushSummary = finder.castView(view, R.id.m_push_summary, "field 'mPushSummary'");
    view = finder.findRequiredView(source, R.id.m_push_banner, "field 'mPushBigBanner'");
    target.mPushBigBanner = finder.castView(view, R.id.m_push_banner, "field 'mPushBigBanner'");
    view = finder.findRequiredView(source, R.id.relative_push_big_icon, "field 'relativePushBigIcon'");
    target.relativePushBigIcon = finder.castView(view, R.id.relative_push_big_icon, "field 'relativePushBigIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PushCardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed only once, because target is set to null below and a second call then
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the seven fields that bind assigns; a field added to bind must be added here
     * too.
     */
    protected void clearFields(T target) {
      target.mPushSmallIcon = null;
      target.relativePushIcon = null;
      target.mPushTitle = null;
      target.mPushTime = null;
      target.mPushSummary = null;
      target.mPushBigBanner = null;
      target.relativePushBigIcon = null;
    }
  }
}
