/*
 * Keeps an ordered, synchronized list of BatteryItem cards for a RecyclerView and picks a layout
 * and holder for each integer card type. addCard filters each new item, lets isDuplicate and
 * mergeCard fold it into an existing card or reject it, and otherwise inserts it after any type 9
 * and type 10 card. It then posts count and position events on the EventBus. Removals go through
 * removeAt, either directly or through scheduleRemoval, which queues a Runnable on the adapter's
 * Handler under a per-type token so that a later addCard of type 0 or 6 can cancel it. canShow
 * rates a candidate type against the cards already listed, and the CardListener is told of inserts
 * and removals until release clears it.
 */
package com.taldario.battery;

import com.taldario.stats.EventReporter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.battery.model.BatteryEvent;
import com.taldario.battery.model.BatteryItem;
import com.taldario.battery.model.DismissibleCardItem;
import com.taldario.battery.model.NotificationCardItem;
import com.taldario.battery.viewholder.AppLockHolder;
import com.taldario.battery.viewholder.AvailableTimeHolder;
import com.taldario.battery.viewholder.BatteryBaseHolder;
import com.taldario.battery.viewholder.BatteryTimeHolder;
import com.taldario.battery.viewholder.EmptyViewHolder;
import com.taldario.battery.viewholder.FloatingHolder;
import com.taldario.battery.viewholder.InfoHolder;
import com.taldario.battery.viewholder.JunkHolder;
import com.taldario.battery.viewholder.LockPassViewHolder;
import com.taldario.battery.viewholder.MemoryBoostHolder;
import com.taldario.battery.viewholder.MusicGuideViewHolder;
import com.taldario.battery.viewholder.NotifyMsgHolder;
import com.taldario.battery.viewholder.NotificationCleanerViewHolder;
import com.taldario.battery.viewholder.NotifyGuideViewHolder;
import com.taldario.battery.viewholder.NotifyReplyViewHolder;
import com.taldario.battery.viewholder.PointAdViewHolder;
import com.taldario.battery.viewholder.PushViewHolder;
import com.taldario.battery.viewholder.SceneBoosterHolder;
import com.taldario.battery.viewholder.UsageStatusViewHolder;
import com.taldario.battery.viewholder.WarnViewHolder;
import com.taldario.battery.viewholder.WeatherHolder;
import com.taldario.battery.widget.BatteryTimeView;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.instantlyreply.AppPackageFilter;
import com.taldario.instantlyreply.NotificationMerger;
import com.taldario.locker.R;
import com.taldario.notification.model.NotificationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatteryCardAdapter2 extends RecyclerView.Adapter {
    private CardListener listener;
    private boolean muted;

    /**
     * Bound to the thread that builds the adapter; it runs the removals queued by scheduleRemoval,
     * and onDetachedFromRecyclerView drops every callback still pending on it.
     */
    private Handler handler = new Handler();

    /** A card that shows the memory clean the lock screen runs. */
    public interface OptimizeCard {
        void onBatteryChanged(BatteryEvent event);

        void startKill();

        void finishKill(boolean done, long cleanedSize);
    }

    /**
     * Set by bindHolder to the most recently bound holder that implements OptimizeCard; null until
     * such a holder has been bound.
     */
    private OptimizeCard optimizeCard;

    public OptimizeCard getOptimizeCard() {
        return optimizeCard;
    }

    /**
     * Removal is queued on the handler rather than done at once, so it runs on the handler's
     * thread about 1 ms later.
     */
    public void removeCardType(int type) {
        scheduleRemoval(type);
    }

    public interface CardListener {
        void onCardsChanged();
        void onCardRemoved(int type);
    }

    private Context context;
    /**
     * List order is display order: index i in this list is adapter position i, so every insert,
     * set and remove here is paired with the matching notify call.
     */
    private final List<BatteryItem> cards = Collections.synchronizedList(new ArrayList<BatteryItem>());
    private BatteryTimeView timeView;
    /**
     * The three tokens tag queued removals of types 0, 6 and 7, so handler callbacks can be
     * cancelled per type; cancelPending only clears the type 0 and type 6 tokens.
     */
    private final Object defaultToken = new Object();
    private final Object type6Token = new Object();
    private final Object type7Token = new Object();

    public BatteryCardAdapter2(Context context) {
        this.context = context;
        // Built up front so getTimeView returns a view before any holder exists; each type 6
        // holder created later replaces it.
        timeView = new BatteryTimeView(context);
        setHasStableIds(true);
    }

    public BatteryTimeView getTimeView() {
        return timeView;
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder. Layouts are inflated with
     * attachToRoot false because the RecyclerView attaches the view itself; any type without a
     * case yields null.
     */
    public BatteryBaseHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_available_view, parent, false);
                return new AvailableTimeHolder(view);
            }
            case 6: {
                // Overwrites the timeView field, so getTimeView afterwards returns the view of the
                // newest type 6 holder.
                timeView = new BatteryTimeView(context);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                timeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                return new BatteryTimeHolder(timeView);
            }
            case 9: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_cardview_pass_system, parent, false);
                return new LockPassViewHolder(view);
            }

            case 10: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_cardview_notify, parent, false);
                return new NotifyMsgHolder(view);
            }

            case 14: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_junk_file, parent, false);
                return new JunkHolder(view);
            }
            case 15: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_music_new, parent, false);
                return new MusicGuideViewHolder(view);
            }
            case 16: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_rocket_clear, parent, false);
                return new EmptyViewHolder(view);
            }

            case 17: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_usage_status, parent, false);
                return new UsageStatusViewHolder(view);
            }
            case 19: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_floating, parent, false);
                return new FloatingHolder(view);
            }
            case 7: {
                View view = LayoutInflater.from(context).inflate(R.layout.battery_locker_item_container_message, parent, false);
                return new InfoHolder(view);
            }
            case 13: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_memory_boost, parent, false);
                return new MemoryBoostHolder(view);
            }
            case 8: {
                View view = LayoutInflater.from(context).inflate(R.layout.battery_locker_item_container_scene, parent, false);
                return new SceneBoosterHolder(view);
            }
            case 18: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_warn_weather, parent, false);
                return new WarnViewHolder(view);
            }
            case 20: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_daily_weather, parent, false);
                return new WeatherHolder(view);
            }
            case 21: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_push_msg, parent, false);
                return new PushViewHolder(view);
            }
            case 23: {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_card_app_lock_guide, parent, false);
                return new AppLockHolder(view);
            }
            // Cases 24 to 27 have no braces, so view is declared in the shared switch scope and
            // the later cases reuse it by assignment.
            case 24:
                View view = LayoutInflater.from(context).inflate(R.layout.layout_notify_guide_card, parent, false);
                return new NotifyGuideViewHolder(view);
            case 25:
                view = LayoutInflater.from(context).inflate(R.layout.layout_card_point_ad, parent, false);
                return new PointAdViewHolder(view);
            case 26:
                view = LayoutInflater.from(context).inflate(R.layout.layout_card_notification_clean, parent, false);
                return new NotificationCleanerViewHolder(view);
            case 27:
                view = LayoutInflater.from(context).inflate(R.layout.layout_reply_cardview_notify, parent, false);
                return new NotifyReplyViewHolder(view);
        }
        return null;
    }

    /**
     * Synchronized on the adapter, like removeAt and removeReplyCard, so these list edits and
     * their notify calls do not interleave.
     */
    public synchronized void addCard(BatteryItem item) {
        //过滤卡片
        if (indexOfType(10) != -1 || indexOfType(27) != -1) {
            // While a type 10 or 27 card is listed, only types 20, 18, 3, 10 and 27 get through.
            // For example, a type 13 item is dropped silently, but a type 20 item continues.
            boolean isWeather = item.getType() == 20;
            boolean isWarn = item.getType() == 18;
            boolean isAvailable = item.getType() == 3;
            boolean isNotifyDismissible = item.getType() == 10 || item.getType() == 27;
            if (!isWeather && !isWarn && !isAvailable && !isNotifyDismissible) {
                return;
            }
        }

        // A merged or rejected item adds no row and fires no listener or event.
        if (isDuplicate(item)) {
            return;
        }
        // A queued removal deletes the first card of its type when it runs, which could be this
        // new card, so removals pending for types 0 and 6 are cancelled first.
        cancelPending(item.getType());
        // The position starts at the top and moves below a type 9 card, then below a type 10 card
        // for any other type. For example, with [9, 10, 20] a type 18 item lands at 2, giving [9,
        // 10, 18, 20]; with [9, 20] a type 10 item lands at 1.
        int index = 0;
        int idx;

        if ((idx = indexOfType(9)) != -1) {
            index = idx + 1;
        }

        if (item.getType() != 10) {
            if ((idx = indexOfType(10)) != -1) {
                index = idx + 1;
            }
        }
        cards.add(index, item);
        notifyItemInserted(index);
        notifyCountChanged();
        if (listener != null) {
            listener.onCardsChanged();
        }
        // A type 27 item must be a NotificationCardItem or the cast throws; event 367 carries its
        // info, the same event mergeCard posts when it folds a notification.
        if (27 == item.getType()) {
            NotificationInfo info = ((NotificationCardItem) item).getNotificationInfo();
            EventBus.getDefault().post(new BusEvent(367, info));
        }
        // Event 338 carries the index where the card was inserted.
        notifyCardPosition(index);
    }

    /**
     * Linear scan that returns the first matching position, or -1 when no card has the type.
     */
    public int indexOfType(int type) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getType() == type)
                return i;
        }
        return -1;
    }

    /**
     * Returns null for a position at or past the end; a negative position is passed on to
     * cards.get.
     */
    public BatteryItem getCard(int position) {
        if (cards.size() > position)
            return cards.get(position);
        return null;
    }

    /**
     * Returns true when the caller must not insert the item. Merge types are folded into an
     * existing card. Single-instance types are rejected if any card of that type exists.
     */
    public boolean isDuplicate(BatteryItem item) {
        switch (item.getType()) {
            // Merge group: mergeCard replaces or updates a matching card. Types not listed in
            // either group, such as 13, 14, 17, 19, 24 and 25, are never duplicates and are always
            // inserted.
            case 0:
            case 3:
            case 6:
            case 7:
            case 8:
            case 10:
            case 18:
            case 20:
            case 21:
            case 27:
                if (mergeCard(item)) {
                    return true;
                }
                break;
            // Single-instance group: any card of the same type blocks the new one, and the
            // existing card is left unchanged.
            case 9:
            case 15:
            case 16:
            case 23:
            case 26:
                for (int i = 0; i < cards.size(); i++) {
                    final BatteryItem ci = cards.get(i);
                    if (item.getType() == ci.getType()) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns true when the item was absorbed into an existing card; a false result lets addCard
     * insert it as a new row.
     */
    private boolean mergeCard(BatteryItem item) {
        if (!(item instanceof NotificationCardItem)) {
            // A card without a notification (battery, weather, warning) replaces its type's card.
            int i = indexOfType(item.getType());
            if (i != -1) {
                cards.set(i, item);
                notifyItemChanged(i);
                notifyCardPosition(i);
            }
            // True only when a card of that type existed and has just been replaced.
            return i != -1;
        }
        final NotificationCardItem nci = (NotificationCardItem) item;
        String text = nci.getTitle();
        // The notification's priority becomes the code for reportMissedEvent; only 1 and 2 produce
        // reports.
        int eventWhat = nci.getNotificationInfo().priority;
        for (int i = 0; i < cards.size(); i++) {
            final BatteryItem ci = cards.get(i);
            if (item.getType() == ci.getType()) {
                NotificationCardItem mci = (NotificationCardItem) ci;
                final NotificationInfo notificationInfo = nci.getNotificationInfo();
                final NotificationInfo ninfo = mci.getNotificationInfo();
                // For alert-once notifications the existing card's grouping key is its
                // notification key plus its category, or its contentText when category is empty.
                // Below SDK 24, WhatsApp keys use the trimmed text after the first '@' instead, so
                // contentText "x @ Team" gives "Team".
                if (notificationInfo.onlyAlertOnce) {
                    String c = TextUtils.isEmpty(ninfo.category) ? ninfo.contentText : ninfo.category;
                    if (Build.VERSION.SDK_INT < 24){
                        if (AppPackageFilter.isWhatsApp(ninfo.key)){
                            String[] s = ninfo.contentText.split("\\@");
                            if (s.length > 1) {
                                c = s[1].trim();
                            }
                        }
                    }
                    String deviceNotification = ninfo.key + c;

                    // When NotificationMerger treats the two as one entry, the card takes the
                    // merger's latest entry for that key in place and announces it with event 367.
                    // Otherwise the scan moves on without a report.
                    if (NotificationMerger.isSameEntry(ninfo, notificationInfo)) {
                        NotificationInfo newinfo = NotificationMerger.getLastEntry(deviceNotification);
                        EventBus.getDefault().post(new BusEvent(367, newinfo));
                        mci.setInfo(newinfo);
                        notifyItemChanged(i);
                        notifyCardPosition(i);
                        return true;
                    }
                } else {
                    // Without alert-once, a card of the same type whose title matches (null-safe
                    // comparison) is replaced by the new item outright.
                    if (TextUtils.equals(text, mci.getTitle())) {
                        cards.set(i, item);
                        notifyItemChanged(i);
                        notifyCardPosition(i);
                        return true;
                    } else {
                        // Reports fire inside the loop for every different-type card and every
                        // same-type card with another title, plus once more after the loop. For
                        // example, with cards [3, 20], an unmerged priority 2 item reports 3
                        // times.
                        reportMissedEvent(eventWhat);
                    }
                }
            } else {
                reportMissedEvent(eventWhat);
            }
        }
        reportMissedEvent(eventWhat);
        return false;
    }

    /**
     * Uses the same grouping key as mergeCard on both the removed notification and each type 27
     * card, and removes the first card whose key matches. Unlike removeAt, it does not call the
     * listener, and it posts the count event even when nothing was removed.
     */
    public synchronized void removeReplyCard(NotificationInfo notification) {
        int index = -1;
        for (int i = 0; i < cards.size(); i++) {
            final BatteryItem ci = cards.get(i);
            if (27 == ci.getType()) {
                //任意一条通知被移除时，查找是否对应着正在展示的通知
                NotificationInfo info = ((NotificationCardItem) ci).getNotificationInfo();
                String newNtKey;
                String oldNtKey;
                String c = TextUtils.isEmpty(notification.category) ? notification.contentText : notification.category;
                if (Build.VERSION.SDK_INT < 24){
                    if (AppPackageFilter.isWhatsApp(notification.key)){
                        String[] s = notification.contentText.split("\\@");
                        if (s.length > 1) {
                            c = s[1].trim();
                        }
                    }
                }
                newNtKey = notification.key + c;

                String cc = TextUtils.isEmpty(info.category) ? info.contentText : info.category;
                if (Build.VERSION.SDK_INT < 24){
                    if (AppPackageFilter.isWhatsApp(info.key)){
                        String[] s = info.contentText.split("\\@");
                        if (s.length > 1) {
                            cc = s[1].trim();
                        }
                    }
                }
                oldNtKey = info.key + cc;

                if (newNtKey != null) {
                    if (newNtKey.equals(oldNtKey)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        if (index >= 0) {
            cards.remove(index);
            notifyItemRemoved(index);
        }
        notifyCountChanged();
    }

    /**
     * Each recognised code records to both event reporters; any other value does nothing.
     */
    private void reportMissedEvent(int what) {
        if (what == 1) {
            EventReporter.recordEvent(1482);
            com.taldario.stats2.EventReporter.reportEvent("miss_call_show");
        } else if (what == 2) {
            EventReporter.recordEvent(1483);
            com.taldario.stats2.EventReporter.reportEvent("miss_sms_show");
        }
    }

    /**
     * The position must be valid, since cards.get is called without a bounds check.
     */
    public void bindHolder(BatteryBaseHolder holder, int position) {
        if (holder instanceof OptimizeCard) {
            optimizeCard = (OptimizeCard) holder;
        }
        holder.bind(cards.get(position));
    }

    /**
     * The base RecyclerView.Adapter implementation ignores payloads and calls
     * onBindViewHolder(holder, position), so every partial update becomes a full bind through
     * bindHolder.
     */
    public void bindWithPayloads(BatteryBaseHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an out-of-range position or a null entry; otherwise the card's own type,
        // which createHolder switches on.
        if (position >= 0 && position < getItemCount() && cards.get(position) != null) {
            return cards.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * Out-of-range positions are ignored. The removed card's type goes to the listener so it can
     * react to that specific card.
     */
    public synchronized void removeAt(int position) {
        if (cards == null || position >= cards.size() || position < 0) {
            return;
        }
        BatteryItem item = cards.remove(position);
        notifyItemRemoved(position);
        notifyCountChanged();
        if (listener != null) {
            listener.onCardRemoved(item.getType());
        }
    }

    /**
     * Posts event 318 while any card remains and 319 when the list is empty; setMuted(true)
     * suppresses both.
     */
    private void notifyCountChanged() {
        int count = cards.size();
        if (!muted) {
            if (count > 0) {
                EventBus.getDefault().post(new BusEvent(318));
            } else {
                EventBus.getDefault().post(new BusEvent(319));
            }
        }
    }

    /**
     * Walks from the end so that removing index i does not shift the indices still to be visited.
     * With clearMessages true only type 7 cards go; otherwise only dismissed DismissibleCardItems
     * go. A single notifyDataSetChanged follows, with no count event or listener call.
     */
    public void clearCards(boolean clearMessages) {
        int count = cards.size();
        for (int i = count - 1; i >= 0; i--) {
            BatteryItem item = cards.get(i);
            if (clearMessages) {
                if (item.getType() == 7) {
                    cards.remove(i);
                }
            } else if (item instanceof DismissibleCardItem) {
                if (((DismissibleCardItem) item).isDismissed()) {
                    cards.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean hasBatteryCard() {
        for (BatteryItem card : cards) {
            if (card.getType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in display order and stops at the first card that decides; a card whose type equals
     * the candidate always allows it. Example: with [10, 8, 3] and type 13, the 10 card is skipped
     * and the 8 card allows only 7, 17 and 19, so the answer is false. If no card decides,
     * including when the list is empty, the answer is true.
     */
    public boolean canShow(int type) {
        for (BatteryItem card : cards) {
            final int cardType = card.getType();
            if (cardType == type)
                return true;

            // A card of type 24, 26, 23, 17 or 19 blocks every other type.
            if (cardType == 24)
                return false;

            if (cardType == 26) {
                return false;
            }
            if (cardType == 23)
                return false;

            if (cardType == 17)
                return false;
            if (cardType == 19)
                return false;
            if (cardType == 7)
                return type == 17
                        || type == 19;

            if (cardType == 8)
                return type == 7
                        || type == 17
                        || type == 19;

            if (cardType == 9)
                return type == 7
                        || type == 17
                        || type == 8
                        || type == 19;

            //音乐卡
            if (cardType == 15) {
                return type == 7
                        || type == 17
                        || type == 8
                        || type == 9
                        || type == 19;
            }

            //垃圾清理卡
            if (cardType == 14) {
                return type == 7
                        || type == 17
                        || type == 8
                        || type == 9
                        || type == 15
                        || type == 13
                        || type == 19;
            }

            //加速卡
            if (cardType == 13) {
                return type == 7
                        || type == 17
                        || type == 8
                        || type == 9
                        || type == 15
                        || type == 19;
            }
        }
        return true;
    }

    /**
     * Records one event per card, so two type 20 cards record event 1327 twice.
     */
    public void reportShown() {
        if (cards == null)
            return;
        for (BatteryItem item : cards) {
            switch (item.getType()) {
                case 20:
                    EventReporter.recordEvent(1327);
                    break;
                case 18:
                    EventReporter.recordEvent(1328);
                    break;
                case 21:
                    EventReporter.recordEvent(1329);
                    break;
            }
        }
    }

    /**
     * Lets EventBus subscribers know which position was just inserted or changed.
     */
    public void notifyCardPosition(int pos) {
        EventBus.getDefault().post(new BusEvent(338, pos));
    }

    /**
     * After this, inserts and removals still update the list but no longer reach a listener.
     */
    public void release() {
        reportShown();
        listener = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BatteryBaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithPayloads((BatteryBaseHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A null token clears every pending callback, so removals queued by scheduleRemoval that
        // have not yet run are dropped and those cards stay listed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BatteryBaseHolder) holder);
    }

    public void recycleHolder(BatteryBaseHolder holder) {
        if (holder != null) {
            holder.recycle();
        }
    }

    /**
     * Rebinds in place only the rows of types 10, 21 and 27; other rows are not touched.
     */
    public void refreshTimeCards() {
        for (int i = 0; i < cards.size(); i++) {
            int type = cards.get(i).getType();
            if (type == 10
                    || type == 21
                    || type == 27) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the item instance, so a card replaced through cards.set gets a new id;
        // identity hash codes are not guaranteed to be unique.
        return System.identityHashCode(cards.get(position));
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Actions 3 and 4 queue removal of a type 0 or type 6 card; every path returns false.
     */
    public boolean handleBatteryEvent(BatteryEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case 3:
            case 4:
                if (event.getCardType() == 0) {
                    scheduleRemoval(0);
                } else if (event.getCardType() == 6) {
                    scheduleRemoval(6);
                }
                break;
        }
        return false;
    }

    /**
     * Only types 0 and 6 can be cancelled here; removals for type 7 or untokened types stay
     * queued.
     */
    private void cancelPending(int type) {
        switch (type) {
            case 0:
                handler.removeCallbacksAndMessages(defaultToken);
                break;
            case 6:
                handler.removeCallbacksAndMessages(type6Token);
                break;
        }
    }

    public void scheduleRemoval(final int type) {
        // Types other than 0, 6 and 7 are posted with a null token, so only
        // onDetachedFromRecyclerView can cancel them.
        Object token = null;
        switch (type) {
            case 0: {
                token = defaultToken;
            }
            break;

            case 6: {
                token = type6Token;
            }
            break;

            case 7: {
                token = type7Token;
            }
            break;
        }
        // The Runnable runs about 1 ms later and removes the first card of the type at whatever
        // position it holds by then; if none is left it does nothing. The loop breaks right after
        // removeAt so it never keeps iterating a list it has just changed.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (BatteryItem item : cards) {
                    if (item.getType() == type) {
                        removeAt(index);
                        break;
                    }
                    index++;
                }
            }
        }, token, SystemClock.uptimeMillis() + 1);
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }
}
