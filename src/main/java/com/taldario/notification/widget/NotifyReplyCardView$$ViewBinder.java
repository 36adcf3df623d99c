/*
 * Binds NotifyReplyCardView's six annotated fields: the icon, title, time and message views, the
 * multi-message container and the reply button. bind looks up each view by id in source, casts it
 * to the field's type and assigns it, then returns an unbinder for that target. The unbinder's
 * unbind nulls the same six fields and drops the target. A second call throws
 * IllegalStateException.
 */
package com.taldario.notification.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class NotifyReplyCardView$$ViewBinder<T extends NotifyReplyCardView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Built first and returned only once every lookup has succeeded, so a failed lookup never
        // hands back an unbinder.
        Unbinder unbinder = createUnbinder(target);
        target.mNotifyIcon =
                finder.castView(finder.findRequiredView(source, R.id.m_notify_icon, "field 'mNotifyIcon'"), R.id.m_notify_icon, "field 'mNotifyIcon'");
        target.mNotifyTitle =finder
                .castView(finder.findRequiredView(source, R.id.m_notify_title, "field 'mNotifyTitle'"), R.id.m_notify_title, "field 'mNotifyTitle'");
        target.mNotifyTime =
                finder.castView(finder.findRequiredView(source, R.id.m_notify_time, "field 'mNotifyTime'"), R.id.m_notify_time, "field 'mNotifyTime'");
        target.mNotifyMsg =finder
                .castView(finder.findRequiredView(source, R.id.m_notify_msg, "field 'mNotifyMsg'"), R.id.m_notify_msg, "field 'mNotifyMsg'");
        target.mMultiMsgContainer =finder
                .castView(finder.findRequiredView(source, R.id.ll_multi_msg_container, "field 'mMultiMsgContainer'"), R.id.ll_multi_msg_container, "field 'mMultiMsgContainer'");
        target.mReplyBtn =
                finder.castView(finder.findRequiredView(source, R.id.tv_reply, "field 'mReplyBtn'"), R.id.tv_reply, "field 'mReplyBtn'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return an unbinder that clears more fields.
     */
    protected ReplyViewUnbinder<T> createUnbinder(T target) {
        return new ReplyViewUnbinder<T>(target);
    }

    protected static class ReplyViewUnbinder<T extends NotifyReplyCardView> implements Unbinder {
        private T target;

        protected ReplyViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        /**
         * Must null the same six fields that bind assigns.
         */
        protected void clearFields(T target) {
            target.mNotifyIcon = null;
            target.mNotifyTitle = null;
            target.mNotifyTime = null;
            target.mNotifyMsg = null;
            target.mMultiMsgContainer = null;
            target.mReplyBtn = null;
        }
    }
}
