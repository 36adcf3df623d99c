/*
 * Binds NotifyCardView's four annotated view fields. bind looks up each view by id in source,
 * casts it to the field's type and assigns it, then returns an Unbinder for that target. The
 * unbinder nulls the same four fields and then drops its own reference to the target.
 */
package com.taldario.notification.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class NotifyCardView$$ViewBinder<T extends NotifyCardView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before the lookups, and returned only once all four fields are assigned.
        Unbinder unbinder = createUnbinder(target);
        target.mNotifyIcon =
                finder .castView(finder.findRequiredView(source, R.id.m_notify_icon, "field 'mNotifyIcon'"), R.id.m_notify_icon, "field 'mNotifyIcon'");
        target.mNotifyTitle =finder
                .castView(finder.findRequiredView(source, R.id.m_notify_title, "field 'mNotifyTitle'"), R.id.m_notify_title, "field 'mNotifyTitle'");
        target.mNotifyTime =
                finder.castView(finder.findRequiredView(source, R.id.m_notify_time, "field 'mNotifyTime'"), R.id.m_notify_time, "field 'mNotifyTime'");
        target.mNotifyMsg =
                finder.castView(finder.findRequiredView(source, R.id.m_notify_msg, "field 'mNotifyMsg'"), R.id.m_notify_msg, "field 'mNotifyMsg'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return an unbinder that also clears fields of its own.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends NotifyCardView> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same unbinder throws, because target was set to null by the
            // first call.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mNotifyIcon = null;
            target.mNotifyTitle = null;
            target.mNotifyTime = null;
            target.mNotifyMsg = null;
        }
    }
}
