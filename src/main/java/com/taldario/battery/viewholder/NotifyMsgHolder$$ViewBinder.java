package com.taldario.battery.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.taldario.locker.R;
import com.taldario.notification.widget.NotifyCardView;

/**
 * Fills mNotifyCardView on the holder and returns an unbinder that clears it again.
 */
public class NotifyMsgHolder$$ViewBinder<T extends NotifyMsgHolder> implements butterknife.a.c_2<T> {
  @Override
  public Unbinder a(butterknife.a.b_2 finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.m_notify_card_view, "field 'mNotifyCardView'");
    target.mNotifyCardView = finder.a(view, R.id.m_notify_card_view, "field 'mNotifyCardView'");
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
      // unbind may run only once. A second call throws because the target was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing the target is what makes the check above fail on a repeated call.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mNotifyCardView = null;

    }
  }
}
