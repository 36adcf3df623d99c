/*
 * Wires the privacy settings screen's views to its activity once the layout exists. The five
 * preference fields are looked up by id and cast, and five rows get debounced click listeners that
 * all forward to the activity's single onClick. The returned SettingsBindings keeps the clickable
 * views so that unbind can detach their listeners and null the fields. Unbinding works once; a
 * second call throws.
 */
package com.taldario.battery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldario.locker.R;

public class PrivacySettingsActivity$$ViewBinder<T extends PrivacySettingsActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		SettingsBindings<T> unbinder = createBindings(target);

		View view;
		// The description string names the field in the error Butter Knife raises when the
		// required view is absent from the layout.
		target.mUserExpProPreference = finder.castView(view = finder.findRequiredView(source, R.id.preference_user_exp_pro, "field 'mUserExpProPreference'"), R.id.preference_user_exp_pro, "field 'mUserExpProPreference'");
		target.mCrashReportPreference = finder.castView(view = finder.findRequiredView(source, R.id.preference_crash_report, "field 'mCrashReportPreference'"), R.id.preference_crash_report, "field 'mCrashReportPreference'");
		target.mPersonalizedContentPreference = finder.castView(view = finder.findRequiredView(source, R.id.preference_personalized_content, "field 'mPersonalizedContentPreference'"), R.id.preference_personalized_content, "field 'mPersonalizedContentPreference'");
		target.mPersonalizedAdsPreference = finder.castView(view = finder.findRequiredView(source, R.id.preference_personalized_ads, "field 'mPersonalizedAdsPreference'"), R.id.preference_personalized_ads, "field 'mPersonalizedAdsPreference'");
		// The privacy data row is used both as a field and as a click target, so the found view
		// stays in view for the listener below.
		target.mPrivacyDataManagePreference = finder.castView(view = finder.findRequiredView(source, R.id.preference_privacy_data, "field 'mPrivacyDataManagePreference' and method 'onClick'"), R.id.preference_privacy_data, "field 'mPrivacyDataManagePreference'");
		// Kept so clearFields can detach this row's listener later.
		unbinder.dataManageView = view;
		// The debouncing listener drops a click that arrives while a previous debounced click is
		// still pending, so a quick double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		// These four rows are click targets only; no activity field is assigned for them.
		view = finder.findRequiredView(source, R.id.preference_clear_cookies, "method 'onClick'");
		unbinder.clearCookiesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.preference_user_agreement, "method 'onClick'");
		unbinder.userAgreementView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.preference_account_privacy_agreement, "method 'onClick'");
		unbinder.accountAgreementView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.preference_privacy_policy, "method 'onClick'");
		unbinder.privacyPolicyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		return unbinder;
	}

	/**
	 * A protected factory, so a subclass binder can return its own SettingsBindings subclass.
	 */
	protected SettingsBindings<T> createBindings(T target) {
		return new SettingsBindings<T>(target);
	}

	/**
	 * Holds the target and the clickable views between bind and unbind.
	 */
	protected static class SettingsBindings<T extends PrivacySettingsActivity> implements Unbinder {
		private T target;
		View dataManageView;
		View clearCookiesView;
		View userAgreementView;
		View accountAgreementView;
		View privacyPolicyView;

		protected SettingsBindings(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The null target marks bindings as already cleared, so unbind can run only once.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			clearFields(target);

			target = null;
		}

		/**
		 * The data row's listener is detached before its field is nulled, because the field and
		 * the stored view refer to the same row.
		 */
		protected void clearFields(T target) {
			target.mUserExpProPreference = null;
			target.mCrashReportPreference = null;
			target.mPersonalizedContentPreference = null;
			target.mPersonalizedAdsPreference = null;
			dataManageView.setOnClickListener(null);
			target.mPrivacyDataManagePreference = null;
			clearCookiesView.setOnClickListener(null);
			userAgreementView.setOnClickListener(null);
			accountAgreementView.setOnClickListener(null);
			privacyPolicyView.setOnClickListener(null);
		}
	}
}
