/*
 * Drives the app-lock list, which is one list of AppInfo entries whose package name decides the
 * row kind. An entry can be a promotion or permission card, one of four section headers keyed by
 * fixed strings, or an ordinary app row with a lock toggle. getItemViewType maps each key to a
 * type, onCreateViewHolder inflates by that type, and onBindViewHolder fills the permission cards
 * and app rows. Tapping an app row flips its lock view, tells the AppLockListener, and then marks
 * every entry with the same package name. The list is held by reference, so rows removed here also
 * disappear from the caller's list.
 */
package com.taldario.applock.adapter;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldario.applock.apps.LockPermissionHelper;
import com.taldario.common.imageloader.DbHelper;
import com.taldario.common.model.AppInfo;
import com.taldario.locker.R;
import com.taldario.stats.LockerStatsLogger;

import java.util.Iterator;
import java.util.List;

/**
 * App List Adapter
 */
public class AppRecycleViewAdapter extends RecyclerView.Adapter {
	/**
	 * Held by reference and changed in place by the permission-removal paths, so it must be a
	 * mutable list for those paths to work.
	 */
	private List<AppInfo> items;
	private Context context;
	private DbHelper iconLoader;
	/**
	 * Both positions are set as a side effect of getItemViewType when a header row is typed; -1
	 * means that header has not been met since the last updateItems.
	 */
	private int recommendPosition = -1;
	private int otherPosition = -1;
	/**
	 * Bound to the main looper so the delayed refresh in setSameAppLocked runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	public AppLockListener listener;
	/**
	 * Holds the last permission key that getItemViewType met. It is null until a permission row
	 * has been typed.
	 */
	private String permissionKey;

	public interface AppLockListener {
		void onLockChanged(AppInfo info, boolean lock);
	}

	public AppRecycleViewAdapter(Context context, List<AppInfo> list) {
		this.context = context;
		this.items = list;
		iconLoader = new DbHelper(context);
	}

	/**
	 * Resets the header positions because they index the old list. It does not call
	 * notifyDataSetChanged, so the caller must do that.
	 */
	public void updateItems(List<AppInfo> list) {
		recommendPosition = -1;
		otherPosition = -1;
		this.items = list;
	}

	// view types: 100 recommend, 101 all, 102 permission, 106 locked, 107 unlocked
	@Override
	public int getItemViewType(int position) {
		// Keys are tested in order, and promotion keys come first, so a key accepted by
		// isPromotionType is never treated as a header. For example, "other" at position 12 sets
		// otherPosition to 12 and returns 101. Any unmatched key falls through to the base
		// adapter, which returns 0.
		String key = items.get(position).getPackageName();
		if (LockPermissionHelper.isPromotionType(key)) {
			permissionKey = key;
			return 102;
		} else if (TextUtils.equals(key, "recommend")) {
			recommendPosition = position;
			return 100;
		} else if (TextUtils.equals(key, "other")) {
			otherPosition = position;
			return 101;
		} else if (TextUtils.equals(key, "app_lock")) {
			return 106;
		} else if (TextUtils.equals(key, "app_unlock")) {
			return 107;
		}
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View view;
		// The four header types share one layout and differ only in label. Any other type,
		// including the 0 from the base adapter, gets the app row layout.
		switch (viewType) {
			case 102:
				view =
				LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applock_permission, parent, false);
				viewHolder = new PermissionViewHolder(view);
				break;

			case 100:
				view =
				LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applock_division, parent, false);
				((TextView) view.findViewById(R.id.m_text_divison)).setText(R.string.recommend_to_lock);
				viewHolder = new DivisionViewHolder(view);
				break;

			case 101:
				view =
				LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applock_division, parent, false);
				((TextView) view.findViewById(R.id.m_text_divison)).setText(R.string.type_all);
				viewHolder = new DivisionViewHolder(view);
				break;
			case 106:
				view =
						LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applock_division, parent, false);
				((TextView) view.findViewById(R.id.m_text_divison)).setText(R.string.type_locked);
				viewHolder = new DivisionViewHolder(view);
				break;
			case 107:
				view =
						LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_applock_division, parent, false);
				((TextView) view.findViewById(R.id.m_text_divison)).setText(R.string.type_unlock);
				viewHolder = new DivisionViewHolder(view);
				break;
			default:
				view =
						LayoutInflater.from(parent.getContext()).inflate(R.layout.applock_item_app, parent, false);
				viewHolder = new AppViewHolder(view);
				break;
		}
		return viewHolder;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
		final AppInfo info = items.get(i);
		// getItemViewType is called again here, so its side effects on permissionKey and the
		// header positions repeat on every bind.
		switch (getItemViewType(i)) {
			case 102 :
				PermissionViewHolder holder = (PermissionViewHolder) viewHolder;
				// Only the "rate_us" branch changes the background image's layout params and scale
				// type. Every bind first restores the layout defaults, so a recycled holder starts clean.
				holder.resetDefaults();
				// Only three promotion keys set colors and text. For any other promotion key, a
				// recycled card keeps the colors and text from its last bind, except for what
				// resetDefaults restored.
				if (TextUtils.equals(info.getPackageName(), LockPermissionHelper.PIS_AC)) {
					holder.mParentLayout.setBackgroundColor(context.getResources().getColor(R.color.al_green));
					holder.mPermissionTitle.setText(R.string.permission_accessibility_service_title);
					holder.mPermissionMessage.setText(R.string.permission_accessibility_service_summary);
					holder.mPermissionBg.setImageResource(R.drawable.applock_pe_lock_bg);
				} else if (TextUtils.equals(info.getPackageName(), LockPermissionHelper.PIS_US)) {
					holder.mParentLayout.setBackgroundColor(context.getResources().getColor(R.color.permission_usage_bg));
					holder.mPermissionTitle.setText(R.string.permission_usage_status_title);
					holder.mPermissionMessage.setText(R.string.permission_usage_status_message);
					holder.mPermissionBg.setImageResource(R.drawable.applock_pe_usage_bg);
				} else if (TextUtils.equals(info.getPackageName(), LockPermissionHelper.RATE_US)) {
					holder.mParentLayout.setBackgroundColor(context.getResources().getColor(R.color.permission_star_bg));
					holder.mPermissionRight.setText(R.string.settings_rate_us);
					holder.mPermissionTitle.setText(R.string.settings_rate_us);
					holder.mPermissionMessage.setText(R.string.permission_rate_us_message);
					// Casting to RelativeLayout.LayoutParams requires mPermissionBg to sit in a
					// RelativeLayout. The params are changed in place and set back so the new size
					// and rule take effect.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mPermissionBg.getLayoutParams();
					params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					holder.mPermissionBg.setScaleType(ImageView.ScaleType.FIT_START);
					holder.mPermissionBg.setLayoutParams(params);
					holder.mPermissionBg.setImageResource(R.drawable.applock_pe_star_bg);
				}
				// Runs on every bind, so scrolling a card out of view and back logs it again.
				LockerStatsLogger.logPermissionShown(info.getPackageName());
				holder.mPermissionLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LockerStatsLogger.logPermissionLater(info.getPackageName());
						// Removes this row's own item.
						items.remove(info);
						// No position is tracked for the removed row, so the whole list is
						// refreshed.
						notifyDataSetChanged();
					}
				});

				holder.mPermissionRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LockPermissionHelper.onPromotionClicked(context, info.getPackageName());
					}
				});

				break;
			case 100:
				break;
			case 101:
				break;
			case 106:
				break;
			case 107:
				break;
			default:
				final AppViewHolder appHolder = (AppViewHolder)viewHolder;
				// Clears any background left by a recycled holder before the icon is loaded. The
				// icon is keyed by the component's flattened package/class string.
				appHolder.mIcon.setBackgroundDrawable(null);
				ComponentName componentName = new ComponentName(info.getPackageName(), info.getClassName());
				iconLoader.display(componentName.flattenToString(), appHolder.mIcon);
				appHolder.mAppName.setText(info.getLabel());
				appHolder.mAppLock.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_app_lock));
				// Holders are recycled, so the toggle must be set from the model on each bind.
				appHolder.mAppLock.setSelected(info.isSelected());
				appHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The new state is taken from the view's selected state, not
						// info.isSelected(). The view is updated first, then the listener, then the
						// model.
						boolean lock = !appHolder.mAppLock.isSelected();
						appHolder.mAppLock.setSelected(lock);
						if (listener != null) {
							listener.onLockChanged(info, lock);
						}

						// setSameAppLocked runs after the listener, so the listener sees info
						// before its selected flag changes.
						setSameAppLocked(lock, info);
					}
				});
				break;
		}
	}

	/**
	 * Drops every promotion row that LockPermissionHelper says to hide. It goes through the
	 * iterator so that removing while looping is allowed, and it refreshes only when at least one
	 * row went.
	 */
	public void onPermissionChanged() {
		if (items == null) {
			return;
		}
		boolean changed = false;
		Iterator<AppInfo> iterator = items.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().getPackageName();
			if (LockPermissionHelper.isPromotionType(key) && LockPermissionHelper.shouldHidePromotion(context, key)) {
				iterator.remove();
				changed = true;
			}
		}
		if (changed) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes just the first promotion row found and refreshes even when none matched.
	 */
	private void removePermissionItem() {
		if (items == null || items.isEmpty()) {
			return;
		}
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			AppInfo info = (AppInfo) iterator.next();
			if (LockPermissionHelper.isPromotionType(info.getPackageName())) {
				iterator.remove();
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the entries that share the tapped package. With one match only the tapped view needed
	 * changing, and it is already updated. With two or more, for example the same package listed
	 * under two headers, the other rows are refreshed 200 ms later.
	 */
	private void setSameAppLocked(final boolean isLocked, final AppInfo info) {
		int i = 0;
		String key = info.getPackageName();
		for (AppInfo appInfo : items) {
			if (TextUtils.equals(key, appInfo.getPackageName())) {
				appInfo.setSelected(isLocked);
				i++;
			}
		}
		if (i >= 2){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			}, 200);
		}
	}

	/**
	 * Unlike setSameAppLocked, this always refreshes at once, whatever the number of matching
	 * entries.
	 */
	public void setAppLocked(boolean isLocked, AppInfo info) {
		String key = info.getPackageName();
		for (AppInfo appInfo : items) {
			if (TextUtils.equals(key, appInfo.getPackageName())) {
				appInfo.setSelected(isLocked);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setListener(AppLockListener listener) {
		this.listener = listener;
	}

	/**
	 * The fields are left package-visible so the binder class in this package can assign and clear
	 * them.
	 */
	class AppViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.m_view_line)
		View mViewLine;
		@BindView(R.id.m_icon)
		ImageView mIcon;
		@BindView(R.id.m_packname)
		TextView mAppName;
		@BindView(R.id.m_app_lock)
		ImageView mAppLock;
		@BindView(R.id.m_root_layout)
		RelativeLayout mRootLayout;

		public AppViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}

	class DivisionViewHolder extends RecyclerView.ViewHolder {
		public DivisionViewHolder(View itemView) {
			super(itemView);
		}
	}

	class PermissionViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.m_parent_layout)
		View mParentLayout;
		@BindView(R.id.m_permission_title)
		TextView mPermissionTitle;
		@BindView(R.id.m_permission_message)
		TextView mPermissionMessage;
		@BindView(R.id.m_permission_left)
		TextView mPermissionLeft;
		@BindView(R.id.m_permission_right)
		TextView mPermissionRight;
		@BindView(R.id.applock_permission_bg)
		ImageView mPermissionBg;
		private CharSequence mDefaultRightText;
		private int mDefaultWidth;
		private int mDefaultHeight;
		private int mDefaultLeftRule;
		private ImageView.ScaleType mDefaultScaleType;

		/**
		 * The defaults are captured straight after binding, before any bind changes them, so
		 * resetDefaults can undo the rate_us changes when the holder is reused.
		 */
		public PermissionViewHolder(final View view) {
			super(view);
			ButterKnife.bind(this, view);
			mDefaultRightText = mPermissionRight.getText();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPermissionBg.getLayoutParams();
			mDefaultWidth = params.width;
			mDefaultHeight = params.height;
			// getRules is indexed by rule verb. A stored 0 means the rule is unset, and passing 0
			// back to addRule in resetDefaults clears it.
			mDefaultLeftRule = params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT];
			mDefaultScaleType = mPermissionBg.getScaleType();
		}

		private void resetDefaults() {
			mPermissionRight.setText(mDefaultRightText);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPermissionBg.getLayoutParams();
			params.width = mDefaultWidth;
			params.height = mDefaultHeight;
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, mDefaultLeftRule);
			mPermissionBg.setScaleType(mDefaultScaleType);
			mPermissionBg.setLayoutParams(params);
		}
	}
}
