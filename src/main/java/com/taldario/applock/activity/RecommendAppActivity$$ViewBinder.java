/*
 * Connects a RecommendAppActivity's views to its annotated fields and sends clicks on the protect
 * button to the activity's onClick. bind looks each view up by id, failing with the quoted field
 * name if the view is missing or has the wrong type. It returns a BindingUnbinder that keeps the
 * target. Calling unbind on that object nulls every bound field and removes the click listener,
 * and a second call throws.
 */
package com.taldario.applock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.common.widget.SLTitleBar;
import com.taldario.locker.R;

public class RecommendAppActivity$$ViewBinder<T extends RecommendAppActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the clickable view can be stored on it
        // during binding.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mSlTitleBar'");
        target.mSlTitleBar = finder.castView(view, R.id.title_bar, "field 'mSlTitleBar'");
        
        view = finder.findRequiredView(source, R.id.m_recycle_view, "field 'mRecommendRecycleView'");
        target.mRecommendRecycleView = finder.castView(view, R.id.m_recycle_view, "field 'mRecommendRecycleView'");
        
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
        target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
        
        view = finder.findRequiredView(source, R.id.rl_recommend_risk, "field 'rlRecommendRisk'");
        target.rlRecommendRisk = finder.castView(view, R.id.rl_recommend_risk, "field 'rlRecommendRisk'");
        
        view = finder.findRequiredView(source, R.id.tv_recommend_risk, "field 'tvRecommendRisk'");
        target.tvRecommendRisk = finder.castView(view, R.id.tv_recommend_risk, "field 'tvRecommendRisk'");
        
        view = finder.findRequiredView(source, R.id.tv_recommend_risk_tip, "field 'tvRecommendRiskTip'");
        target.tvRecommendRiskTip = finder.castView(view, R.id.tv_recommend_risk_tip, "field 'tvRecommendRiskTip'");
        
        // The description names both the field and the method, so a missing view reports both of
        // its uses.
        view = finder.findRequiredView(source, R.id.tv_go_protect, "field 'tvGoProtect' and method 'onClick'");
        target.tvGoProtect = finder.castView(view, R.id.tv_go_protect, "field 'tvGoProtect'");
        // The raw view is kept on the unbinder because unbind needs it to detach the listener,
        // independent of the target's field.
        unbinder.goProtectView = view;
        // ButterKnife's debouncing listener ignores a click that arrives right after another, so
        // rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        
        view = finder.findRequiredView(source, R.id.img_recommend_bg, "field 'imgRecommendBg'");
        target.imgRecommendBg = finder.castView(view, R.id.img_recommend_bg, "field 'imgRecommendBg'");
        
        return unbinder;
    }
    
    /**
     * A factory method, so a subclass binder can return an unbinder that clears additional fields.
     */
    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<T>(target);
    }
    
    protected static class BindingUnbinder<T extends RecommendAppActivity> implements Unbinder {
        private T target;
        
        View goProtectView;
        
        protected BindingUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeated call fails here instead of
            // touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            
            unbind(target);
            target = null;
        }
        
        protected void unbind(T target) {

            target.mSlTitleBar = null;
            target.mRecommendRecycleView = null;
            target.mPbLoading = null;
            target.rlRecommendRisk = null;
            target.tvRecommendRisk = null;
            target.tvRecommendRiskTip = null;
            // The listener is removed through the stored view, before the matching target field is
            // nulled.
            goProtectView.setOnClickListener(null);
            target.tvGoProtect = null;
            target.imgRecommendBg = null;
        }
    }
}
