/*
 * Shows a header and a flow of tappable hot search words supplied by SearchProtocolManager.
 * loadHotWords fetches the hot and extra lists for the current position, and updateHotWords merges
 * them, shuffles them unless the stored update flag is set, and binds a fresh HotWordAdapter. Each
 * tap on the refresh button calls refreshHotWords, which reorders the shared displayWords list in
 * place and hands it to the adapter again. The adapter styles each tag from its bgColor, comment
 * and image URL, then forwards taps to the SearchTrendsController. Background and animation
 * setters only affect tags built after they are called.
 */
package org.solrirel.search.hotwords;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.solrirel.search.hotwords.flowlayout.BaseFlowLayout;
import org.solrirel.search.hotwords.flowlayout.BaseTagAdapter;
import org.solrirel.search.hotwords.flowlayout.TagFlowLayout;
import org.solrirel.searchcommon.imageloader.SearchUiHelper;
import org.solrirel.searchcommon.stats.SearchClickReporter;
import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolManager;
import org.solrirel.searchprotocol.lib.prefs.ProtocolPrefs;
import org.uma.graphics.view.RemoteImageView;

public class SearchHotWordsView extends LinearLayout {

    private Context context;

    private TagFlowLayout flowLayout;

    private ImageView refreshButton;

    /**
     * hotWords and extraWords keep the last non-null lists received; displayWords is the working
     * order used by refresh, emptied on every update so the next refresh rebuilds it.
     */
    private List<HWInfo> hotWords = new ArrayList<HWInfo>();
    private List<HWInfo> extraWords = new ArrayList<HWInfo>();
    private List<HWInfo> displayWords = new ArrayList<HWInfo>();

    private HotWordAdapter adapter;

    /**
     * Used only for entries whose comment is "hot" (any case) and that have no bgColor or image
     * URL; one is picked at random per tag.
     */
    private int[] randomColors = new int[]{0xff5e9ce4, 0xfff5a300, 0xffff600e};
    private int[] randomIcons = new int[]{HotWordRes.Drawable.icon_hot_words_hot, HotWordRes.Drawable.icon_hot_words_like};

    private RelativeLayout headLayout;
    private TextView titleView;
    private View titleColorView;

    private SearchTrendsController trendsController;

    /**
     * Taps on refresh within 100 ms of the previous refresh are ignored.
     */
    private long lastRefreshTime = 0;
    /**
     * Cleared by the first refresh; the appear animation plays only after that, so the initial
     * binding shows no animation.
     */
    private boolean firstLoad = true;
    private boolean animateEnabled = true;

    private String hotWordsPosition = "homepage";

    private int defaultTextColor = 0xFF444444;

    /**
     * One full turn about the icon's centre; its duration is set to 500 ms on each tap.
     */
    private RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    // background res id
    private int unclickBgRes = -1;
    /**
     * The value -1 means use the built-in tag drawables; once a custom unclicked drawable is set,
     * applyTextAndColor also stops filling it white.
     */
    private int clickBgRes = -1;

    /**
     * Mirrors the visibility set by loadHotWords and updateHotWords: false whenever the view was
     * hidden for lack of words.
     */
    public boolean hasContent = true;

    public SearchHotWordsView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchHotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchHotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads show_line_num (default 3) when attributes are given, recycles the TypedArray, then
     * inflates the layout into this view so the following findViewById calls succeed.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        int maxShowNum = 3;

        if (null != attrs) {
            TypedArray ta = this.context.obtainStyledAttributes(attrs, HotWordRes.Styleable.SearchHotWordsView);
            maxShowNum = ta.getInteger(HotWordRes.Styleable.SearchHotWordsView_show_line_num, 3);
            ta.recycle();
        }

        // inflate view
        LayoutInflater.from(context).inflate(HotWordRes.Layout.layout_hot_words, this, true);

        // find views
        flowLayout = (TagFlowLayout) findViewById(HotWordRes.Id.hot_words_flow);
        flowLayout.setMaxShowNum(maxShowNum);
        refreshButton = (ImageView) findViewById(HotWordRes.Id.hot_words_refresh);
        headLayout = (RelativeLayout) findViewById(HotWordRes.Id.hot_words_head);

        titleView = (TextView) findViewById(HotWordRes.Id.search_trends_title);
        titleColorView = findViewById(HotWordRes.Id.search_trends_color);

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastRefreshTime < 100) {
                    return;
                }
                SearchClickReporter.reportClick("ter_popular_searches_refresh");
                refreshHotWords();
                // The timestamp is taken after the refresh, so the 100 ms window starts from when
                // the reorder finishes.
                lastRefreshTime = System.currentTimeMillis();
                rotateAnimation.setDuration(500);
                refreshButton.startAnimation(rotateAnimation);
            }
        });
    }

    /**
     * Builds one tag view per HWInfo; items holds the same list object it was given, so
     * refreshHotWords's in-place edits to displayWords change what it shows.
     */
    public class HotWordAdapter extends BaseTagAdapter {

        private List<HWInfo> items = new ArrayList<HWInfo>();

        private int selectedIndex = -1;

        public HotWordAdapter(List<HWInfo> items) {
            super(items);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(BaseFlowLayout parent, final int position, Object t) {
            // A new view is inflated on every call; no view is reused.
            View convertView = LayoutInflater.from(context).inflate(HotWordRes.Layout.item_hot_word, parent, false);
            TextView resultText = (TextView) convertView.findViewById(HotWordRes.Id.hot_word_tv);
            RemoteImageView resultIcon = (RemoteImageView) convertView.findViewById(HotWordRes.Id.hot_word_icon);
            LinearLayout itemContainerView = (LinearLayout) convertView.findViewById(HotWordRes.Id.hot_word_item);

            final HWInfo info = items.get(position);

            resultText.setText(info.txt);
            // mutate() gives this tag its own drawable state, so the setColor calls in
            // applyTextAndColor don't recolor other tags; the cast fails unless the resource is a
            // GradientDrawable.
            GradientDrawable unclickBg = (GradientDrawable) (unclickBgRes != -1 ? context.getResources().getDrawable(unclickBgRes) : context.getResources().getDrawable(HotWordRes.Drawable.tersearch_hot_words_bg_unclick)).mutate();
            GradientDrawable clickBg = (GradientDrawable) (clickBgRes != -1 ? context.getResources().getDrawable(clickBgRes) : context.getResources().getDrawable(HotWordRes.Drawable.tersearch_hot_words_bg_click));

            String bgColor = info.bgColor;
            String comment = info.comment;
            // Colors are applied before the selector is built, so the pressed-off state shows the
            // already colored unclicked drawable.
            applyTextAndColor(bgColor, unclickBg, comment, resultText);
            applyStateBackground(itemContainerView, unclickBg, clickBg);

            String hotwordImgUrl = info.tagImgUrl;
            loadIcon(hotwordImgUrl, comment, resultIcon);


            itemContainerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when no controller is set; otherwise the position is
                    // reported first, then the word is forwarded with its comment as the source
                    // argument.
                    if (trendsController != null) {
                        SearchClickReporter.reportPosition("ter_popular_searches", position, info.txt);
                        trendsController.onHotWordClick(info.txt, info.jumpUrl, info.type, info.comment, 1001);
                    }
                }
            });

            // Runs only after a refresh and when animation is enabled; a random start offset from
            // 0 to 199 ms staggers the tags, each fading in over 400 ms.
            if (!firstLoad && animateEnabled) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), HotWordRes.Anim.tersearch_hot_word_appear);
                anim.setStartOffset(new Random().nextInt(200));
                convertView.setAnimation(anim);
                anim.setDuration(400);
                convertView.startAnimation(anim);
            }
            return convertView;
        }

        @Override
        public Object getTagItem(int position) {
            return getItem(position);
        }

        public HWInfo getItem(int position) {
            return items.get(position);
        }

        /**
         * Swaps in the new list and notifies the flow layout to rebuild its tags.
         */
        public void setItems(List<HWInfo> items) {
            this.items = items;
            notifyDataChanged();
        }

        /**
         * Chooses in this order: a remote image when a URL is present, a random built-in icon for
         * a "hot" comment (any case), otherwise no icon.
         */
        private void loadIcon(String url, String comment, RemoteImageView resultIcon) {
            if (!TextUtils.isEmpty(url)) {
                resultIcon.setVisibility(View.VISIBLE);
                SearchUiHelper.loadImage(resultIcon, url, HotWordRes.Drawable.icon_hot_words_hot);
            } else if (!TextUtils.isEmpty(comment) && comment.toLowerCase().equals("hot")) {
                // random icon
                int position = new Random().nextInt(randomIcons.length);
                resultIcon.setImageResource(randomIcons[position]);
                resultIcon.setVisibility(View.VISIBLE);
            } else {
                resultIcon.setVisibility(View.GONE);
            }
        }


        private void applyStateBackground(View convertView, Drawable unclickBg, Drawable clickBg) {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed}, clickBg);
            selector.addState(new int[]{-android.R.attr.state_pressed}, unclickBg);
            convertView.setBackgroundDrawable(selector);
        }

        /**
         * bgColor is read as "text#background" in hex without the leading '#'. "ff0000#00ff00"
         * sets red text on green; "#00ff00" splits into an empty text part, whose parse fails, so
         * it gives the default text color on green; "ff0000#" splits to one element, giving red
         * text only. Equal halves fall back to the default text color.
         */
        private void applyTextAndColor(String bgColor, GradientDrawable unclickBg, String comment, TextView resultText) {
            if (!TextUtils.isEmpty(bgColor) && bgColor.contains("#")) {
                String[] colors = bgColor.split("#");
                if (colors.length == 1) {
                    try {
                        resultText.setTextColor(Color.parseColor("#" + colors[0]));
                    } catch (Exception e) {
                        resultText.setTextColor(defaultTextColor);
                    }
                    if (unclickBgRes != -1) return;
                } else if (colors.length > 1) {
                    if (!TextUtils.equals(colors[0], colors[1])) {
                        try {
                            resultText.setTextColor(Color.parseColor("#" + colors[0]));
                        } catch (Exception e) {
                            resultText.setTextColor(defaultTextColor);
                        }
                        try {
                            unclickBg.setColor(Color.parseColor("#" + colors[1]));
                            return;
                        } catch (Exception e) {
                            // A background that fails to parse falls through to the white fill
                            // unless a custom unclicked drawable is set.
                            if (unclickBgRes != -1) return;
                        }
                    } else {
                        resultText.setTextColor(defaultTextColor);
                        if (unclickBgRes != -1) return;
                    }
                } else {
                    resultText.setTextColor(defaultTextColor);
                    if (unclickBgRes != -1) return;
                }
            } else if (!TextUtils.isEmpty(comment) && comment.toLowerCase().equals("hot")) {
                // random color
                int position = new Random().nextInt(randomColors.length);
                resultText.setTextColor(randomColors[position]);
                if (unclickBgRes != -1) return;
            } else {
                resultText.setTextColor(defaultTextColor);
                if (unclickBgRes != -1) return;
            }
            // Reached when no background color was applied and no custom unclicked drawable is
            // set.
            unclickBg.setColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Null arguments keep the previously stored lists; visibility is judged from the arguments
     * alone, hiding the view when both are null or empty.
     */
    private void updateHotWords(List<HWInfo> hotWords, List<HWInfo> extraWords) {
        if (hotWords != null) {
            this.hotWords = hotWords;
        }
        if (extraWords != null) {
            this.extraWords = extraWords;
        }

        if ((hotWords == null || hotWords.size() <= 0) && (extraWords == null || extraWords.size() <= 0)) {
            setVisibility(GONE);
            hasContent = false;
        } else {
            setVisibility(VISIBLE);
            hasContent = true;
        }

        // Emptying displayWords makes the next refresh rebuild it from the new lists.
        displayWords.clear();
        List<HWInfo> combinedInfos = new ArrayList<HWInfo>();
        combinedInfos.addAll(this.hotWords);
        combinedInfos.addAll(this.extraWords);

        // The stored flag defaults to true when absent; while it is set, the server order is kept
        // once and the flag is cleared, and later updates shuffle.
        if (getUpdateFlag()) {
            setUpdateFlag(false);
        } else {
            Collections.shuffle(combinedInfos);
        }

        // A new adapter is created each time, so any adapter the flow layout held before is
        // replaced.
        adapter = new HotWordAdapter(combinedInfos);
        flowLayout.setAdapter(adapter);
        adapter.notifyDataChanged();
    }

    private boolean getUpdateFlag() {
        return ProtocolPrefs.getBoolean(context, "search_hotword_update_flag", true);
    }

    private void setUpdateFlag(boolean flag) {
        ProtocolPrefs.putBoolean(context, "search_hotword_update_flag", flag);
    }

    /**
     * Hides the view only when both lists are null or hot words are disabled for this position;
     * empty lists reach updateHotWords, which hides the view itself.
     */
    public void loadHotWords() {
        List<HWInfo> extraInfos = SearchProtocolManager.getInstance(context).getExtraHotWords();
        List<HWInfo> hotInfos = SearchProtocolManager.getInstance(context).getHotWords(hotWordsPosition);
        if ((extraInfos == null && hotInfos == null) ||
                SearchProtocolManager.getInstance(context).isHotWordsDisabled(hotWordsPosition)) {
            setVisibility(GONE);
            hasContent = false;
            return;
        }
        updateHotWords(hotInfos, extraInfos);
    }

    /**
     * should be invoked before add views
     */
    public void setTagBackgrounds(int unclickBackground, int clickBackground) {
        this.unclickBgRes = unclickBackground;
        this.clickBgRes = clickBackground;
    }

    /**
     * should be invoked before add views
     */
    public void setAnimateEnabled(boolean enabled) {
        this.animateEnabled = enabled;
    }

    /**
     * random hot words
     */
    public void refreshHotWords() {
        firstLoad = false;
        if (adapter != null) {
            // Stays 0 without a flow layout, so only the first word is moved to the end.
            int showNum = 0;
            if (flowLayout != null) {
                showNum = flowLayout.getShowNum();
            }

            if (displayWords.size() == 0) {
                displayWords.addAll(hotWords);
                displayWords.addAll(extraWords);
            }

            if (showNum <= displayWords.size()) {
                List<HWInfo> shows = new ArrayList<HWInfo>();
                List<HWInfo> notShows = new ArrayList<HWInfo>();
                for (int i = 0; i < displayWords.size(); i++) {
                    if (i <= showNum) {
                        shows.add(displayWords.get(i));
                    } else {
                        notShows.add(displayWords.get(i));
                    }
                }
                Collections.shuffle(notShows);
                displayWords.clear();
                displayWords.addAll(notShows);
                displayWords.addAll(shows);
            } else {
                Collections.shuffle(displayWords);
            }

            // displayWords itself is passed, not a copy, so the adapter and this method share one
            // list.
            adapter.setItems(displayWords);
        }
    }

    /**
     * set default text color
     */
    public void setDefaultTextColor(int color) {
        this.defaultTextColor = color;
    }

    /**
     * Applies the new line limit before loading so the words that are bound use it.
     */
    public void setHotWords(int maxShowNum) {
        if (this.flowLayout != null) {
            this.flowLayout.setMaxShowNum(maxShowNum);
        }
        loadHotWords();
    }

    public void setHotWordsPosition(String position) {
        this.hotWordsPosition = position;
    }

    /**
     * Must be non-empty, since Random.nextInt throws when the length is 0.
     */
    public void setRandomColor(int[] colors) {
        this.randomColors = colors;
    }

    /**
     * Must be non-empty, for the same reason as the colors.
     */
    public void setRandomIcon(int[] icons) {
        this.randomIcons = icons;
    }

    public void setSearchTrendsController(SearchTrendsController trendsController) {
        this.trendsController = trendsController;
    }

    public void setShowTitle(boolean show) {
        this.headLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Also tints the refresh icon with the same color; exceptions are swallowed, leaving the
     * previous colors.
     */
    public void setTitleColor(int color) {
        try {
            this.titleView.setTextColor(color);
            this.refreshButton.setColorFilter(color);
        } catch (Exception e) {
            // not change titles color
        }
    }

    public void setTitleSize(int size) {
        try {
            this.titleView.setTextSize(size);
        } catch (Exception e) {
            // not do anything
        }
    }

}
