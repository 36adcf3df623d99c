/*
 * A suggestion panel that loads suggestions for typed text, shows them in a SearchClassifyView,
 * and reports a picked word to the BrowserController. Requests go through the handler with a 150
 * ms delay, so rapid typing triggers one load for the latest text. The loader's results come back
 * through SuggestionResultListener and are posted to the handler again. The query field links both
 * steps: results are shown only if they belong to the most recent request.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.superman.suggestion.SuggestionItem;
import com.superman.suggestion.SuggestionListener;
import com.superman.suggestion.SuggestionLoader;

import java.util.List;

import org.solrirel.searchbrowser.BrowserController;
import org.solrirel.searchbrowser.R;
import org.solrirel.searchbrowser.util.ChannelHelper;

public class SearchSuggestionView extends LinearLayout {
    private final static int MSG_REQUEST_SUGGESTIONS = 1;
    private final static int MSG_SUGGESTIONS_RECEIVED = 2;
    private SearchClassifyView classifyView;
    private BrowserController mainCallback;
    private Context context;
    private SuggestionLoader suggestionLoader;
    private SuggestionListener suggestionListener;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_SUGGESTIONS:
                    // Records the query so that late results for earlier text can be recognised
                    // and dropped.
                    query = (String) msg.obj;
                    // The loader and listener are created on the first request and reused after
                    // that.
                    if (suggestionLoader == null) {
                        suggestionLoader = new SuggestionLoader(context);
                    }
                    if (suggestionListener == null) {
                        suggestionListener = new SuggestionResultListener();
                    }
                    String channelKey = ChannelHelper.getSelectedEngineKey(context);
                    // Falls back to the controller's engine key when ChannelHelper returns none.
                    if (TextUtils.isEmpty(channelKey) && mainCallback != null) {
                        channelKey = mainCallback.getSearchEngineKey();
                    }
                    suggestionLoader.loadSuggestions(context, query, channelKey, suggestionListener);
                    break;
                case MSG_SUGGESTIONS_RECEIVED:
                    List<SuggestionItem> list = (List<SuggestionItem>) msg.obj;
                    if (classifyView != null) {
                        // A null or empty result hides the classify view; otherwise it is shown
                        // with the items and the current query.
                        if (list != null && list.size() != 0) {
                            classifyView.setVisibility(VISIBLE);
                            classifyView.setItems(list, 3, query);
                        } else {
                            classifyView.setVisibility(GONE);
                        }
                    }
                    break;
            }
        }
    };

    private String query = null;

    public SearchSuggestionView(Context context) {
        super(context);
        init(context);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.tersearch_suggestion_view, this);
        classifyView = (SearchClassifyView) findViewById(R.id.suggest_classify_view);
        classifyView.setISearchClassify(new SearchClassifyView.OnClassifySelectedListener() {
            @Override
            public void onClassifySelected(String word, int index) {
                if (!TextUtils.isEmpty(word) && mainCallback != null) {
                    mainCallback.onSuggestionClick(word);
                }
            }
        });
    }

    public void hideClassify() {
        classifyView.setVisibility(GONE);
    }

    public void requestSuggestions(String text) {
        if (handler != null) {
            // Replacing any pending request debounces input: typing "c" and then "ca" within 150
            // ms loads only "ca".
            handler.removeMessages(MSG_REQUEST_SUGGESTIONS);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_REQUEST_SUGGESTIONS, text), 150);
        }
    }

    public void clearSuggestions() {
        // Drops pending requests and undelivered results alike, then hides the whole panel, not
        // just the classify view.
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that none reaches the views beneath the panel.
        return true;
    }

    private class SuggestionResultListener implements SuggestionListener {

        @Override
        public void onSuggestionsLoaded(String searchTerm, List<SuggestionItem> suggestionItems) {
            // Results for any term other than the latest query are discarded; posting to the
            // handler moves the view update onto the handler's thread.
            if (TextUtils.equals(query, searchTerm) && handler != null) {
                Message message = Message.obtain(handler);
                message.what = MSG_SUGGESTIONS_RECEIVED;
                message.obj = suggestionItems;
                message.sendToTarget();
            }
        }
    }

    public void setMainUI(BrowserController controller) {
        this.mainCallback = controller;
    }
}
