/*
 * Runs an in-app search browser: a SolrirelWebView for web results, a horizontal channel list
 * above it, an address bar with history and suggestion panes, a shortcut menu bar, and a picks
 * view that takes the web view's place for channels the address bar reports as native. onCreate
 * builds the views in a fixed order and binds the search service; once the service connects,
 * onSearchServiceConnected loads the engine list and passes the starting URL or hotword on, mostly
 * through searchWithChannel, which either drives the picks view with a fake progress loop on
 * progressHandler or loads a search URL in the web view. The browser callback records each visited
 * URL against the channel it was opened from in urlChannelMap, so back, forward and history moves
 * can restore the matching channel selection. Fields such as hotword, currentSearchType,
 * pendingChannel and errorShown are shared by the web callbacks, touch handling, widget callbacks
 * and lifecycle methods.
 */
package org.solrirel.searchbrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;
import com.superman.urlcheck.UrlCheckListener;
import com.superman.urlcheck.UrlChecker;
import org.common.init.AppInitializer;
import org.interlaken.common.executor.BackgroundExecutor;
import org.interlaken.common.net.NetworkUtils;
import org.solrirel.config.AppConfig;
import org.solrirel.config.FeatureFlags;
import org.solrirel.libexportedwebview.webview.BrowserCallback;
import org.solrirel.libexportedwebview.webview.SolrirelWebView;
import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;
import org.solrirel.searchbrowser.adapter.ChannelAdapter;
import org.solrirel.searchbrowser.adapter.ChannelItem;
import org.solrirel.searchbrowser.adapter.ChannelTitleProvider;
import org.solrirel.searchbrowser.widget2.NetworkErrorView;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchbrowser.helper.SearchActivityStack;
import org.solrirel.searchbrowser.helper.SearchParamHelper;
import org.solrirel.searchbrowser.helper.TabManager;
import org.solrirel.searchbrowser.util.UrlHelper;
import org.solrirel.searchbrowser.helper.WebViewStateHelper;
import org.solrirel.searchbrowser.history.HistoryManager;
import org.solrirel.searchbrowser.settings.BrowserSettings;
import org.solrirel.searchbrowser.stats.StatsReporter;
import org.solrirel.searchbrowser.urlcheck.UrlCheckEngine;
import org.solrirel.searchbrowser.widget.FasterProgressBar;
import org.solrirel.searchbrowser.widget.SearchBeforeInputView;
import org.solrirel.searchbrowser.widget.SearchNetworkAddressBar;
import org.solrirel.searchbrowser.widget.SearchSuggestionView;
import org.solrirel.searchbrowser.widget.ShortcutMenuBar;
import org.solrirel.searchbrowser.widget.SupaNetworkLinkErrorView;
import org.solrirel.searchbrowser.widget.WidgetEventListener;
import org.solrirel.searchbrowserbase.listeners.PickLoadCallback;
import org.solrirel.searchbrowserbase.stats.PickStatsListener;
import org.solrirel.searchbrowserbase.model.PickModel;
import org.solrirel.searchbrowserbase.widget.SearchBasePicksView;
import org.solrirel.searchcommon.cache.DiskCacheHolder;
import org.solrirel.searchcommon.cache.ImageCacheHolder;
import org.solrirel.searchcommon.listeners.SearchPicksListener;
import org.solrirel.searchcommon.prefs.SearchPrefs;
import org.solrirel.searchcommon.stats.SearchClickReporter;
import org.solrirel.searchcommon.imageloader.SearchUiHelper;
import org.solrirel.searchcommonui.activity.SearchBaseActivity;
import org.solrirel.searchcommonui.anim.Interpolators;
import org.solrirel.searchcommonui.widget.HorizontalListView;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.SearchServiceBinder;
import org.solrirel.searchprotocol.lib.service.ISearchService;

/**
 * Acts as its own click, channel-item, browser-controller, channel-title, widget-event and picks
 * listener, so the views created in initViews and initPicksView call straight back into these
 * methods.
 */
public class SearchBrowserTabBarActivitySearch extends SearchBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BrowserController, ChannelTitleProvider, WidgetEventListener,
        SearchPicksListener {

    // animations
    private ValueAnimator slideInAnimator;
    /**
     * Both slide animators move the channel list by changing its top margin between 0 (fully
     * shown) and minus its height (fully hidden); they are built in initSlideAnimators.
     */
    private ValueAnimator slideOutAnimator;

    private HorizontalListView channelListView;
    SearchNetworkAddressBar addressBar;
    private ShortcutMenuBar shortcutMenuBar;
    private SearchBeforeInputView beforeInputView;
    private SearchSuggestionView suggestionView;
    private ChannelAdapter channelAdapter;
    /**
     * Holds the current page key (URL) and source (host, then title) read by openSettingsPage and
     * recordSearchUrl; created in initWebView before any browser callback can run.
     */
    private CachedIcon pageInfo;
    /**
     * Created lazily on a background thread by initPagePreview and only when rewriting is enabled,
     * so every use checks for null.
     */
    private UrlRewriter pagePreview;
    private Context context;
    private View rootView;
    private Fragment menuFragment;
    private SolrirelWebView webView = null;
    private BrowserProgressBar progressBar = null;
    private FasterProgressBar fasterProgressBar = null;
    private SupaNetworkLinkErrorView networkErrorView;
    /**
     * True from onCreate until the end of the first onResume; it keeps that first resume from
     * resetting the channel or refocusing the input.
     */
    private boolean firstLaunch;
    /**
     * Set when a load error shows the error view; while true, onPageStarted and onPageFinished do
     * not make the web view visible again, and only a refresh or a new load clears it.
     */
    private boolean errorShown = false;

    private List<ChannelItem> channelList = null;
    /**
     * Last progress reported by the web view (0 to 100); showAddressInput uses it to decide
     * whether the bottom progress bar should come back.
     */
    private int loadProgress;
    /**
     * Channel id to attach to the next URL recorded in urlChannelMap; -1 means the page belongs to
     * no channel, which later hides the channel list when that page is visited.
     */
    private int pendingChannel = -1;

    private FrameLayout videoContainer;
    private View loadingView;
    /**
     * Step counter for the fake progress loop in progressHandler; it starts at 10, rises by 10 per
     * message 99 and is not reset anywhere in this class.
     */
    private int fakeProgress = 10;

    /**
     * pageStarted is set by onPageStarted and cleared at the end of onPageFinished; pageFinished
     * is cleared by onPageStarted and set by doUpdateVisitedHistory, so both are true in
     * onPageFinished only when a history update arrived after the start.
     */
    private boolean pageStarted;
    private boolean pageFinished;
    private boolean slidingInProgress;
    private String searchFromSource;

    /**
     * Limits the GDPR toast to one attempt per activity instance, on top of the three-times limit
     * stored in preferences.
     */
    private boolean gdprToastShown = false;

    /**
     * Channel id of the active search; 0 is the web channel, and getChannelName maps 0 to 5 to
     * stats labels.
     */
    private int currentSearchType = 0;
    /**
     * Current query text; written by input, voice, history, intents and channel selection, and
     * read by the web callbacks to restore the address bar.
     */
    private String hotword = "";
    private int tabIndex = 0;
    /**
     * Engine list delivered by the search service; empty until onSearchServiceConnected runs, in
     * which case selectEngine calls get an empty list.
     */
    List<SEInfo> engineInfos = new ArrayList<>();

    public void setAddressBarState(int state) {
        addressBar.setEditState(state);
    }

    /**
     * Collapses the address bar to show the query, then searches in the current channel.
     */
    public void submitQuery(String query) {
        if (addressBar != null) {
            addressBar.setFocus(false);
            addressBar.applyQuery(query);
        }
        searchWith(query);
    }

    @Override
    public void onKeyboardSearch(String predictWord, String inputText) {
        // Acts only when a predicted word exists or an earlier hotword is set; inputText alone
        // does not start a search, so a first search typed without a prediction is ignored here.
        if (!TextUtils.isEmpty(predictWord) || !TextUtils.isEmpty(hotword)) {
            String from = "";
            if (!TextUtils.isEmpty(predictWord)) {
                hotword = predictWord;
                from = "ter_hotword";
            } else {
                // With no prediction the typed text replaces the hotword; if that text is empty,
                // the stats event below is still reported and the method returns before searching.
                hotword = inputText;
                from = "ter_input";
            }
            hideSuggestions();
            hideInputViews();
            showShortcutMenu();
            // A hidden channel list means channels are not in use, so the search falls back to
            // type 0 (web); a missing or visible list keeps the selected channel.
            if (channelListView == null || channelListView.getVisibility() == View.VISIBLE) {
                // keep currentSearchType
            } else {
                currentSearchType = 0;
            }
            StatsReporter.reportSearchDetail("ter_keyboard", ChannelHelper.getStatsEngineName(context)
                    , from, getChannelName(currentSearchType), "ter_internet_input", searchFromSource);
            if (TextUtils.isEmpty(hotword)) {
                return;
            }
            searchWith(hotword);
        }

    }

    /**
     * Drives the fake search progress bar and reports search result pages.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean handleMessage(Message msg) {
            // Messages 0 and 1 end the fake progress, 4 reports a search result page for the URL
            // in msg.obj, and 99 advances the fake progress loop that searchWithChannel starts.
            switch (msg.what) {
                case 0:
                    // Hides the fake bar, cancels any queued step and reveals the picks container
                    // only when the current channel is native, which is when the picks view is the
                    // visible result.
                    fasterProgressBar.setVisibility(View.INVISIBLE);
                    progressHandler.removeMessages(99);
                    if (isChannelAvailable(currentSearchType) && picksContainer != null) {
                        picksContainer.setVisibility(View.VISIBLE);
                    }
                    return false;
                case 1:
                    fasterProgressBar.setVisibility(View.INVISIBLE);
                    progressHandler.removeMessages(99);
                    if (isChannelAvailable(currentSearchType) && picksContainer != null) {
                        picksContainer.setVisibility(View.VISIBLE);
                    }
                    return false;

                case 4:
                    // Sent from onReceivedTitle with the page key, so the result is reported on
                    // the handler thread after the title arrives.
                    String url = (String) msg.obj;
                    reportSearchResult(url);
                    break;
                case 99:
                    // Trace from the initial 10: each message adds 10 and re-sends itself, so
                    // values 20 to 70 go through the last branch and the loop stops at 80 without
                    // re-sending; a later message 99 reaches 90 (animated) and then 100, which
                    // cancels the loop and schedules message 0 after 200 ms.
                    fakeProgress += 10;
                    if (fakeProgress > 80 && fakeProgress < 100) {
                        ObjectAnimator anim = ObjectAnimator.ofInt(
                                fasterProgressBar, "progress", fakeProgress);
                        anim.setDuration(200);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                    } else if (fakeProgress >= 80) {
                        // At 100 or more the loop ends and message 0 hides the bar 200 ms later;
                        // at exactly 80 it just stops and waits for the next 99.
                        if (fakeProgress >= 100 && progressHandler != null) {
                            progressHandler.removeMessages(99);
                            progressHandler.sendEmptyMessageDelayed(0, 200);
                        }
                        break;
                    } else {
                        // The bar is re-shown and its 0 to 80 animation restarted only when
                        // another message 99 is already queued; otherwise this branch only falls
                        // through to the re-send below.
                        if (progressHandler != null && progressHandler.hasMessages(99)) {
                            progressHandler.removeMessages(99);
                            fasterProgressBar.setVisibility(View.VISIBLE);
                            animateProgress(fasterProgressBar.getNormalProgressBar(), 80, 600);
                        }
                    }
                    progressHandler.sendEmptyMessage(99);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // touch tracking
    private float scrollYAtDown;
    /**
     * Touch-down position and web scroll offset captured on ACTION_DOWN, compared on ACTION_UP in
     * handleTouchEvent to pick the slide direction.
     */
    private float touchDownY;
    private float touchDownX;


    /**
     * Receives the web view's page events; it keeps pageInfo, the channel map, error state, the
     * address bar safety status and the navigation buttons in step with what the web view shows.
     */
    private BrowserCallback browserCallback = new BrowserCallback() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The visited URL becomes the page key used for icons, titles, search recording and
            // the settings page.
            pageInfo.key = url;
            if (pagePreview != null) {
                pagePreview.redirectUrl(view);
            }

            // Reads the current entry from a copy of the back/forward list; currentUrl stays empty
            // and index stays -1 when the list is missing or empty.
            String currentUrl = "";
            WebBackForwardList list = view.copyBackForwardList();
            int index = -1;
            if (list != null && list.getSize() > 0) {
                index = list.getCurrentIndex();
                if (index >= 0) {
                    WebHistoryItem item = list.getItemAtIndex(index);
                    if (item != null) {
                        currentUrl = item.getUrl();
                    }
                }
            }

            // Same-host navigation inherits the channel: with no pending channel, no starting
            // activity URL and a previous entry, a move from one page to another on the same host
            // tags the new page with the current search type.
            if (pendingChannel == -1 && TextUtils.isEmpty(activityUrl)
                    && list != null && index > 0) {
                WebHistoryItem preItem = list.getItemAtIndex(index - 1);
                if (TextUtils.equals(UrlHelper.getHost(preItem.getUrl()), UrlHelper
                        .getHost(currentUrl))) {
                    pendingChannel = currentSearchType;
                }
            }

            // Only the first visit of a URL is recorded, so a page keeps the channel it was first
            // opened from even if it is reached again from elsewhere.
            if (urlChannelMap != null && !TextUtils.isEmpty(currentUrl)
                    && !urlChannelMap.containsKey(currentUrl)) {
                urlChannelMap.put(currentUrl, pendingChannel);
            }

            // Pages recorded with -1 belong to no channel, so the channel list is hidden while
            // they are shown.
            if (!TextUtils.isEmpty(currentUrl) && urlChannelMap.containsKey(currentUrl)) {
                if (urlChannelMap.get(currentUrl).intValue() == -1) {
                    channelListView.setVisibility(View.GONE);
                }
            }
            pageFinished = true;
            // Clearing activityUrl makes the starting URL count only for the first history update;
            // later same-host moves can then inherit the channel.
            activityUrl = "";
        }

        @Override
        public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
                                       String mimetype, long contentLength) {
            if (downloadHandler != null) {
                downloadHandler.onEvent(url, userAgent, contentDisposition, mimetype, contentLength);
            }
            // Returning true tells the web view the download was handled here, whether or not a
            // download handler was created.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.contains("127.0.0.1")) {
                return;
            }
            errorShown = true;
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.VISIBLE);
                networkErrorView.requestFocus();
            }
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (addressBar != null) {
                // Lets the address bar update its engine from the URL about to load; returning
                // false lets the web view load it itself.
                addressBar.setDefaultEngine(url);
            }
            return false;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (searchRecorder != null) {
                searchRecorder.onBitmapResult(pageInfo.key, pageInfo.key, icon);
            }
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            pageStarted = true;
            // Records the starting URL and favicon, with the host as the page source until
            // onReceivedTitle replaces it with the title.
            pageInfo.setEntry(url, favicon);
            pageInfo.source = UrlHelper.getHost(url);

            // A new load hides any stale error view and picks container, unless the error is still
            // flagged.
            if (networkErrorView != null && !errorShown) {
                networkErrorView.setVisibility(View.INVISIBLE);
                picksContainer.setVisibility(View.INVISIBLE);
            }

            // URLs that ChannelHelper handles elsewhere close this activity and skip the rest of
            // the start handling.
            if (ChannelHelper.handleSpecialUrl(SearchBrowserTabBarActivitySearch.this, url)) {
                finish();
                return;
            }
            // The web view is shown only with no flagged error and a network connection; otherwise
            // it stays as it was.
            if (webView != null && !errorShown
                    && NetworkUtils.isNetworkAvailable(SearchBrowserTabBarActivitySearch.this)) {
                webView.setVisibility(View.VISIBLE);
            }
            showGdprToast();
            if (shortcutMenuBar != null) {
                shortcutMenuBar.updateNavState(true, canWebGoBack(), canWebGoForward());
            }

            // stop editing when page started
            setAddressBarState(0);
            pageFinished = false;

            recordSearchUrl(url);

            // With URL checking on, the address bar goes to status 0, then 1 while checking, then
            // the result; with it off, the engine selector is simply shown.
            if (AppConfig.urlCheckEnabled) {
                if (addressBar != null) {
                    addressBar.sendUrlStatus(0, true);
                }

                UrlCheckEngine engine = new UrlCheckEngine(context);

                UrlChecker.with(context).setEngine(engine).setUrl(url).setUseCache(true).check(new UrlCheckListener() {
                    @Override
                    public void onChecking(String checkedUrl) {
                        if (addressBar != null) {
                            addressBar.sendUrlStatus(1, false);
                        }
                    }

                    @Override
                    public void onResult(String checkedUrl, int result, boolean fromCache) {
                        // An empty checked URL gives no result to show; the address bar just gets
                        // a safe message, and isSearchEngine is true when its engine selector is
                        // not visible.
                        if (TextUtils.isEmpty(checkedUrl)) {
                            if (addressBar != null) {
                                boolean isSearchEngine = addressBar.getSearchEngineVisibility() != View.VISIBLE ?
                                        true : false;
                                addressBar.sendSafeMessage(isSearchEngine);
                            }
                            return;
                        }
                        // Replaces the raw hotword in the checked URL with its URL-encoded form so
                        // it can match the loaded URL; for example a hotword "a b" is compared as
                        // "a+b".
                        if (!TextUtils.isEmpty(hotword) && checkedUrl.contains(hotword)) {
                            String encodedUrl = URLEncoder.encode(hotword);
                            if (!TextUtils.isEmpty(encodedUrl)) {
                                checkedUrl = checkedUrl.replace(hotword, encodedUrl);
                            }
                        }
                        // The banner is shown only when the checked URL is the one that started
                        // this load; a result for another URL leaves just the address bar's safe
                        // message.
                        if (TextUtils.equals(url, checkedUrl)) {
                            showSafetyBanner(result);
                        } else {
                            if (addressBar != null) {
                                boolean isSearchEngine = addressBar.getSearchEngineVisibility() != View.VISIBLE ?
                                        true : false;
                                addressBar.sendSafeMessage(isSearchEngine);
                            }
                        }
                    }
                });
            } else {
                if (addressBar != null) {
                    addressBar.setSearchEngineVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Stored for showAddressInput; the progress bar itself is driven by the web view
            // through setProgressBar.
            loadProgress = progress;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (networkErrorView != null && !errorShown) {
                networkErrorView.setVisibility(View.INVISIBLE);
            }
            // On native channels the picks view is the result, so a finished page must not bring
            // the web view back over it.
            if (webView != null && !errorShown && !isChannelAvailable(currentSearchType)) {
                webView.setVisibility(View.VISIBLE);
            }

            // Both flags are true only when a history update followed this page's start, so the
            // channel tag has been applied and pendingChannel can be cleared for later in-site
            // navigation.
            if (pageFinished && pageStarted) {
                // clear pendingChannel when page loaded.
                pendingChannel = -1;
            }
            if (shortcutMenuBar != null) {
                shortcutMenuBar.updateNavState(false, canWebGoBack(), canWebGoForward());
            }
            // Runs the page preview hook again on the final page, as doUpdateVisitedHistory does
            // for each history entry.
            if (pagePreview != null) {
                pagePreview.redirectUrl(view);
            }

            pageStarted = false;
        }

        // Inflates the video loading view once and reuses it; hardware layering is set at creation
        // only.
        @Override
        public View getVideoLoadingProgressView() {
            if (loadingView == null) {
                LayoutInflater lf = LayoutInflater.from(getApplicationContext());
                loadingView = lf.inflate(
                        R.layout.video_loading_progress, null);
                loadingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            return loadingView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title replaces the host as the page source used by openSettingsPage.
            pageInfo.source = title;

            // While the channel list is shown, the address bar text is forced back to the hotword
            // instead of whatever the page set.
            if (channelListView.getVisibility() == View.VISIBLE
                    && addressBar != null && !TextUtils.isEmpty(hotword)) {
                addressBar.setText(hotword);
            }

            // Titled, non-incognito pages are recorded with their key, and message 4 then checks
            // whether the page is a search result worth reporting.
            if (!TextUtils.isEmpty(title) && webView != null
                    && !webView.isIncognito() && searchRecorder != null) {
                searchRecorder.onResult(title, pageInfo.key);
                if (progressHandler != null) {
                    progressHandler.sendMessage(progressHandler.obtainMessage(4, pageInfo.key));
                }
            }
        }

    };

    // page URL -> channel the page was opened from
    private Map<String, Integer> urlChannelMap = new HashMap<>();
    /**
     * URL passed in by the launching intent; loaded directly instead of a hotword search and
     * cleared after the first history update.
     */
    private String activityUrl = "";
    private boolean keyboardVisible = false;
    /**
     * Binding delivers the ISearchService; the initial load waits for onServiceConnected, and any
     * exception from it is only logged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            searchService = ISearchService.Stub.asInterface(service);
            try {
                onSearchServiceConnected(searchService);
            } catch (Exception e) {
                Log.i("SearchTabBarActivity", "onServiceConnected: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After disconnect the service is no longer called; engineInfos keeps the last engine
            // list.
            searchService = null;
        }
    };
    private ISearchService searchService = null;

    /**
     * Receives download requests from onDownloadStart; created in onCreate by TabManager and may
     * be null.
     */
    private PickStatsListener downloadHandler;

    // cache receiver
    private final BroadcastReceiver cacheReceiver = new BroadcastReceiver() {
        // Handles the two local broadcast actions registered in registerCacheReceiver; both need a
        // live web view and are skipped after onDestroy clears it.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "search_local_broadcast_CLEAR_FORM_DATA")) {
                if (webView != null) {
                    webView.clearFormData();
                }
            } else if (TextUtils.equals(action, "search_local_broadcast_CLEAR_CACHE")) {
                if (webView != null) {
                    webView.clearCache(true);
                }
            }
        }
    };

    /**
     * Wires the error view's refresh button; errorShown is cleared before refreshing so the page
     * callbacks may show the web view again.
     */
    private final void initErrorView() {
        networkErrorView = (SupaNetworkLinkErrorView) findViewById(R.id.network_link_error_view);
        networkErrorView.setRefreshBtnClickListener(new NetworkErrorView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (webView != null) {
                    errorShown = false;
                    webView.refreshPage();
                }
            }
        });
    }

    /**
     * Receives page URLs, titles and icons for recording; created by TabManager in onCreate and
     * may be null, so each use checks.
     */
    private PickLoadCallback searchRecorder;

    /**
     * Needs initViews first, since the scroll listener reads channelListView; pageInfo is created
     * before the callback is attached so no callback sees it null.
     */
    private final void initWebView() {
        pageInfo = new CachedIcon();

        webView = (SolrirelWebView) findViewById(R.id.search_browser_view);
        progressBar = (BrowserProgressBar) findViewById(R.id.progress);

        webView.setProgressBar(progressBar);

        webView.setBrowserCallback(browserCallback);
        initPagePreview();

        webView.setOnWebViewScrollListener(new SolrirelWebView.OnWebViewScrollListener() {
            @Override
            public void onScroll(int w, int h, int oldw, int oldh) {
                RelativeLayout.LayoutParams channelListLayout = (RelativeLayout.LayoutParams) channelListView
                        .getLayoutParams();
                // Any web scroll slides a fully hidden channel list back in, unless a slide is
                // already running.
                if (slideInAnimator != null && channelListLayout.topMargin == -channelListView.getHeight()) {
                    if (slidingInProgress) {
                        // skip while in progress
                    } else {
                        slideInAnimator.start();
                    }
                }
            }
        });
    }

    /**
     * Registered with LocalBroadcastManager on the application context and unregistered in
     * onDestroy.
     */
    private final void registerCacheReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_local_broadcast_CLEAR_CACHE");
        intentFilter.addAction("search_local_broadcast_CLEAR_FORM_DATA");
        LocalBroadcastManager.getInstance(context).registerReceiver(cacheReceiver, intentFilter);
    }

    /**
     * Back steps in priority order: close the option menu, leave history/suggestion input, go back
     * in web history, then finish; true means the key was handled without leaving.
     */
    private final boolean handleBackPress() {
        if (menuFragment != null && menuFragment.isVisible()) {
            toggleOptionMenu();
            return true;
        }
        if (isBeforeInputShown() || isSuggestionShown()) {
            // restore the UI while in history/suggestion mode
            showAddressInput();
            setAddressBarState(0);
            return true;
        } else if (webView.canGoBack()) {
            webView.stopLoading();
            goBackInHistory();
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * Reports whether the web view is showing a custom (full-screen) view; onKeyDown closes it
     * first on back.
     */
    private boolean isWebViewLoaded() {
        if (webView == null) {
            return false;
        } else {
            return webView.isCustomViewShowing();
        }
    }

    private void pauseWebView() {
        if (webView != null) {
            webView.hideCustomView();
        }
    }

    /**
     * Treats the window's visible height falling short of the root view by more than 128 px as the
     * keyboard being up; for example a 1920 px root with a visible frame from 0 to 1100 differs by
     * 820 px.
     */
    private final void listenKeyboardVisibility() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        if (heightDifference > 128) { // the keyboard is visible.
                            keyboardVisible = true;
                        } else if (keyboardVisible) { // the keyboard is not visible.
                            keyboardVisible = false;
                        }
                    }
                }
        );
    }

    /**
     * Going back skips an untitled previous entry: with the list [A, B untitled, C] at index 2,
     * the web view jumps two steps to A and restores A's channel.
     */
    private final void goBackInHistory() {
        try {
            WebBackForwardList list = webView.copyBackForwardList();
            int index = list.getCurrentIndex();

            if (index > 0
                    && list.getItemAtIndex(index - 1) != null
                    && TextUtils.isEmpty(list.getItemAtIndex(index - 1).getTitle())) {
                // skip the untitled entry before the current page
                if (webView.canGoBackOrForward(-2)) {
                    int channelId = findChannelIndex(list.getItemAtIndex(index - 2).getUrl());
                    showChannelForIndex(channelId);
                    // Pages without a recorded channel return -1, which hides the channel list but
                    // leaves the current search type unchanged.
                    if (channelId != -1) {
                        currentSearchType = channelId;
                    }

                    webView.goBackOrForward(-2);
                } else {
                    // If two steps back are not possible and the current page is only the second
                    // entry, the activity closes instead.
                    if (index == 1) {
                        finish();
                    }
                }
            } else {
                // Otherwise the normal one-step back is used, which also restores the previous
                // page's channel.
                onBackClick();
            }
        } catch (Exception exp) {
            // Any failure while reading the history falls back to a plain goBack, and a failure
            // there is ignored.
            try {
                if (webView != null) {
                    webView.goBack();
                }
            } catch (Exception exp2) {
                // ignore
            }
        }
    }

    /**
     * hide loading bars
     */
    private void hideLoadingBars() {
        // fasterProgressBar is GONE but the web progress bar only INVISIBLE, so the progress bar
        // keeps its layout space.
        if (fasterProgressBar != null) {
            fasterProgressBar.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showShortcutMenu() {
        if (shortcutMenuBar != null) {
            shortcutMenuBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideShortcutMenu() {
        if (shortcutMenuBar != null) {
            shortcutMenuBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * whether empty input state is shown
     */

    private boolean isBeforeInputShown() {
        // True only while the history (empty input) pane is visible; toggleOptionMenu,
        // handleBackPress and touch handling change behaviour on it.
        return beforeInputView != null && beforeInputView.getVisibility() == View.VISIBLE;
    }

    /**
     * Leaving input mode hides both the engine selector and the history pane.
     */
    private void hideInputViews() {
        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.GONE);
        }
        if (beforeInputView != null) {
            beforeInputView.setVisibility(View.GONE);
        }
    }

    /**
     * The history pane takes over the result area, so every progress indicator and the shortcut
     * menu are hidden and suggestions cleared.
     */
    private void showBeforeInput() {
        if (beforeInputView != null) {
            beforeInputView.setVisibility(View.VISIBLE);
        }
        hideLoadingBars();
        hideShortcutMenu();
        hideSuggestions();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isSuggestionShown() {
        return suggestionView != null && suggestionView.getVisibility() == View.VISIBLE;
    }

    /**
     * Empties the suggestion view through clearSuggestions instead of setting its visibility here,
     * and hides the engine selector.
     */
    private void hideSuggestions() {
        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.GONE);
        }
        if (suggestionView != null) {
            suggestionView.clearSuggestions();
        }
    }

    /**
     * The classify section of the suggestion view is hidden each time suggestions appear.
     */
    private void showSuggestions() {
        if (suggestionView != null) {
            suggestionView.setVisibility(View.VISIBLE);
            suggestionView.hideClassify();
        }
        hideLoadingBars();
        hideShortcutMenu();
    }

    /**
     * Returns to the result view: input panes closed, web view focused, progress bar restored only
     * while loading (loadProgress below 100), and the address bar showing the hotword again.
     */
    private void showAddressInput() {
        hideInputViews();
        hideSuggestions();
        showShortcutMenu();
        if (webView != null) {
            webView.requestFocus();
        }
        if (loadProgress < 100 && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (addressBar != null) {
            addressBar.setFocus(false);
        }
        if (addressBar != null) {
            addressBar.setText(hotword);
        }
    }

    /**
     * The adapter starts with an empty list; onChannelsUpdated fills it later from the address
     * bar's channel count.
     */
    private void initChannelList() {
        channelListView = (HorizontalListView) findViewById(R.id.channel_list_view);
        channelListView.setOnItemClickListener(this);
        channelAdapter = new ChannelAdapter(context, 2);
        channelListView.setAdapter(channelAdapter);
        channelAdapter.setTitleProvider(this);
        channelList = new ArrayList<ChannelItem>();
        updateChannelList(channelList);
    }

    private void initSlideAnimators() {
        // value animators:
        slideInAnimator = ValueAnimator.ofFloat(1f, 0f);
        // Top margin = -height * value: with a 120 px list, value 1 gives -120 (hidden), 0.5 gives
        // -60 and 0 gives 0 (shown).
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                slidingInProgress = true;
                setChannelListTop((int) (-channelListView.getHeight() * value));
            }
        });

        // The end listener snaps the margin to exactly 0 and clears the sliding flag, so rounding
        // during updates cannot leave the list a pixel off.
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setChannelListTop(0);
                slidingInProgress = false;
            }
        });
        slideInAnimator.setInterpolator(new LinearInterpolator());
        slideInAnimator.setDuration(250L);

        slideOutAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The mirror of the slide-in: value 0 to 1 moves the margin from 0 to minus the list
        // height in 250 ms.
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slidingInProgress = true;
                Float value = (Float) animation.getAnimatedValue();
                setChannelListTop((int) (-channelListView.getHeight() * value));
            }
        });
        // Ends exactly at minus the height, which is the value the scroll listener and
        // handleTouchEvent check for a hidden list.
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setChannelListTop(-channelListView.getHeight());
                slidingInProgress = false;
            }
        });
        slideOutAnimator.setInterpolator(new LinearInterpolator());
        slideOutAnimator.setDuration(250L);
    }

    private void showGdprToast() {
        // show the GDPR toast at most three times
        if (!gdprToastShown) {
            // The shown count is stored in preferences, so across launches the toast appears on at
            // most three page starts in total.
            int gdprCount = SearchPrefs.getInt(context, "sp_key_search_browser_tab_gdpr_toast", 0);
            if (gdprCount < 3) {
                gdprToastShown = true;
                SearchPrefs.putInt(context, "sp_key_search_browser_tab_gdpr_toast", gdprCount + 1);
                SearchUiHelper.showToast(context, context.getString(R.string.str_search_locker_gdpr_toast,
                        context.getString(R.string.menu_share)), 0);
            }
        }
    }

    /**
     * The type is updated even for an empty word, so the next search uses it; only a non-empty
     * word triggers a search and saves the type.
     */
    private final void applySearchType(int searchType, String word) {
        currentSearchType = searchType;
        if (TextUtils.isEmpty(word)) {
            return;
        }
        searchWithChannel(word, currentSearchType);
        ChannelHelper.saveSearchType(context, searchType);
    }

    /**
     * Reads the launch extras; pendingChannel and currentSearchType both take the search type,
     * default 0, so the first page is tagged with that channel.
     */
    private final void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        activityUrl = intent.getStringExtra("search_browser_activity_url");
        hotword = intent.getStringExtra("search_browser_search_hotword");
        pendingChannel = currentSearchType = intent.getIntExtra("search_browser_search_type", 0);
        searchFromSource = intent.getStringExtra("search_browser_search_from_source");
        // No URL and no hotword marks an empty launch, for which onCreate collapses the address
        // bar input.
        if (TextUtils.isEmpty(activityUrl) && TextUtils.isEmpty(hotword)) {
            hasNoQuery = true;
        }
    }

    /**
     * Only touches between the bottom of the channel list and the top of the shortcut menu are
     * used; the touch is observed and never consumed.
     */
    private void handleTouchEvent(MotionEvent event) {
        // process only below channel list
        if (isAboveChannelList((int) event.getRawY())) {
            return;
        }

        if (isTouchInShortcutMenu((int) event.getRawY())) {
            // ignore touch in shortcut menu area
            return;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                scrollYAtDown = webView.getScrollY();
                break;
            case MotionEvent.ACTION_UP:
                float diffY = event.getY() - touchDownY;
                float diffX = event.getX() - touchDownX;

                // Only mostly vertical gestures act; for example a move of 100 px down and 20 px
                // sideways counts, 20 px down and 100 px sideways does not.
                if (Math.abs(diffY) > Math.abs(diffX)) {
                    if (!isSuggestionShown() && !isBeforeInputShown()) {
                        float diff = webView.getScrollY() - scrollYAtDown;
                        // The gesture counts as scrolling up when the page moved toward the top,
                        // or when it did not move and the finger went down; for example a drag
                        // from y 400 to 500 with no scroll change slides the list in.
                        boolean scrollUp = (diff < 0) || (diff == 0 && event.getY() > touchDownY);
                        RelativeLayout.LayoutParams channelListLayout = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
                        if (scrollUp) {
                            // slide in screen
                            if (slideInAnimator == null || channelListLayout.topMargin != -channelListView.getHeight()) {
                                break;
                            }
                            boolean available = isCurrentChannelAvailable();
                            // The list slides in only from fully hidden, and only when the current
                            // channel is native or the page is already at its top.
                            if (available || webView.getScrollY() == 0) {
                                slideInAnimator.setFloatValues(1f, 0f);
                                slideInAnimator.start();
                            }
                        } else {
                            // slide out of screen
                            if (slideOutAnimator == null || channelListLayout.topMargin != 0) {
                                break;
                            }
                            slideOutAnimator.setFloatValues(0f, 1f);
                            slideOutAnimator.start();
                        }
                    } else {
                        // A vertical gesture while the history or suggestion pane is open
                        // collapses the address bar input instead.
                        resetAddressBar();
                    }
                }
        }
    }

    /**
     * Animates the bar from 0 to the given value and then starts the fake bar's own animation when
     * it ends.
     */
    private final void animateProgress(ProgressBar bar, int width, int duration) {
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(bar, "progress", 0, width);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(Interpolators.PROGRESS);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fasterProgressBar != null) {
                    fasterProgressBar.startAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.start();
    }

    /**
     * show search result for the word in the given channel
     */
    private final void searchWithChannel(final String word, final int channel) {
        // Without a web view nothing runs, even for native channels that do not load pages.
        if (webView == null) {
            return;
        }

        networkErrorView.setVisibility(View.GONE);
        hotword = word;
        // Native channels show results in the picks view: the web view is stopped and hidden,
        // message 0 reveals the picks container, and a post followed by message 99 starts the fake
        // progress.
        if (isChannelAvailable(channel)) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            if (progressHandler != null) {
                progressHandler.sendEmptyMessage(0);
            }
            if (picksView != null) {
                picksView.refreshData();
            }
            hideInputViews();
            hideSuggestions();
            showShortcutMenu();
            // An empty query still switches to the picks layout but records nothing and starts no
            // progress.
            if (TextUtils.isEmpty(hotword)) {
                // do nothing with empty query
                return;
            }

            if (progressHandler != null) {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picksView == null || addressBar == null) {
                            return;
                        }
                        // App channels report the query with the saved engine key, or the engine
                        // picked from engineInfos when none is saved; game channels remove the
                        // query's pick; other native channels stop here without a progress bar.
                        if (addressBar.isAppChannel(channel)) {
                            String engine = ChannelHelper.getSelectedEngineKey(context);
                            if (TextUtils.isEmpty(engine)) {
                                SEInfo info = addressBar.selectEngine(engineInfos);
                                if (info != null) {
                                    engine = info.key;
                                }
                            }
                            picksView.reportPick(hotword, engine);
                        } else if (!addressBar.isGameChannel(channel)) {
                            return;
                        } else {
                            picksView.removePick(hotword);
                        }
                        showProgressBar();
                    }
                });
                progressHandler.sendEmptyMessage(99);
            }

            // History and the fake progress bar start right away, while the posted pick work runs
            // on the next handler turn.
            saveUrlHistory(hotword);
            fasterProgressBar.setVisibility(View.VISIBLE);
            animateProgress(fasterProgressBar.getNormalProgressBar(), 80, 1000);
            setAddressBarState(0);
        } else {
            // Web channels release the picks view and show the web view and its own progress bar;
            // the pick is still added on the next handler turn with the same engine lookup.
            if (picksView != null) {
                picksView.releaseResources();
            }
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            fasterProgressBar.setVisibility(View.GONE);
            picksContainer.setVisibility(View.INVISIBLE);
            if (progressHandler != null) {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picksView != null) {
                            String engine = ChannelHelper.getSelectedEngineKey(context);
                            if (TextUtils.isEmpty(engine)) {
                                SEInfo info = addressBar.selectEngine(engineInfos);
                                if (info != null) {
                                    engine = info.key;
                                }
                            }

                            picksView.addPick(hotword, engine);
                        }
                    }
                });
            }
            showAddressInput();
            pageStarted = false;
            // A word UrlHelper can read as a URL is loaded as given; anything else becomes a
            // search URL for the channel's key.
            String query = UrlHelper.parseUrl(word);
            if (TextUtils.isEmpty(query)) {
                String channelKey = addressBar.getChannelKey(channel);
                query = ChannelHelper.buildSearchUrl(context, channelKey, word);
                errorShown = false;
                // Keyword searches tag the result page with the channel and show the channel list
                // again if it was hidden, highlighting the channel; direct URLs get -1 so they
                // hide the list.
                pendingChannel = channel;
                if (channelListView != null && channelListView.getVisibility() != View.VISIBLE && channel > -1) {
                    channelListView.setVisibility(View.VISIBLE);
                    highlightChannel(channel);
                }
                // Only keyword searches are added to history on this path; typed URLs are not.
                saveUrlHistory(word);
            } else {
                errorShown = false;
                pendingChannel = -1;
            }
            webView.loadUrl(query);
        }
    }

    /**
     * Hands the same list object to the adapter and redraws it; callers change the selection flags
     * on channelList before calling.
     */
    private final void updateChannelList(final List<ChannelItem> list) {
        if (channelAdapter != null) {
            channelAdapter.setChannels(list);
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once the search service connects and fetches its engine list with an empty argument;
     * remote failures propagate to the connection callback, which logs them.
     */
    private final void onSearchServiceConnected(ISearchService service) throws RemoteException {
        if (service == null) {
            return;
        }
        engineInfos = service.getSearchEngines("");
        addressBar.setEngineList(engineInfos);
        if (!TextUtils.isEmpty(activityUrl)) {
            // Only URLs starting with "http" are loaded; other starting URLs leave the activity
            // without a load or a hotword search.
            if (!activityUrl.startsWith("http") && !activityUrl.startsWith("https")) {
                return;
            }
            errorShown = false;
            webView.loadUrl(activityUrl);
            pendingChannel = -1;
            return;
        }

        // With no starting URL, the intent's hotword is searched in the intent's channel.
        if (!TextUtils.isEmpty(hotword)) {
            searchWithChannel(hotword, currentSearchType);
        }
    }

    /**
     * show safety banner with passed in status
     *
     * @param status url check result
     */
    private void showSafetyBanner(final int status) {
        // The check result arrives through a listener, so the banner views are touched inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addressBar != null) {
                    boolean isSearchEngine = addressBar == null || addressBar.getSearchEngineVisibility() != View.VISIBLE ?
                            true : false;
                    addressBar.sendUrlStatus(status, isSearchEngine);
                }

                // Status 1 shows the safe text with no prevent button, 2 and 3 show the malicious
                // text with it; other statuses change neither and the banner is still shown with
                // its previous content.
                switch (status) {
                    case 1:
                        urlCheckContent.setBackgroundColor(0xE553D987);
                        urlCheckText.setText(R.string.solrirel_url_check_safety);
                        urlCheckPrevent.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        urlCheckContent.setBackgroundColor(0xE5FF7C31);
                        urlCheckText.setText(R.string.solrirel_url_check_malicious);
                        urlCheckPrevent.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // The prevent button stops the current load and steps back in web history.
                urlCheckPrevent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        onBackClick();
                    }
                });

                // The banner hides itself 3000 ms after each result.
                urlCheckContent.setVisibility(View.VISIBLE);
                urlCheckContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        urlCheckContent.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * itemPosition is an index into the adapter's list, while item.getPosition() is the channel
     * id; the two differ when onChannelsUpdated skipped app and game channels.
     */
    private final void onChannelSelected(int itemPosition) {
        if (channelAdapter == null) {
            return;
        }

        if (itemPosition < 0 || itemPosition >= channelAdapter.getCount()) {
            return;
        }

        // Both stats events use the address bar's tab key for this position.
        if (addressBar != null) {
            reportTabEvent(addressBar.getTabStatKey(itemPosition));
            reportChannelEvent(addressBar.getTabStatKey(itemPosition));
        }
        // update list
        ChannelItem item = channelAdapter.getChannel(itemPosition);
        if (item != null) {
            if (addressBar != null) {
                // reset
                String word = addressBar.getEditTextString();
                // Text being edited in the address bar takes over the hotword so switching
                // channels searches what is typed.
                if (!TextUtils.isEmpty(word)) {
                    hotword = word;
                }
            }
            applySearchType(item.getPosition(), hotword);
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); ++i) {
                    channelList.get(i).setSelected(false);
                }
                channelList.get(itemPosition).setSelected(true);
                updateChannelList(channelList);
            }
        }
    }

    /**
     * Types outside 0 to 5 report as the web channel.
     */
    private String getChannelName(int type) {
        switch (type) {
            case 0:
                return "ter_web";
            case 1:
                return "ter_image";
            case 2:
                return "ter_video";
            case 3:
                return "ter_apps";
            case 4:
                return "ter_games";
            case 5:
                return "ter_news";
            default:
                return "ter_web";
        }
    }

    /**
     * -1 (a page with no recorded channel) hides the list; any other index shows it and selects
     * that entry.
     */
    private void showChannelForIndex(int index) {
        if (channelListView != null) {
            if (index == -1) {
                channelListView.setVisibility(View.GONE);
            } else {
                channelListView.setVisibility(View.VISIBLE);
                highlightChannel(index);
            }
        }
    }

    private void highlightChannel(int index) {
        // Indexes at or past the list size are ignored, leaving the current selection as is.
        if (channelList != null && channelList.size() > index) {
            for (int i = 0; i < channelList.size(); ++i) {
                channelList.get(i).setSelected(false);
            }
            channelList.get(index).setSelected(true);
            updateChannelList(channelList);
        }
    }

    /**
     * Registers the URL with the search recorder together with an empty PickModel; empty URLs are
     * not recorded.
     */
    private void recordSearchUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            if (searchRecorder != null) {
                searchRecorder.setCallback(baseUrl, new PickModel() {
                });
            }
        }
    }

    /**
     * Uses screen coordinates; any y above the list's bottom edge counts, so when the list has
     * slid off the top only the area above its shifted bottom is excluded.
     */
    private boolean isAboveChannelList(int y) {
        if (channelListView != null) {
            int[] loc = new int[2];
            channelListView.getLocationOnScreen(loc);
            if (y < loc[1] + channelListView.getHeight()) {
                // do not process channel list
                return true;
            }
        }
        return false;
    }

    private void saveUrlHistory(final String url) {
        // Under the home-version flag no history is written.
        if (FeatureFlags.homeVersion) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The history write runs on the background executor, and the history pane reloads its
            // content afterwards.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HistoryManager.getInstance(context).addQuery(url);
                    if (beforeInputView != null) {
                        beforeInputView.refreshContent();
                    }
                }
            });
        }
    }

    /**
     * Any y at or below the top of the shortcut menu bar counts as inside it.
     */
    private boolean isTouchInShortcutMenu(int y) {
        if (shortcutMenuBar != null) {
            int[] loc = new int[2];
            shortcutMenuBar.getLocationOnScreen(loc);
            if (y >= loc[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-applying the layout params is what makes the new margin take effect.
     */
    private void setChannelListTop(int topMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
        params.topMargin = topMargin;
        channelListView.setLayoutParams(params);
    }

    /**
     * update suggestion for latest search
     *
     * @param word input text
     */
    private void updateSuggestion(String word) {
        // Empty text shows the history pane, non-empty text asks for suggestions; in both cases
        // the engine selector ends up visible.
        if (TextUtils.isEmpty(word)) {
            hideSuggestions();
            showBeforeInput();
        } else {
            showSuggestions();
            if (suggestionView != null && isSuggestionShown()) {
                suggestionView.requestSuggestions(word);
            }
        }

        if (addressBar != null) {
            addressBar.setSearchEngineVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a tab stats key to a channel label; unknown keys, including any news tab key, map to
     * "ter_web".
     */
    private String mapTabToChannel(String url) {
        String channel = "ter_web";
        if ("ter_search_internet_tab_web".equals(url)) {
            channel = "ter_web";
        } else if ("ter_search_internet_tab_pic".equals(url)) {
            channel = "ter_image";
        } else if ("ter_search_internet_tab_video".equals(url)) {
            channel = "ter_video";
        } else if ("ter_search_internet_tab_apps".equals(url)) {
            channel = "ter_apps";
        } else if ("ter_search_internet_tab_games".equals(url)) {
            channel = "ter_games";
        }
        return channel;
    }

    /**
     * Returns -1 for URLs never recorded by doUpdateVisitedHistory, which callers treat as no
     * channel.
     */
    private int findChannelIndex(String url) {
        if (urlChannelMap.containsKey(url)) {
            return urlChannelMap.get(url);
        } else {
            return -1;
        }
    }

    private void searchWith(String word) {
        searchWithChannel(word, currentSearchType);
    }

    // reports a search when the loaded page carries the engine's query parameter
    private void reportSearchResult(String url) {
        // The query parameter name comes from SearchParamHelper per top domain; for example if it
        // returns "q" for a domain, a URL on it with "?q=cats" is reported and one without q is
        // not.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            String domain = UrlHelper.getTopDomain(url);
            String tagName = SearchParamHelper.getInstance(context).getQueryParamName(domain);
            if (TextUtils.isEmpty(tagName)) {
                return;
            }

            Uri uri = Uri.parse(url);
            String tagValue = uri.getQueryParameter(tagName);
            if (TextUtils.isEmpty(tagValue)) {
                return;
            }

            StatsReporter.reportPageView("ter_search_all");
        } catch (Exception e) {
            // ignore all exceptions
        }
    }

    /**
     * Needs hotword already set by parseIntent, since the address bar text is set from it here;
     * the channel list is initialised last.
     */
    public void initViews() {
        rootView = findViewById(R.id.search_browser_rootview);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        addressBar = (SearchNetworkAddressBar) findViewById(R.id.search_tab_activity_title_bar);
        addressBar.setCallback(this);
        addressBar.setText(hotword);
        beforeInputView = (SearchBeforeInputView) findViewById(R.id.before_input_view);
        beforeInputView.setMainUI(this);
        suggestionView = (SearchSuggestionView) findViewById(R.id.suggestion_view);
        suggestionView.setMainUI(this);
        shortcutMenuBar = (ShortcutMenuBar) findViewById(R.id.shortcut_menu);
        shortcutMenuBar.setMainUI(this);
        blackForeground = findViewById(R.id.black_foreground);
        blackForeground.setOnClickListener(this);
        urlCheckContent = (LinearLayout) findViewById(R.id.url_check_content);
        urlCheckText = (TextView) findViewById(R.id.url_check_text);
        urlCheckPrevent = (TextView) findViewById(R.id.url_check_prevent);
        initChannelList();
    }

    public void initPagePreview() {
        // Only when rewriting is enabled; the rewriter is built off the main thread, so early
        // pages may be handled with pagePreview still null.
        if (BrowserSettings.getInstance(context).isRewriteEnabled()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (pagePreview == null) {
                        pagePreview = new UrlRewriter(context);
                    }
                }
            });
        }
    }

    @Override
    public void onSuggestionClick(String word) {
        // Choosing a suggestion with the channel list hidden falls back to the web type before
        // reporting and searching.
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            currentSearchType = 0;
        }
        StatsReporter.reportSearchPage("ter_suggestion", ChannelHelper.getStatsEngineName(context),
                getChannelName(currentSearchType), "ter_internet_input", searchFromSource);
        submitQuery(word);
    }

    @Override
    public void onSearchButtonClick(String predictWord, String inputText) {
        // A predicted word takes precedence over the typed text, and the stats "from" value
        // records which one was used.
        String from;
        if (!TextUtils.isEmpty(predictWord)) {
            hotword = predictWord;
            from = "ter_hotword";
        } else {
            hotword = inputText;
            from = "ter_input";
        }
        if (channelListView != null && channelListView.getVisibility() != View.VISIBLE) {
            currentSearchType = 0;
        }
        StatsReporter.reportSearchDetail("ter_search_button", ChannelHelper.getStatsEngineName(context), from,
                getChannelName(currentSearchType), "ter_internet_input", searchFromSource);
        // Empty input is reported but not searched.
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        searchWith(hotword);
    }

    @Override
    public void onRefreshClick(String word) {
        StatsReporter.reportSearchTrigger("ter_refresh", ChannelHelper.getStatsEngineName(context),
                getChannelName(currentSearchType), searchFromSource);
        StatsReporter.reportSearchFrom("ter_refresh", "ter_internet");
        // An empty word keeps the previous hotword, so refresh always has something to rerun on
        // native channels.
        if (!TextUtils.isEmpty(word)) {
            hotword = word;
        }
        errorShown = false;
        // Native channels rerun the picks search; web channels reload the current page.
        if (isChannelAvailable(currentSearchType)) {
            searchWithChannel(hotword, currentSearchType);
        } else {
            if (webView != null) {
                webView.refreshPage();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCancelClick() {
        // With no query yet there is nothing to return to, so cancel closes the activity.
        if (TextUtils.isEmpty(hotword)) {
            finish();
            return;
        }
        StatsReporter.reportSearchFrom("ter_cancel", "ter_input");
        if (addressBar != null) {
            addressBar.setText(hotword);
        }
        hideInputViews();
        hideSuggestions();
        showShortcutMenu();
    }

    /**
     * Reports a tab click, converting the tab key into its channel label.
     */
    public void reportTabEvent(String url) {
        String channel = mapTabToChannel(url);
        StatsReporter.reportSearchType("ter_tab", channel, "ter_internet");
    }

    /**
     * The raw tab key is passed as the trigger and its mapped label as the channel.
     */
    public void reportChannelEvent(String channel) {
        StatsReporter.reportSearchTrigger(channel, ChannelHelper.getStatsEngineName(context),
                mapTabToChannel(channel), searchFromSource);
    }

    @Override
    public void onBackClick() {
        if (picksContainer != null) {
            picksContainer.setVisibility(View.INVISIBLE);
        }
        // Before going back, the channel of the previous entry is restored; -1 hides the channel
        // list and keeps the current type, and any exception skips the back step.
        if (webView != null && webView.canGoBack()) {
            try {
                WebBackForwardList list = webView.copyBackForwardList();
                int index = list.getCurrentIndex();
                int channelId = findChannelIndex(list.getItemAtIndex(index - 1)
                        .getUrl());
                showChannelForIndex(channelId);
                if (channelId != -1) {
                    currentSearchType = channelId;
                }
                webView.goBack();
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

    @Override
    public void onForwardClick() {
        if (picksContainer != null) {
            picksContainer.setVisibility(View.INVISIBLE);
        }
        // Mirrors onBackClick with the next entry; the channel is restored only when a next entry
        // exists, but goForward runs either way.
        if (webView != null && webView.canGoForward()) {
            WebBackForwardList list = webView.copyBackForwardList();
            int index = list.getCurrentIndex();
            if (index < list.getSize() - 1) {
                int channelIndex = findChannelIndex(list.getItemAtIndex(index + 1)
                        .getUrl());
                showChannelForIndex(channelIndex);
                if (channelIndex != -1) {
                    currentSearchType = channelIndex;
                }
            }
            webView.goForward();

        }
    }

    @Override
    public void onStopClick() {
        // stop loading
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onBackToSearchClick() {
        // Sets result 102, registers this activity with SearchActivityStack and finishes.
        setResult(102);
        SearchActivityStack.getInstance().register(this);
        finish();
    }

    @Override
    public void onCloseAllClick() {
        // Sets result 101 and asks SearchActivityStack to close every registered activity before
        // finishing this one.
        setResult(101);
        SearchActivityStack.getInstance().closeAll(true);
        finish();
    }

    @Override
    public void reloadCurrent() {
        // Same path as the refresh button, including its stats events.
        onRefreshClick(hotword);
    }

    public boolean isCurrentChannelAvailable() {
        return isChannelAvailable(currentSearchType);
    }

    @Override
    public boolean toggleOptionMenu() {
        // The menu cannot open over the suggestion or history panes; the method returns false in
        // every case.
        if (isSuggestionShown()) {
            // do nothing in suggestion mode
            return false;
        } else if (isBeforeInputShown()) {
            // do nothing in empty input mode
            return false;
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The first call creates and adds the fragment; later calls flip it between shown and
            // hidden, and hiding also closes the shortcut bar's menu.
            if (menuFragment == null) {
                menuFragment = TabManager.createMenuFragment();
                if (menuFragment != null) {
                    transaction.setCustomAnimations(R.anim.tersearch_option_menu_in,
                            R.anim.tersearch_option_menu_out);
                    transaction.add(R.id.fragment_container_menu, menuFragment);
                }
            } else {
                if (menuFragment.isHidden()) {
                    transaction.setCustomAnimations(R.anim.tersearch_option_menu_in,
                            R.anim.tersearch_option_menu_out);
                    transaction.show(menuFragment);
                } else {
                    transaction.setCustomAnimations(R.anim.tersearch_option_menu_in,
                            R.anim.tersearch_option_menu_out);
                    transaction.hide(menuFragment);
                    if (shortcutMenuBar != null) {
                        shortcutMenuBar.hideMenu();
                    }
                }
            }
            // Allows state loss because this also runs from onPause.
            transaction.commitAllowingStateLoss();
        }
        return false;
    }

    public boolean canWebGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public boolean canWebGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        }
        return false;
    }

    @Override
    public String getSearchEngineKey() {
        // Returns an empty string when no engine can be picked from engineInfos.
        SEInfo info = addressBar.selectEngine(engineInfos);
        if (info != null) {
            return info.key;
        } else {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code onVoiceClick passes to startVoiceInput. Every result is also
        // forwarded to the web view.
        if (requestCode == 16) {
            // The voice text replaces the hotword and is searched like typed input, with the
            // channel reset to web when the list is hidden.
            String text = ChannelHelper.getVoiceResult(resultCode, data);
            if (!TextUtils.isEmpty(text) && addressBar != null) {
                addressBar.setText(text);
                hotword = text;

                if (channelListView == null || channelListView.getVisibility() == View.VISIBLE) {
                    // keep currentSearchType
                } else {
                    currentSearchType = 0;
                }
                StatsReporter.reportSearchPage("ter_voice", ChannelHelper.getStatsEngineName(context),
                        getChannelName(currentSearchType), "ter_internet", searchFromSource);
                searchWith(hotword);
            }
        }
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the black foreground hides the option menu.
        if (id == R.id.black_foreground) {
            hideOptionMenu();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the channel items after a configuration change.
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Two FantasyManager checks gate the whole screen; if either fails, only super.onCreate
        // runs and initSkipped tells onDestroy to skip teardown.
        boolean ready = FantasyManager.isReady(getApplicationContext());
        if (!FantasyManager.checkIntent(this, getIntent(), ready, getClass().getName())
                || !FantasyManager.checkLaunch(this, getIntent(), ready, getClass().getName())) {
            initSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A nonzero FantasyUtils.getPrivacyStatus also skips setup but finishes the activity at
        // once.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            initSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        } else {
            super.onCreate(savedInstanceState);
            AppInitializer.init(getApplication());
            firstLaunch = true;

            // Layout inflation and cache creation are guarded; any exception finishes the activity
            // before views are wired, leaving context unset so onDestroy skips unregistering.
            try {
                setContentView(R.layout.tersearch_browser_tabbar_activity);
                context = getApplicationContext();
                DiskCacheHolder.createCache(context, 0);
                ImageCacheHolder.createCache(context);

                StatsReporter.reportClick("ter_search_internet_result_ui");
            } catch (Exception e) {
                // exception should be caught to avoid crash
                finish();
                return;
            }

            // The search recorder must exist before initWebView attaches the browser callback,
            // which uses it.
            searchRecorder = TabManager.createSearchRecorder(context);
            // get intent parameters
            parseIntent(getIntent());

            initViews();

            downloadHandler = TabManager.createDownloadHandler(this);

            registerCacheReceiver();

            // initWebView needs the channel list from initViews; initPicksView then supplies
            // picksContainer and fasterProgressBar, which the web callbacks and searchWithChannel
            // use.
            initWebView();

            initPicksView();

            initErrorView();

            listenKeyboardVisibility();

            initSlideAnimators();

            // Binding comes last so onServiceConnected, which starts the first load, finds every
            // view ready.
            SearchServiceBinder.bind(context, serviceConnection);

            // collapse the address bar when there is no query
            if (hasNoQuery) {
                // An empty launch starts with the address bar collapsed after a delay.
                addressBar.hideInputDelayed();
            }
            return;
        }

    }

    @Override
    protected void onDestroy() {
        // Setup was skipped in onCreate, so nothing was registered or bound.
        if (initSkipped) {
            super.onDestroy();
            return;
        }

        // The web view is destroyed and its field nulled, so the callbacks and the cache receiver
        // skip it afterwards.
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (picksView != null) {
            picksView.releaseResources();
        }
        // context is set only when onCreate got past setContentView, which is when the receiver
        // and service were registered.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cacheReceiver);
            SearchServiceBinder.unbind(context, serviceConnection);
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }

        // Only the channel list's clicks are handled.
        if (parent.getId() == R.id.channel_list_view) {
            onChannelSelected(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back first closes a full-screen custom view and refocuses the web view.
                if (isWebViewLoaded()) {
                    pauseWebView();
                    if (webView != null) {
                        webView.requestFocus();
                    }
                    return true;
                } else {
                    // With no query yet, back leaves the activity, opening the home activity first
                    // under the home-version flag; launch failures are ignored.
                    if (addressBar != null && TextUtils.isEmpty(hotword)) {
                        if (FeatureFlags.homeVersion) {
                            try {
                                ComponentName componentName = new ComponentName("org.solrirel.home",
                                        "org.solrirel.home.HomeActivity");
                                Intent intent = new Intent();
                                intent.setComponent(componentName);
                                intent.addFlags(0x10C00000);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                        finish();
                        return true;
                    } else if (addressBar != null) {
                        addressBar.clearFocus();
                    }
                    return handleBackPress();
                }
            } catch (Exception e) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // get intent parameters
        activityUrl = intent.getStringExtra("search_browser_activity_url");
        // Unlike parseIntent, the new intent does not reset pendingChannel from its search type,
        // and the hotword changes only when the intent carries one.
        currentSearchType = intent.getIntExtra("search_browser_search_type", 0);
        searchFromSource = intent.getStringExtra("search_browser_search_from_source");
        String hw = intent.getStringExtra("search_browser_search_hotword");
        if (!TextUtils.isEmpty(activityUrl)) {
            // A starting URL without an "http" prefix ends handling here, before the bars below
            // are made visible.
            if (!activityUrl.startsWith("http") && !activityUrl.startsWith("https")) {
                return;
            }
            errorShown = false;
            pendingChannel = -1;
            webView.loadUrl(activityUrl);
        } else if (!TextUtils.isEmpty(hw)) {
            hotword = hw;
            searchWithChannel(hotword, currentSearchType);
        }
        // Bars are shown again for the new intent, with the channel list hidden when a URL was
        // opened directly.
        addressBar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(activityUrl)) {
            channelListView.setVisibility(View.VISIBLE);
        } else {
            channelListView.setVisibility(View.GONE);
        }
        shortcutMenuBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        if (addressBar != null) {
            // Saves the address bar's engine so onResume can tell whether the selected engine
            // changed while paused.
            addressBar.refreshLastEngine();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // stop the web view
        WebViewStateHelper.pause(webView);
        // An open option menu is closed on pause.
        if (menuFragment != null && menuFragment.isVisible()) {
            toggleOptionMenu();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // restart the web view
        WebViewStateHelper.resume(webView);
        // Refreshes the address bar with the engine list already fetched from the service.
        if (engineInfos != null && engineInfos.size() > 0) {
            addressBar.updateEngineList(engineInfos);
        }
        // When a query exists and the selected engine changed since onPause, the channel selection
        // is rebuilt: reset to web except on first launch, falling back to the first item when the
        // type is out of range.
        if (!TextUtils.isEmpty(hotword)) {
            String last = ChannelHelper.getSelectedEngineKey(context);
            if (addressBar != null && !TextUtils.equals(last, addressBar.getLastEngine())) {
                // reset channel to default
                if (!firstLaunch) {
                    currentSearchType = 0;
                }
                for (int i = 0; i < channelList.size(); ++i) {
                    channelList.get(i).setSelected(false);
                }
                if (currentSearchType < channelList.size()
                        && currentSearchType >= 0) {
                    channelList.get(currentSearchType).setSelected(true);
                } else if (channelList != null && channelList.size() > 0) {
                    channelList.get(0).setSelected(true);
                }
                updateChannelList(channelList);
                // Outside the first launch, input focus returns 300 ms later so the query can be
                // rerun with the new engine.
                if (!firstLaunch && addressBar != null) {
                    addressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addressBar.focusInput(true);
                        }
                    }, 300);
                }
            }
        }
        firstLaunch = false;
        // Re-registers the current page with the search recorder on every resume.
        if (pageInfo != null) {
            recordSearchUrl(pageInfo.key);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The browser is locked to portrait each time it starts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStop() {
        if (addressBar != null) {
            addressBar.setFocus(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    public void openSettingsPage() {
        // Opens the settings activity from TabManager with the page URL and source (title or
        // host); nothing happens when TabManager returns no class.
        if (pageInfo != null) {
            SearchClickReporter.reportSource("ter_search_setting_button", "ter_search_web_result_option_menu_show");
            Class settingClass = TabManager.getSettingsActivityClass();
            if (settingClass != null) {
                Intent intent = new Intent(this, settingClass);
                intent.putExtra("web_url", pageInfo.key);
                intent.putExtra("web_title", pageInfo.source);
                startActivity(intent);
            }
        }
    }


    public void resetAddressBar() {
        if (addressBar != null) {
            // Collapses the address bar input; called when a vertical gesture lands while the
            // history or suggestion pane is open.
            addressBar.hideInput();
        }
    }

    public void hideOptionMenu() {
        if (menuFragment != null) {
            // Hides the menu fragment if one exists and always closes the shortcut bar's menu.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.tersearch_option_menu_in, R.anim.tersearch_option_menu_out);
            transaction.hide(menuFragment);
            transaction.commitAllowingStateLoss();
        }
        if (shortcutMenuBar != null) {
            shortcutMenuBar.hideMenu();
        }
    }

    public void showProgressBar() {
        if (fasterProgressBar != null) {
            fasterProgressBar.setVisibility(View.VISIBLE);
            // Animates the fake bar from 0 to 80 over 600 ms, then its own animation continues
            // from there.
            animateProgress(fasterProgressBar.getNormalProgressBar(), 80, 600);
        }
    }

    // 下面是picks代码

    private View blackForeground;
    /**
     * Hosts the picks view; made visible by progressHandler messages 0 and 1 and hidden on web
     * loads and back/forward moves.
     */
    private LinearLayout picksContainer;
    private LinearLayout urlCheckContent;
    private TextView urlCheckText;
    private TextView urlCheckPrevent;
    private SearchBasePicksView picksView;
    /**
     * Set only when onCreate skips setup, so onDestroy does not touch uninitialised state.
     */
    private boolean initSkipped;
    private boolean hasNoQuery = false;

    private void initPicksView() {
        picksContainer = (LinearLayout) findViewById(R.id.picksView_container);
        // TabManager may return no picks view; the container then stays empty and every picks call
        // is skipped.
        picksView = TabManager.createPicksView(this);
        if (picksView != null) {
            picksContainer.addView(picksView);
            picksView.setISearchPicksListener(this);
        }
        // fasterProgressBar is looked up here, so progressHandler and searchWithChannel rely on
        // this running during onCreate.
        fasterProgressBar = (FasterProgressBar) findViewById(R.id.search_progress_bar);
    }

    public boolean isChannelAvailable(int channel) {
        // False before addressBar exists, which sends early searches down the web path.
        return addressBar != null && addressBar.isNativeChannel(channel);
    }

    @Override
    public String getChannelTitle(int position) {
        if (addressBar != null) {
            return addressBar.getChannelName(position);
        }
        // Without an address bar every channel is titled as web search.
        return context.getString(R.string.search_type_web_search);
    }

    @Override
    public void onClearHistory() {
        StatsReporter.reportSearchFrom("ter_clear", "ter_internet_input_history");
    }

    @Override
    public void onHistoryClick(String word) {
        // History clicks keep the selected channel while the list is visible, otherwise fall back
        // to web.
        if (channelListView == null || channelListView.getVisibility() == View.VISIBLE) {
            // keep currentSearchType
        } else {
            currentSearchType = 0;
        }
        StatsReporter.reportSearchPage("ter_history", ChannelHelper.getStatsEngineName(context),
                getChannelName(currentSearchType), "ter_internet_input", searchFromSource);
        submitQuery(word);
    }

    @Override
    public void onChannelsUpdated() {

        if (addressBar == null || channelAdapter == null) {
            return;
        }

        // Rebuilds the list from the address bar's channel count; unless all channels are shown,
        // app and game channels are skipped, for example six channels with 3 as app and 4 as game
        // leave channel ids 0, 1, 2 and 5.
        int channelCount = addressBar.getChannelCount();

        channelList.clear();
        if (FeatureFlags.showAllChannels) {
            for (int i = 0; i < channelCount; i++) {
                channelList.add(new ChannelItem(i, false));
            }
        } else {
            for (int i = 0; i < channelCount; i++) {
                if (addressBar.isAppChannel(i)
                        || addressBar.isGameChannel(i)) {
                    continue;
                }
                channelList.add(new ChannelItem(i, false));
            }
        }
        // The selection uses currentSearchType as a list index, and is skipped when it is outside
        // the rebuilt list.
        if (currentSearchType >= 0 && currentSearchType < channelList.size()) {
            channelList.get(currentSearchType).selected = true;
        }
        channelAdapter.setChannels(channelList);
        channelAdapter.notifyDataSetChanged();

    }

    @Override
    public void onInputFocused(String text) {
        // Focusing the input shows history for empty text and suggestions otherwise.
        updateSuggestion(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is inspected before normal dispatch, so web scrolling and channel sliding
        // both see the same gesture.
        handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onVoiceClick() {
        // Request code 16 is the one onActivityResult checks for the voice result.
        ChannelHelper.startVoiceInput(this, 16);
    }

    @Override
    public void onInputChanged(String text) {
        // Each text change updates suggestions, falling back to history when the text is emptied.
        updateSuggestion(text);
    }

    @Override
    public void onClearClick() {
        // Clearing the input is only reported here.
        StatsReporter.reportSearchFrom("ter_clear", " ter_internet_input_search_bar");
    }
}
