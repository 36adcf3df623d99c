/*
 * Manages five app shortcut slots whose package names are stored through ShortAppPrefs. The
 * constructor inflates the layout and wires every icon and delete badge to this view. If no slot
 * is filled yet, it seeds the slots from recent usage, loads all five slots, and registers a
 * preference listener so that later changes reload them. Each app icon's tag holds its slot's
 * package name, or null for an empty slot, and clicks, removal and delete mode all read that tag.
 * A long press enters delete mode: filled slots show a badge and their rows shake. release() must
 * be called to unregister the listener.
 */
package com.taldario.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldario.common.util.CommonUtils;
import com.taldario.common.imageloader.BitmapUtils;
import com.taldario.core.apps.PackageQueries;
import com.taldario.lock.unlock.PendingUnlockAction;
import com.taldario.locker.R;
import com.taldario.stats.EventReporter;
import com.taldario.shortapp.ShortAppPrefs;
import com.taldario.stats.HourlyStatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutAppView extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {
    private Context context;
    private ImageView appIcon1;
    private ImageView appIcon2;
    private ImageView appIcon3;
    private ImageView appIcon4;
    private ImageView appIcon5;
    private ImageView deleteIcon1;
    private ImageView deleteIcon2;
    private ImageView deleteIcon3;
    private ImageView deleteIcon4;
    private ImageView deleteIcon5;
    private View appRow1;
    private View appRow2;
    private View appRow3;
    private View appRow4;
    private View appRow5;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Keyed by package name so that removing one slot can cancel just that slot's shake animation.
     */
    private Map<String, AnimatorSet> animators;
    /**
     * Called with the 1-based slot number when an empty slot is tapped, and with -1 after an app
     * is launched.
     */
    private OnItemClickListener itemClickListener;

    public ShortcutAppView(Context context) {
        this(context, null);
    }

    public ShortcutAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_shortcut_app, this);
        appRow1 = findViewById(R.id.rl_app1);
        appRow2 = findViewById(R.id.rl_app2);
        appRow3 = findViewById(R.id.rl_app3);
        appRow4 = findViewById(R.id.rl_app4);
        appRow5 = findViewById(R.id.rl_app5);

        appIcon1 = (ImageView) findViewById(R.id.img_short_app1);
        appIcon2 = (ImageView) findViewById(R.id.img_short_app2);
        appIcon3 = (ImageView) findViewById(R.id.img_short_app3);
        appIcon4 = (ImageView) findViewById(R.id.img_short_app4);
        appIcon5 = (ImageView) findViewById(R.id.img_short_app5);

        deleteIcon1 = (ImageView) findViewById(R.id.img_short_delete1);
        deleteIcon2 = (ImageView) findViewById(R.id.img_short_delete2);
        deleteIcon3 = (ImageView) findViewById(R.id.img_short_delete3);
        deleteIcon4 = (ImageView) findViewById(R.id.img_short_delete4);
        deleteIcon5 = (ImageView) findViewById(R.id.img_short_delete5);

        appIcon1.setOnClickListener(this);
        appIcon2.setOnClickListener(this);
        appIcon3.setOnClickListener(this);
        appIcon4.setOnClickListener(this);
        appIcon5.setOnClickListener(this);

        deleteIcon1.setOnClickListener(this);
        deleteIcon2.setOnClickListener(this);
        deleteIcon3.setOnClickListener(this);
        deleteIcon4.setOnClickListener(this);
        deleteIcon5.setOnClickListener(this);

        appIcon1.setOnLongClickListener(this);
        appIcon2.setOnLongClickListener(this);
        appIcon3.setOnLongClickListener(this);
        appIcon4.setOnLongClickListener(this);
        appIcon5.setOnLongClickListener(this);

        // Seeding runs before loading so that seeded apps appear at once. The listener is
        // registered last, and loadShortcuts reads the seeded values directly.
        initShortcuts();
        loadShortcuts();
        registerPreferenceListener();
    }

    // Fill the slots with recently used apps when none are stored yet
    private void initShortcuts() {
        // If any slot is already filled, the stored choices are kept as they are and no seeding
        // happens.
        if (ShortAppPrefs.getInstance().countSelected(context) > 0) {
            return;
        }
        // Gets up to five launchable packages ordered by foreground time over the last ten hours,
        // or null without usage access.
        List<String> apps = getRecentApps(context);
        ShortAppPrefs.getInstance().saveSlots(context, apps);
    }

    @Override
    public void onClick(View v) {
        // App icons report their own tag and slot number; delete badges empty the matching slot.
        int id = v.getId();
        switch (id) {
            case R.id.img_short_app1:
                handleAppClick((String) appIcon1.getTag(), 1);
                break;

            case R.id.img_short_app2:
                handleAppClick((String) appIcon2.getTag(), 2);
                break;

            case R.id.img_short_app3:
                handleAppClick((String) appIcon3.getTag(), 3);
                break;

            case R.id.img_short_app4:
                handleAppClick((String) appIcon4.getTag(), 4);
                break;

            case R.id.img_short_app5:
                handleAppClick((String) appIcon5.getTag(), 5);
                break;

            case R.id.img_short_delete1:
                removeShortcut(appIcon1, deleteIcon1);
                break;

            case R.id.img_short_delete2:
                removeShortcut(appIcon2, deleteIcon2);
                break;

            case R.id.img_short_delete3:
                removeShortcut(appIcon3, deleteIcon3);
                break;

            case R.id.img_short_delete4:
                removeShortcut(appIcon4, deleteIcon4);
                break;

            case R.id.img_short_delete5:
                removeShortcut(appIcon5, deleteIcon5);
                break;
            default:
                break;
        }
    }

    private void removeShortcut(ImageView appIcon, View deleteIcon) {
        EventReporter.recordEvent(1517);
        com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_app_delete");

        // The tag must be read before it is cleared below, because it is the key both for the
        // stored slot and for the animator map.
        String tag = (String) appIcon.getTag();

        // Remove app and slot
        appIcon.setTag(null);
        appIcon.setImageResource(R.drawable.ic_short_plus);
        deleteIcon.setVisibility(INVISIBLE);
        ShortAppPrefs.getInstance().removeApp(getContext(), tag);

        // Cancelling the set also fires its end listener, which resets the row's rotation and
        // offset and sets the badge to GONE.
        if (animators != null){
            AnimatorSet set = animators.get(tag);
            if (set != null) set.cancel();
        }
    }

    private void handleAppClick(String tag, int pos) {
        // In delete mode, taps on filled slots do nothing, but taps on empty slots are still
        // reported to the listener.
        if (isDeleteMode() && !TextUtils.isEmpty(tag)) {
            return;
        }

        if (!TextUtils.isEmpty(tag)) {
            // Launch app
            launchApp(tag);
            // -1 tells the listener that an app was launched. For example, tapping an empty slot 3
            // reports 3, while tapping slot 3 holding a package launches it and reports -1.
            pos = -1;
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.img_short_app1:
            case R.id.img_short_app2:
            case R.id.img_short_app3:
            case R.id.img_short_app4:
            case R.id.img_short_app5:
                EventReporter.recordEvent(1516);
                com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_app_long");

                showDeleteIcons();
                break;
            default:
                break;
        }
        // Consuming the long press keeps the matching click from also firing.
        return true;
    }

    private void showDeleteIcons() {
        // Returning early keeps the running shake animations from being rebuilt and restarted on a
        // second long press.
        if (isDeleteMode()) return;

        if (animators == null){
            animators = new HashMap<>();
        }
        // The map is rebuilt on every entry to delete mode, and only slots with a non-null tag get
        // a badge and an animator.
        animators.clear();

        if (appIcon1.getTag() != null){
            deleteIcon1.setVisibility(VISIBLE);
            animators.put((String) appIcon1.getTag(), createShakeAnimator(appRow1, deleteIcon1));
        }

        if (appIcon2.getTag() != null){
            deleteIcon2.setVisibility(VISIBLE);
            animators.put((String) appIcon2.getTag(), createShakeAnimator(appRow2, deleteIcon2));
        }

        if (appIcon3.getTag() != null){
            deleteIcon3.setVisibility(VISIBLE);
            animators.put((String) appIcon3.getTag(), createShakeAnimator(appRow3, deleteIcon3));
        }

        if (appIcon4.getTag() != null){
            deleteIcon4.setVisibility(VISIBLE);
            animators.put((String) appIcon4.getTag(), createShakeAnimator(appRow4, deleteIcon4));
        }

        if (appIcon5.getTag() != null){
            deleteIcon5.setVisibility(VISIBLE);
            animators.put((String) appIcon5.getTag(), createShakeAnimator(appRow5, deleteIcon5));
        }

        startShakeAnimations();
    }

    /**
     * Hides all five badges, then cancels every shake; each set's end listener resets its row's
     * transform.
     */
    public void hideDeleteIcons() {
        deleteIcon1.setVisibility(GONE);
        deleteIcon2.setVisibility(GONE);
        deleteIcon3.setVisibility(GONE);
        deleteIcon4.setVisibility(GONE);
        deleteIcon5.setVisibility(GONE);

        stopShakeAnimations();
    }

    /**
     * No separate flag exists: delete mode is derived from the views, and one visible badge is
     * enough. A badge set to INVISIBLE by removeShortcut does not count.
     */
    private boolean isDeleteMode() {
        int v1 = deleteIcon1.getVisibility();
        int v2 = deleteIcon2.getVisibility();
        int v3 = deleteIcon3.getVisibility();
        int v4 = deleteIcon4.getVisibility();
        int v5 = deleteIcon5.getVisibility();

        return (v1 == VISIBLE || v2 == VISIBLE || v3 == VISIBLE || v4 == VISIBLE || v5 == VISIBLE);
    }

    private void setShortcutApp(ImageView appIcon, String pkg) {
        // A null package marks the slot as empty: it shows the plus icon and gets a null tag.
        if (pkg == null) {
            appIcon.setImageResource(R.drawable.ic_short_plus);
            appIcon.setTag(null);
            return;
        }
        try {
            PackageManager pm = getContext().getPackageManager();
            // Throws NameNotFoundException when the stored package is no longer installed. The
            // catch below then empties the slot and removes the package from the stored slots.
            Drawable icon = pm.getApplicationInfo(pkg, 0).loadIcon(pm);
            appIcon.setImageBitmap(BitmapUtils.drawableToBitmap(icon, getContext()));
            appIcon.setTag(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            appIcon.setImageResource(R.drawable.ic_short_plus);
            appIcon.setTag(null);
            // Delete app from slot
            ShortAppPrefs.getInstance().removeApp(getContext(), pkg);
        }
    }

    private void launchApp(String tag) {
        // getLaunchIntentForPackage returns null for a package with no launcher activity. The
        // intent is passed to PendingUnlockAction rather than started here.
        Intent intent = getContext().getPackageManager()
                .getLaunchIntentForPackage(tag);
        PendingUnlockAction.getInstance().launchIntent(getContext(), intent);
        EventReporter.recordEvent(1515);
        com.taldario.stats2.EventReporter.reportAction("lock_shortcut", "shortcut_app_start");
    }

    private void loadShortcuts() {
        ShortAppPrefs prefs = ShortAppPrefs.getInstance();
        String app1 = prefs.getSlotApp(getContext(), 1);
        String app2 = prefs.getSlotApp(getContext(), 2);
        String app3 = prefs.getSlotApp(getContext(), 3);
        String app4 = prefs.getSlotApp(getContext(), 4);
        String app5 = prefs.getSlotApp(getContext(), 5);
        // The raw stored values are reported before setShortcutApp may drop uninstalled packages
        // from them.
        HourlyStatsReporter.reportFilledSlots(app1,app2,app3,app4,app5);
        setShortcutApp(appIcon1, app1);
        setShortcutApp(appIcon2, app2);
        setShortcutApp(appIcon3, app3);
        setShortcutApp(appIcon4, app4);
        setShortcutApp(appIcon5, app5);
    }

    private void registerPreferenceListener() {
        // The listener is created once and reused, so unregisterPreferenceListener removes the
        // same instance that was registered.
        if (preferenceListener == null) {
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                      String key) {
                    // A null key is ignored. Any other change, to any key, reloads all five slots.
                    if (key == null) return;

                    loadShortcuts();
                }
            };
        }
        ShortAppPrefs.registerListener(getContext(), preferenceListener);
    }

    private void unregisterPreferenceListener() {
        if (preferenceListener != null) {
            ShortAppPrefs.unregisterListener(getContext(), preferenceListener);
        }
    }

    /**
     * Stops preference changes from reaching this view; call it when the view is discarded.
     */
    public void release(){
        unregisterPreferenceListener();
    }

    private void startShakeAnimations(){
        if (animators == null) return;

        for (String tag: animators.keySet()){
            AnimatorSet set = animators.get(tag);
            // The AnimatorSet's duration is applied to each of its child animators, so every shake
            // cycle lasts 200 ms.
            set.setDuration(200);
            set.start();
        }
    }

    private void stopShakeAnimations(){
        if (animators == null) return;

        for (String tag: animators.keySet()){
            AnimatorSet set = animators.get(tag);
            set.cancel();
        }
    }

    private AnimatorSet createShakeAnimator(final View target, final View hideView){
        AnimatorSet set = new AnimatorSet();

        // The row rotates by at most 1.5 degrees either way and moves by at most 1.2 px in x and 1
        // px in y, all three at the same time.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(target, View.ROTATION,
                0, 1, 1.5f, 1, 0, -1, -1.5f, -1, 0);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(target,
                View.TRANSLATION_X, 0, 0.6f, 1.2f, 0.6f, 0);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(target,
                View.TRANSLATION_Y, 0, 0.5f, 1, 0.5f, 0);
        set.playTogether(rotateAnim, translationXAnim, translationYAnim);

        // A repeat count of 150 gives 151 cycles, so at 200 ms each the shake ends on its own
        // after about 30.2 seconds.
        rotateAnim.setRepeatCount(150);
        translationXAnim.setRepeatCount(150);
        translationYAnim.setRepeatCount(150);

        // This runs on a natural end and on cancel alike. It resets the row and sets the badge to
        // GONE, so delete mode ends on its own once the shaking runs out.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null){
                    target.setRotation(0f);
                    target.setTranslationX(0f);
                    target.setTranslationY(0f);
                }

                if (hideView != null){
                    hideView.setVisibility(GONE);
                }
            }
        });
        return set;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<String> getRecentApps(Context context) {
        if (!CommonUtils.hasUsageAccess(context)) {
            return null;
        }

        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // 1000*3600*10 = 36,000,000 ms, which is ten hours and still fits in an int. Daily buckets
        // can overlap this window, so the same package may appear more than once.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time-1000*3600*10, time);
        List<String> recents = new ArrayList<>();
        if(stats != null && stats.size() > 0) {
            final PackageManager pm = context.getPackageManager();
            List<String> homeNames = PackageQueries.getHomePackageNames(context);
            // Most foreground time first
            Collections.sort(stats, new Comparator<UsageStats>() {
                @Override
                public int compare(UsageStats lhs, UsageStats rhs) {
                    if (lhs.getTotalTimeInForeground() < rhs.getTotalTimeInForeground()) {
                        return 1;
                    }
                    if (lhs.getTotalTimeInForeground() > rhs.getTotalTimeInForeground()) {
                        return -1;
                    }
                    return 0;
                }
            });

            for (UsageStats stat : stats) {
                String pkg = stat.getPackageName();
                // The loop skips home-screen packages, this app, packages with no launch intent
                // and duplicates, and stops at the fifth accepted package.
                if (!homeNames.contains(pkg)) {
                    if (!TextUtils.equals(pkg, context.getPackageName()) && pm.getLaunchIntentForPackage(pkg) != null) {
                        if (!recents.contains(pkg)) {
                            recents.add(pkg);
                            if(recents.size() >= 5){
                                break;
                            }
                        }
                    }
                }
            }
            if (recents.size() > 5) {
                recents = recents.subList(0, 5);
            }
        }
        return recents;
    }

    public void setOnShortcutAppItemClick(OnItemClickListener listener) {
        // Only one listener is held; setting a new one replaces the previous one.
        this.itemClickListener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
