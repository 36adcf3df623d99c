/*
 * Butter Knife binder that wires three views of NotificationAppsActivity into its annotated
 * fields. bind looks up each id as a required view and casts it to the field's type. The quoted
 * strings name the field for failure messages. The returned Unbinder holds the activity so the
 * same fields can be set to null later.
 */
package com.taldario.notification.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.SLTitleBar;
import com.taldario.locker.R;

public class NotificationAppsActivity$$ViewBinder<T extends NotificationAppsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.superlock_title_bar, "field 'mTitleBar'");
        target.mTitleBar = (SLTitleBar) finder.castView(view, R.id.superlock_title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.m_notify_progress, "field 'mNotifyProgress'");
        target.mNotifyProgress = (ProgressBar) finder.castView(view, R.id.m_notify_progress, "field 'mNotifyProgress'");
        view = finder.findRequiredView(source, R.id.m_recycle_view, "field 'mRecycleView'");
        target.mRecycleView = (RecyclerView) finder.castView(view, R.id.m_recycle_view, "field 'mRecycleView'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can supply its own unbinder, for example one whose
     * clearFields also clears extra fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends NotificationAppsActivity> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first call, so a second unbind throws; each binding
            // can be released only once.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mNotifyProgress = null;
            target.mRecycleView = null;
        }
    }
}
