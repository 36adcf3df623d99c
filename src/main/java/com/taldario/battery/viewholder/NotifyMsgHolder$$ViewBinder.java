/*
 * Binder that ButterKnife.bind uses for NotifyMsgHolder. Bind looks up the required card view in
 * the source, casts it into mNotifyCardView and returns an unbinder that later clears that field.
 */
package com.taldario.battery.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.taldario.locker.R;
import com.taldario.notification.widget.NotifyCardView;

public class NotifyMsgHolder$$ViewBinder<T extends NotifyMsgHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the field, when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.m_notify_card_view, "field 'mNotifyCardView'");
    target.mNotifyCardView = finder.castView(view, R.id.m_notify_card_view, "field 'mNotifyCardView'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends NotifyMsgHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mNotifyCardView = null;

    }
  }
}
