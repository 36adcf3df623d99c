/*
 * Binds and releases the appItem field of a NotifyAppAdapter.AppViewHolder. bind finds the
 * required R.id.app_item view in the source, casts it into the holder's field, and returns an
 * unbinder. That unbinder clears the field once and throws IllegalStateException if unbind is
 * called again.
 */
package com.taldario.notification.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.taldario.locker.R;
import com.wx.widget.ListItem;

public class NotifyAppAdapter$AppViewHolder$$ViewBinder<T extends NotifyAppAdapter.AppViewHolder>
        implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.app_item, "field 'appItem'");
        target.appItem = finder.castView(view, R.id.app_item, "field 'appItem'");
        return unbinder;
    }

    /**
     * Overridable so a subclass can supply its own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends NotifyAppAdapter.AppViewHolder>
            implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(target);
            target = null;
        }

        /**
         * Overridable so subclasses can clear more fields before the target is dropped.
         */
        protected void releaseFields(NotifyAppAdapter.AppViewHolder target) {
            target.appItem = null;

        }
    }
}
