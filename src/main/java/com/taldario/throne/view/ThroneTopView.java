/*
 * Shows a card list and a search bar in one frame. Tapping a card expands the list into a
 * reorderable edit mode behind a ripple, and the back or finish button saves the order and
 * collapses it again. The search bar shows a hot word that a one-second timer rotates through a
 * main-thread handler, and the same handler runs the debounced suggestion requests and shows their
 * results. Every search goes through startSearch, which opens the query at once when
 * FantasyManager is ready and otherwise keeps it and shows a consent panel whose agree-and-search
 * callback runs the kept query. Window attachment drives the receiver and timer: detaching
 * unregisters the receiver, cancels the timer and clears queued messages, and reattaching
 * schedules a fresh timer.
 */
package com.taldario.throne.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldario.throne.R;
import com.taldario.throne.adapter.CardListAdapter;
import com.taldario.throne.adapter.SearchSuggestAdapter;
import com.taldario.throne.listener.ItemDragCallback;
import com.taldario.throne.listener.ItemEventListener;
import com.taldario.throne.listener.ItemNameListener;
import com.taldario.throne.listener.ThroneCallback;
import com.taldario.throne.launcher.AppLauncher;
import com.taldario.throne.model.CardItem;
import com.taldario.throne.setup.ThroneReporter;
import com.taldario.throne.util.ThroneUtils;
import com.superman.suggestion.SuggestionItem;
import com.superman.suggestion.SuggestionListener;
import com.superman.suggestion.SuggestionLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.interlaken.common.thread.BackgroundExecutor;
import org.search.libsearchfantasy.callback.FantasyCallback;
import com.zalrelin.manager.FantasyManager;
import org.search.libsearchfantasy.view.SearchFantasyLockerView;
import org.solrirel.search.hotwords.SearchHotWordsView;
import org.solrirel.search.hotwords.SearchTrendsController;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolManager;

/**
 * Acts as click listener for the back and finish buttons, as the card adapter's item listener for
 * taps and drag starts, and as the consent panel's callback.
 */
public class ThroneTopView extends FrameLayout implements View.OnClickListener, ItemEventListener, FantasyCallback {

    // 下划卡片List
    private List<CardItem> cardItems = new ArrayList<>();

    /**
     * Context passed to the constructor and never reassigned; used for resources, system services
     * and receiver registration.
     */
    private Context context;
    // 是否展开卡片List
    private boolean expanded;

    // 波纹view
    private RippleLayout rippleLayout;
    // 编辑View
    private View editContainer;

    // 卡片列表
    private RecyclerView recyclerView;
    // 卡片列表adapter
    private CardListAdapter throneAdapter;

    // 后退按钮
    private View backButton;
    // 完成按钮
    private View finishButton;

    // 拖动的辅助类
    private ItemTouchHelper touchHelper;

    // 输入框的布局
    private LinearLayout searchInputLayout;

    // 放大镜图片
    private ImageView searchIcon;

    // 搜索框的布局
    private FrameLayout searchLayout;

    // 搜索的icon
    private ImageView searchSubmitIcon;
    // 搜索框
    private EditText searchEdit;

    // 清除搜索框的按钮
    private ImageView searchClearButton;

    // 取消搜索
    private TextView searchCancelText;

    // 热词的text
    private TextView hotWordText;

    // 热词的布局
    private FrameLayout hotWordLayout;

    /**
     * Tag view of hot words inside the lazily inflated search panel; null until the search bar or
     * magnifier is first tapped.
     */
    private SearchHotWordsView hotWordsView;

    // 搜索联想词的布局
    private FrameLayout suggestionLayout;
    // 搜索联想词
    private ListView suggestionList;

    /**
     * Receives paging on or off from setSearchMode; it may stay null, and every use checks for
     * that.
     */
    private ThroneCallback throneCallback;

    /**
     * Created on the first suggestion request (message 258) and reused for all later ones.
     */
    private SuggestionLoader suggestionLoader;

    /**
     * Built in initSearchViews; tapping a suggestion runs startSearch with that text.
     */
    private SearchSuggestAdapter suggestionAdapter;

    /**
     * Extra hot words from the protocol manager, appended after the locker list when merging.
     */
    private List<HWInfo> recentHotWords;

    /**
     * Hot words for the "locker" position; they always come first in mergedHotWords.
     */
    private List<HWInfo> lockerHotWords;

    /**
     * Rebuilt in place on each 256 message so the rotation in 257 reads the latest list; its first
     * entry is shown at once.
     */
    private List<HWInfo> mergedHotWords = new ArrayList<>();

    /**
     * Counts one-second ticks; the shown hot word changes when it reaches five, and it is held at
     * 0 while the search panel is visible.
     */
    private int hotWordIndex = 0;

    /**
     * Query of the latest suggestion request, and also the query held for the consent panel's
     * agree-and-search path; suggestion results for any other text are dropped.
     */
    private String currentQuery = "";

    /**
     * Starts true so rotation stays off until the first 256 message reads the real disabled flag.
     */
    private boolean hotWordsBlocked = true;

    // 更新热词等的广播，主要是热词
    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        // Only the "search_local_broadcast" action whose extra of the same name equals the
        // hot-word tag triggers a reload; it just posts 256, so list work runs on the handler's
        // thread.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if(TextUtils.equals(action, "search_local_broadcast")) {
                String tag = intent.getStringExtra("search_local_broadcast");

                if(TextUtils.equals(tag, "search_broadcast_action_hw")) {
                    if (uiHandler != null){
                        uiHandler.sendEmptyMessage(256);

                    }
                }
            }
        }
    };

    // UI线程的handler，处理热词和联想词的msg
    private Handler uiHandler = new Handler() {
        // Message codes: 256 reloads and merges hot words, 257 is the timer tick that rotates
        // them, 258 requests suggestions for msg.obj, and 259 shows loaded suggestions.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    // Re-read on every reload; when disabled it returns before touching the lists,
                    // which also keeps 257 blocked.
                    hotWordsBlocked = SearchProtocolManager.getInstance(context).isHotWordsDisabled("locker");
                    if (hotWordsBlocked){
                        return;
                    }
                    recentHotWords = SearchProtocolManager.getInstance(context).getExtraHotWords();
                    lockerHotWords = SearchProtocolManager.getInstance(context).getHotWords("locker");

                    // Example: locker words [a, b] and extras [c] merge into [a, b, c], and "a" is
                    // shown in the bar.
                    mergedHotWords.clear();
                    if (lockerHotWords != null && lockerHotWords.size() > 0){
                        mergedHotWords.addAll(lockerHotWords);
                    }

                    if (recentHotWords != null && recentHotWords.size() > 0){
                        mergedHotWords.addAll(recentHotWords);
                    }

                    if (mergedHotWords.size() > 0){
                        String hotWord = mergedHotWords.get(0).txt;
                        hotWordText.setText(hotWord);
                    }
                    break;

                case 257:
                    if (hotWordsBlocked){
                        return;
                    }
                    if (mergedHotWords != null && mergedHotWords.size() > 0){
                        // Because the counter is held at 0 here, the next change after the panel
                        // closes comes five ticks later.
                        if (searchLayout != null && searchLayout.getVisibility() == VISIBLE) {
                            // 搜索对话框可见, 则不滚动热词的text
                            hotWordIndex = 0;
                            break;
                        }
                        hotWordIndex ++;
                        // Ticks 1 to 4 do nothing; on tick 5 the counter resets and a random entry
                        // is shown, e.g. with three words nextInt(3) gives 0, 1 or 2, so the same
                        // word can repeat.
                        if (hotWordIndex % 5 == 0){
                            hotWordIndex = 0;
                            Random random = new Random();
                            int index = random.nextInt(mergedHotWords.size());
                            if (index >= 0 && index < mergedHotWords.size()){
                                HWInfo hotWordItem = mergedHotWords.get(index);
                                // An entry with empty text is skipped for this cycle instead of
                                // blanking the bar.
                                if (hotWordItem == null || TextUtils.isEmpty(hotWordItem.txt)){
                                    break;
                                }
                                if (hotWordText != null){
                                    hotWordText.setText(hotWordItem.txt);
                                }
                            }
                        }
                    }else {
                        return;
                    }
                    break;

                case 258:
                    // Stored before loading so that message 259 can tell whether the results still
                    // match what is typed.
                    currentQuery = (String) msg.obj;

                    if (suggestionLoader == null){
                        suggestionLoader = new SuggestionLoader(context);
                    }
                    if (suggestionListener == null){
                        suggestionListener = new SuggestionResultListener();
                    }
                    // Uses the engine key chosen through ChannelHelper, falling back to "google"
                    // when it is empty.
                    String cp = ChannelHelper.getSelectedEngineKey(context);
                    if (TextUtils.isEmpty(cp)){
                        cp = "google";
                    }
                    suggestionLoader.loadSuggestions(context, currentQuery, cp, suggestionListener);
                    break;

                case 259:
                    List<SuggestionItem> items = (List<SuggestionItem>) msg.obj;
                    List<String> names = new ArrayList<>();
                    // Empty results leave any suggestions already on screen as they are.
                    if (items == null || items.size() == 0){
                        return;
                    }
                    if (searchEdit != null) {
                        String inputText = searchEdit.getText().toString();
                        // 当前输入框里的内容和请求结果的query不一致时，不显示联想词
                        if (!TextUtils.equals(currentQuery, inputText)) {
                            return;
                        }
                    }
                    // Only the first four suggestions are kept: seven results become items 0 to 3.
                    int maxCount = 4;
                    if (items.size() > maxCount){
                        items = items.subList(0, maxCount);
                    }
                    if (suggestionAdapter != null){
                        suggestionAdapter.setSuggestions(currentQuery, items);
                    }
                    // The suggestion list is only revealed here; afterTextChanged hides it again
                    // when the box is emptied.
                    setSuggestionVisible(true);
                    break;

                default:
                    break;
            }
        }
    };

    // 轮播热词用的timer
    private Timer refreshTimer = new Timer();
    // 轮播热词用的timerTask
    private TimerTask refreshTask = newRefreshTask();

    /**
     * Builds a tick task that posts 257; a cancelled TimerTask cannot be scheduled again, so each
     * new Timer needs a new task.
     */
    private TimerTask newRefreshTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 257;
                if (uiHandler != null){
                    uiHandler.sendMessage(msg);
                }
            }
        };
    }

    /**
     * Stub of the search panel, also used as the inflated-yet flag: null until the first tap,
     * after which it is never inflated again.
     */
    private ViewStub searchStubView;

    /**
     * Consent panel, inflated from its stub on the first search made while FantasyManager is not
     * ready.
     */
    private SearchFantasyLockerView gdprSearchView;

    private ViewStub gdprStubView;

    public ThroneTopView(Context context) {
        this(context, null);
    }

    public ThroneTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the rotation timer started during
     * construction, before the view is attached.
     */
    public ThroneTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Wires the back and finish buttons and sets up the card list: the drag helper is attached,
     * the adapter set, and the collapsed item set from ThroneUtils loaded with expanded false.
     */
    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.layout_throne_top_view, this);
        rippleLayout = findViewById(R.id.ripple);

        // 编辑布局
        editContainer = findViewById(R.id.ll_edit);

        backButton = findViewById(R.id.img_back);
        finishButton = findViewById(R.id.img_finish);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // With no item animator, the full refreshes after each fade swap redraw without per-item
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        throneAdapter = new CardListAdapter(getContext());

        ItemDragCallback callback = new ItemDragCallback(throneAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(throneAdapter);
        throneAdapter.setDragListener(this);

        cardItems = ThroneUtils.getThroneItems(context);
        throneAdapter.setItems(cardItems, false);
        throneAdapter.notifyDataSetChanged();

        initSearchInput();
    }

    /**
     * Redraws only the card of type 9, if present; findPositionByType returns -1 when the list has
     * none.
     */
    public void refreshHotWordItem(){
        if (throneAdapter != null){
            int position = throneAdapter.findPositionByType(9);
            if (position != -1){
                throneAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Runs on a card tap: shows a ripple from the tapped view's center, then, once the fade swap
     * ends, loads the full item set, switches the adapter to expanded mode, shows the edit bar and
     * hides the search bar.
     */
    @Override
    public void onViewClicked(View clickedView) {
        rippleLayout.showRipple(ThroneUtils.getViewCenter(clickedView));

        // 视图动画展开卡片列表
        ThroneUtils.fadeSwap(recyclerView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = true;
                cardItems = ThroneUtils.getAvailableItems(context);

                // 标记为展开状态
                throneAdapter.setItems(cardItems, expanded);
                throneAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                editContainer.setVisibility(VISIBLE);

                searchInputLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Reverse of onViewClicked: when the fade ends, cardItems is saved as the visible order before
     * the collapsed set is reloaded, then the edit bar is hidden and the search bar shown.
     */
    public void onItemCollapse(final View collapsedView) {
        rippleLayout.hideRipple(ThroneUtils.getViewCenter(collapsedView));

        // 视图动画折叠卡片列表
        ThroneUtils.fadeSwap(recyclerView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = false;
                // 保存当前排序的卡片列表
                ThroneUtils.saveVisibleItems(getContext(), cardItems);
                cardItems = ThroneUtils.getThroneItems(context);

                // 标记为非展开状态
                throneAdapter.setItems(cardItems, expanded);
                throneAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                editContainer.setVisibility(GONE);
                searchInputLayout.setVisibility(VISIBLE);

            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onViewHolderSelected(RecyclerView.ViewHolder viewHolder) {
        // The item at position 0 is never dragged; any other selected holder starts a drag through
        // touchHelper.
        if(viewHolder.getLayoutPosition() != 0) {
            touchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Both buttons collapse the list the same way; only the reported event name differs.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_back) {
            onItemCollapse(backButton);
            ThroneReporter.reportOperation("throne_click_back");
        } else if (viewId == R.id.img_finish) {
            onItemCollapse(finishButton);
            ThroneReporter.reportOperation("throne_click_finish");
        }
    }

    /**
     * When hidden while expanded, the list is first collapsed with no source view, which also
     * saves the order; the adapter's edit mode then follows the flag in both cases.
     */
    public void setViewVisibleHint(boolean visible) {
        if (!visible) {
            if (expanded) {
                onItemCollapse(null);
            }
        }
        if (throneAdapter != null) {
            throneAdapter.setEditMode(visible);
        }
    }

    public void setCallback(ThroneCallback callback) {
        throneCallback = callback;
    }

    /**
     * Hot words are requested and the timer started before the views are looked up; uiHandler runs
     * on the constructing thread's looper, so 256 and 257 are handled only after construction
     * returns and hotWordText is set.
     */
    private void initSearchInput() {
        // 提前加载热词
        loadHotWords();
        // 启动热词轮播的时钟，每秒触发一次
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, 1000);

        searchInputLayout = findViewById(R.id.ll_search_input);

        searchIcon = findViewById(R.id.ll_search_icon);
        hotWordText = findViewById(R.id.ll_search_hotword_tv);

        // Search bar tap: inflates the panel on first use, then opens search mode and shows
        // refreshed hot words.
        searchInputLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchStubView == null){
                    searchStubView = (ViewStub) findViewById(R.id.search_viewstub);
                    searchStubView.inflate();
                    initSearchViews();
                }
                // 跳转到搜索框部分
                setSearchMode(true);
                // 显示热词
                setHotWordVisible(true, true);

                ThroneReporter.reportEvent("locker_click_search_bar");
            }
        });

        // Searches the shown hot word directly only when it is non-empty, differs from the default
        // hint and FantasyManager is ready; otherwise it opens the search panel like a bar tap.
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThroneReporter.reportKeyValue("search_bar", "locker");
                String query = hotWordText.getText().toString();
                if (!TextUtils.equals(query, context.getResources().getString(R.string.addressbar_hint)) && !TextUtils.isEmpty(query)
                        && FantasyManager.isReady(context)){
                    startSearch(query);
                } else {
                    if (searchStubView == null){
                        searchStubView = (ViewStub) findViewById(R.id.search_viewstub);
                        searchStubView.inflate();
                        initSearchViews();
                    }
                    // 跳转到搜索框部分
                    setSearchMode(true);
                    // 显示热词
                    setHotWordVisible(true, true);
                }
            }
        });

    }

    /**
     * Looks up the panel's views once, right after its stub inflates, and wires every search
     * input; each route ends in startSearch or setSearchMode(false).
     */
    private void initSearchViews(){
        searchLayout = findViewById(R.id.throne_search_layout);

        searchSubmitIcon = findViewById(R.id.throne_search_icon);
        searchEdit = findViewById(R.id.throne_search_edit);
        searchClearButton = findViewById(R.id.throne_search_clear);
        searchCancelText = findViewById(R.id.throne_search_textview);

        hotWordLayout = findViewById(R.id.throne_search_hotword_layout);

        hotWordsView = findViewById(R.id.throne_search_hotword);

        suggestionLayout = findViewById(R.id.throne_search_suggestion_layout);
        suggestionList = findViewById(R.id.throne_search_suggestion);

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索框以外，点击取消搜索
                setSearchMode(false);
            }
        });

        suggestionAdapter = new SearchSuggestAdapter(context, new ItemNameListener() {
            @Override
            public void onNameSelected(String suggest) {
                ThroneReporter.reportKeyValue("suggestion", "locker_view");

                startSearch(suggest);
            }
        });

        suggestionList.setAdapter(suggestionAdapter);

        // Submits the typed text, or the hint when the box is empty unless the hint is still the
        // default address-bar text; nothing happens when neither is usable.
        searchSubmitIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchEdit.getText().toString();

                if (TextUtils.isEmpty(query)) {
                    // 输入框为空则获取hint值作为搜索内容
                    String hint = searchEdit.getHint().toString();
                    if (!TextUtils.isEmpty(hint) && context != null && context.getResources() != null
                            && !TextUtils.equals(hint, context.getResources().getString(R.string.addressbar_hint))) {
                        query = hint;
                    }
                }

                if (!TextUtils.isEmpty(query)) {
                    startSearch(query);
                }
            }
        });

        // 设置热词的位置
        hotWordsView.setHotWordsPosition("locker");
        // 设置热词的背景
        hotWordsView.setTagBackgrounds(R.drawable.tersearch_hw_no_click, R.drawable.tersearch_hw_click);
        // 设置热词的文字颜色
        hotWordsView.setDefaultTextColor(Color.WHITE);
        //设置热词的颜色乱序显示
        hotWordsView.setRandomColor(new int[]{0xff4A90E2});
        // Loads hot words for the "locker" position set above, so the configuration calls come
        // first.
        hotWordsView.loadHotWords();
        hotWordsView.setShowTitle(false);
        // A tapped hot word with a non-empty title is searched just like typed text.
        hotWordsView.setSearchTrendsController(new SearchTrendsController() {
            @Override
            public void onHotWordClick(CharSequence title, String url, int fontWeight, String
                    pushId, int shownPos) {
                if (!TextUtils.isEmpty(title)) {
                    ThroneReporter.reportKeyValue("hotword", "locker_view");
                    startSearch(title.toString());
                }
            }
        });

        searchCancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchEdit.getText().toString();
                if (TextUtils.isEmpty(query)) {
                    // 无查询内容则直接取消搜索
                    setSearchMode(false);
                } else {
                    // 有查询内容，相当于搜索
                    ThroneReporter.reportKeyValue("search_bar", "locker_view");
                    startSearch(query);
                }
            }
        });

        searchClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text brings back the default hint, the hot words and the Cancel label and
            // hides suggestions; non-empty text schedules a suggestion request, hides hot words
            // and turns the label into Search.
            @Override
            public void afterTextChanged(Editable s) {
                String query = searchEdit.getText().toString();
                if (TextUtils.isEmpty(query)) {
                    // 输入框为空
                    setHotWordVisible(true, false);
                    setSuggestionVisible(false);

                    searchEdit.setHint(context.getString(R.string.addressbar_hint));
                    if (searchCancelText != null){
                        searchCancelText.setText(R.string.cancel);
                    }
                    searchClearButton.setVisibility(GONE);
                } else {
                    // 有输入内容
                    if (uiHandler != null) {
                        uiHandler.removeMessages(258);
                        Message msg = uiHandler.obtainMessage(258, query);
                        // 延迟100ms请求联想词，连续输入时只请求最后一次
                        uiHandler.sendMessageDelayed(msg, 100);
                    }

                    setHotWordVisible(false, false);

                    if (searchCancelText != null){
                        searchCancelText.setText(R.string.tersearch_search);
                    }

                    searchClearButton.setVisibility(VISIBLE);
                }
            }
        });

        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches; it is consumed only when a query was found,
                // otherwise default key handling runs.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String query = searchEdit.getText().toString();
                    boolean isKeyWord = true;

                    if (TextUtils.isEmpty(query)) {
                        // 输入框为空,hint作为搜索内容
                        isKeyWord = false;
                        String hint = searchEdit.getHint().toString();
                        if (!TextUtils.isEmpty(hint) && context != null && context.getResources() != null
                                && !TextUtils.equals(hint, context.getResources().getString(R.string.addressbar_hint))) {
                            query = hint;
                        }
                    }

                    if (!TextUtils.isEmpty(query)) {
                        // Typed text and hint-based searches are reported under different keys.
                        if (isKeyWord) {
                            ThroneReporter.reportKeyValue("keyboard", "locker_view");
                        } else {
                            ThroneReporter.reportKeyValue("keyboard_hotword", "locker_view");
                        }

                        startSearch(query);
                        return true;
                    }
                }

                return false;
            }
        });
    }
    /**
     * Posts 256 to show the words the protocol manager already holds, then requests the protocol
     * in the background.
     */
    private void loadHotWords(){
        fetchSearchProtocol();
    }

    /**
     * True only after the panel has been inflated and while it is visible.
     */
    public boolean isSearchShowing(){
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the search panel is inflated. Enabling copies the shown hot word into the
     * edit hint, hides the bar and card list and turns paging off; disabling clears the text,
     * which through afterTextChanged resets the hint and hides suggestions, then restores the bar
     * and list and turns paging on.
     */
    public void setSearchMode(boolean enabled) {
        if (searchLayout == null || searchInputLayout == null || hotWordText == null || searchEdit == null) {
            return;
        }

        if (enabled) {
            String hint = hotWordText.getText().toString();
            if (!TextUtils.isEmpty(hint) && searchEdit != null) {
                searchEdit.setHint(hint);
            }
            // INVISIBLE rather than GONE keeps the bar's space in the layout while the panel is
            // open.
            searchInputLayout.setVisibility(INVISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            showKeyboard();

            if (throneCallback != null) {
                throneCallback.setPagingEnable(false);
            }
        } else {
            if (searchEdit != null) {
                searchEdit.setText("");
            }
            searchInputLayout.setVisibility(VISIBLE);
            searchLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            hideKeyboard();

            if (throneCallback != null) {
                throneCallback.setPagingEnable(true);
            }

            ThroneReporter.reportEventExtra("cancel", "locker_view");
        }
    }

    /**
     * enabled shows the hot-word layout only when the view reports content; refresh reloads the
     * words first, with animation off for the reload and back on afterwards.
     */
    private void setHotWordVisible(boolean enabled, boolean refresh) {
        if (hotWordLayout == null || hotWordsView == null) {
            return;
        }

        if (enabled) {
            if (refresh){
                // 需要刷新
                // 在执行热词View刷新操作时关闭动画
                hotWordsView.setAnimateEnabled(false);
                hotWordsView.refreshHotWords();
                hotWordsView.setAnimateEnabled(true);
            }
            if (hotWordsView.hasContent){
                hotWordLayout.setVisibility(VISIBLE);
            }
        } else {
            hotWordLayout.setVisibility(View.GONE);
        }
    }

    private void setSuggestionVisible(boolean enabled) {
        if (suggestionLayout == null || suggestionList == null) {
            return;
        }

        if (enabled) {
            suggestionLayout.setVisibility(VISIBLE);
        } else {
            suggestionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts 256 so words already held show right away, then requests the full "locker" protocol on
     * a background executor; fresh words reach the bar only through the receiver, which posts 256
     * again on the hot-word broadcast.
     */
    private void fetchSearchProtocol(){
        if (uiHandler != null){
            uiHandler.sendEmptyMessage(256);
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SearchProtocolInfo info = new SearchProtocolInfo();
                info.setRequestAll();
                info.pos = "locker";
                SearchProtocolManager.getInstance(context).requestSearchProtocol(info);
            }
        });
    }

    /**
     * Registers the receiver on the application context on each attach; the timer is recreated
     * only when an earlier detach cleared it, since the constructor already started one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("search_local_broadcast");
            context.getApplicationContext().registerReceiver(searchReceiver, intentFilter);
        }

        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTask = newRefreshTask();
            refreshTimer.scheduleAtFixedRate(refreshTask, 0, 1000);
        }
    }

    /**
     * Undoes onAttachedToWindow and drops every pending handler message, including a queued
     * suggestion request or tick.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (context != null) {
            context.getApplicationContext().unregisterReceiver(searchReceiver);
        }

        if (refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null){
            refreshTask.cancel();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Single entry point for searches: empty queries are ignored, and when FantasyManager is not
     * ready the query is kept in currentQuery for onGdprAgreeSearch and the consent panel is shown
     * instead.
     */
    private void startSearch(String query){
        if (TextUtils.isEmpty(query)){
            return;
        }

        if (FantasyManager.isReady(context)) {
            searchWithBrowser(query);
        }else {
            currentQuery = query;
            showGdprPrompt();
        }
    }

    private void searchWithBrowser(String query) {
        ThroneReporter.reportKeyValue("all", "locker_view");
        hideKeyboard();
        AppLauncher.getInstance().openSearch(context, query);
    }

    /**
     * Inflates the consent panel once and registers this view as its callback, then hides the
     * search panel and keyboard.
     */
    private void showGdprPrompt() {
        if (gdprSearchView == null) {
            gdprStubView = (ViewStub) findViewById(R.id.search_gdpr_viewstub);
            gdprStubView.inflate();
            gdprSearchView = findViewById(R.id.locker_search_gdpr);
            gdprSearchView.setFantasyCallback(this);
        }
        gdprSearchView.setVisibility(View.VISIBLE);
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }

        hideKeyboard();

        Bundle msg = new Bundle();
        msg.putString("name_s", "gdpr_ter_search_guide_data_permit");
        ThroneReporter.reportBundleEvent(67240565, msg);
    }

    private void hideGdprPrompt() {
        if (gdprSearchView != null) {
            gdprSearchView.setVisibility(View.GONE);
        }
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showSoftInput needs the edit to hold focus, so focus is requested first.
     */
    private void showKeyboard() {
        if (searchEdit == null) {
            return;
        }
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    private void hideKeyboard() {
        if (searchEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Agreeing alone only returns to the search panel; the kept query is not searched.
     */
    @Override
    public void onGdprAgree() {
        hideGdprPrompt();

        Bundle msg = new Bundle();
        msg.putString("name_s", "gdpr_ter_search_guide_data_permit");
        msg.putString("type_s", "agree");
        ThroneReporter.reportBundleEvent(67262581, msg);
    }

    /**
     * Searches the query kept by startSearch, then returns to the search panel.
     */
    @Override
    public void onGdprAgreeSearch() {
        searchWithBrowser(currentQuery);
        hideGdprPrompt();

        Bundle msg = new Bundle();
        msg.putString("name_s", "gdpr_ter_search_guide_data_permit");
        msg.putString("type_s", "agree");
        ThroneReporter.reportBundleEvent(67262581, msg);
    }

    public void onLockerShown() {

    }

    /**
     * Created together with the loader on the first suggestion request.
     */
    private SuggestionResultListener suggestionListener;

    /**
     * Forwards non-null results to uiHandler as message 259, so the list is updated on the
     * handler's thread whatever thread the loader calls back on.
     */
    private class SuggestionResultListener implements SuggestionListener {

        @Override
        public void onSuggestionsLoaded(String query, List<SuggestionItem> suggestions) {
            if (suggestions != null) {
                if (uiHandler != null) {
                    Message msg = Message.obtain(uiHandler);
                    msg.what = 259;
                    msg.obj = suggestions;
                    msg.sendToTarget();
                }
            }
        }
    }
}
