/*
 * Shows what sits under the search box before the user types: a list of past search words with a
 * clear-history footer, an optional hot-word area, and a prompt to turn on notifications.
 * Construction inflates the layout, wires the footer and list listeners, and immediately calls
 * refreshContent. When hot words are disabled, history is loaded on the BackgroundExecutor, and
 * the callback sends message 0 to the handler, which copies the words into searchWords and hands
 * them to the list. searchWords is shared by the handler, the footer's clear action and
 * onItemClick, which maps a tapped position back to a word for the BrowserController set through
 * setMainUI.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.homeplanet.prefs.CrossProcessPrefs;
import org.interlaken.common.thread.BackgroundExecutor;
import org.solrirel.config.SearchConfig;
import org.solrirel.searchbrowser.AppResources;
import org.solrirel.searchbrowser.BrowserController;
import org.solrirel.searchbrowser.helper.NotificationState;
import org.solrirel.searchbrowser.helper.NotificationStateManager;
import org.solrirel.searchbrowser.helper.TabManager;
import org.solrirel.searchbrowser.history.HistoryManager;
import org.solrirel.searchbrowserbase.listeners.Refreshable;
import org.solrirel.searchcommon.prefs.SearchBrowserPrefs;

public class SearchBeforeInputView extends LinearLayout implements AdapterView.OnItemClickListener, NotificationState.Listener {
    private SearchNetworkHistoryListView historyListView;
    private LinearLayout hotWordContent;

    private BrowserController mainUi;
    private List<String> searchWords = new ArrayList<String>();

    private Context context;

    private View footerView;
    /**
     * Obtained from TabManager in initView and refreshed after the notification prompt is
     * dismissed.
     */
    private Refreshable searchHistoryManager;

    private LinearLayout notificationContent;
    private TextView notificationText;

    public SearchBeforeInputView(Context context) {
        super(context);
        initView(context);
    }

    public SearchBeforeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void clearState() {

    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutResources.tersearch_before_input_view, this);
        historyListView = (SearchNetworkHistoryListView) findViewById(AppResources.IdResources.search_history_view);

        hotWordContent = (LinearLayout) findViewById(AppResources.IdResources.search_hot_word_content);

        notificationContent = (LinearLayout)findViewById(AppResources.IdResources.solrirel_open_notification_content);
        notificationText = (TextView)findViewById(AppResources.IdResources.solrirel_open_notification);

        // Inflated with the list as parent only to get its layout params; attachToRoot false
        // leaves it detached until addFooterView below.
        footerView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutResources.tersearch_before_input_view_footer, historyListView, false);
        searchHistoryManager = TabManager.getRefreshable(this.context);

        // The prompt shows by default; once the user taps it, the preference becomes false, so
        // later instances hide it and do not register for notification state.
        if (SearchBrowserPrefs.getBoolean(this.context, "show_open_notification_dialog", true)) {
            NotificationStateManager.getInstance().register(this);
            notificationContent.setVisibility(View.VISIBLE);
        } else {
            notificationContent.setVisibility(View.GONE);
        }

        // Clearing removes stored history in the background while the in-memory list, the list
        // view and the footer are updated at once; mainUi must have been set with setMainUI before
        // this click.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        HistoryManager.getInstance(context).clearHistory();
                    }
                });

                if (searchWords != null) {
                    searchWords.clear();
                }
                if (historyListView != null) {
                    historyListView.refresh();
                }
                setDelIconVisible(View.GONE);
                mainUi.onClearHistory();
            }
        });
        historyListView.addFooterView(footerView);
        historyListView.setOnItemClickListener(this);
        // Called only after the list and footer are wired, so the first history result has a
        // footer to show.
        refreshContent();

        notificationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchBrowserPrefs.putBoolean(context, "show_open_notification_dialog", false);
                // Also records the choice in a cross-process preference, so other processes can
                // read it.
                CrossProcessPrefs.putBoolean(context.getApplicationContext(), "cross_process_sp", "search_open_notification", true);

                notificationContent.setVisibility(View.GONE);
                if (searchHistoryManager != null) {
                    searchHistoryManager.refresh();
                }
            }
        });
    }

    private void setDelIconVisible(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view, so history
     * results posted from the background callback are applied on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (historyListView == null) {
                        return;
                    }
                    List<String> searchHistory = (List<String>) msg.obj;
                    // An empty or null result only hides the footer; searchWords and the list keep
                    // whatever they showed before.
                    if (searchHistory == null || searchHistory.size() <= 0) {
                        setDelIconVisible(View.GONE);
                        return;
                    }
                    // Refills the same searchWords instance that onItemClick and the footer read,
                    // rather than keeping msg.obj.
                    searchWords.clear();
                    int size = searchHistory.size();
                    for (int i = 0; i < size; i++) {
                        searchWords.add(searchHistory.get(i));
                    }
                    historyListView.setSearchWordList(searchWords);
                    setDelIconVisible(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    public final void refreshContent() {
        // With hot words enabled, history is not loaded at all; only the hot-word area is made
        // visible.
        if (SearchConfig.hotWordEnabled) {
            hotWordContent.setVisibility(View.VISIBLE);
            clearState();
        } else {
            historyListView.setVisibility(View.VISIBLE);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HistoryManager.getInstance(context).loadHistory(new HistoryManager.HistoryCallback() {
                        @Override
                        public void onLoaded(List<String> data) {
                            // Message.obtain reuses a pooled message aimed at handler, and
                            // sendToTarget queues it on the handler's thread, since the callback
                            // may run off that thread.
                            Message liveMsg = Message.obtain(handler);
                            liveMsg.obj = data;
                            liveMsg.what = 0;
                            liveMsg.sendToTarget();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setMainUI(BrowserController mainUIController) {
        this.mainUi = mainUIController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchWords != null) {
            String word = searchWords.get(position);
            if (mainUi != null) {
                mainUi.onHistoryClick(word);
            }
        }
    }

    @Override
    public void onNotificationSettingChanged(Context context) {

    }

    @Override
    public void onNotificationStateChanged(boolean show) {

    }
}
