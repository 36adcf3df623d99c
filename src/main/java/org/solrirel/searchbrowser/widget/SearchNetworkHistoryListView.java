/*
 * A list view that shows history search words through an inner adapter, which reads the list
 * passed to setSearchWordList. The adapter reuses row views through a holder stored in each row's
 * tag. When keyword is not empty, every case-insensitive match of it inside a word is coloured.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.solrirel.searchbrowser.R;

public class SearchNetworkHistoryListView extends ListView {
    private HistoryAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Shared with the adapter; the caller's list itself is stored, so later changes to it appear
     * after refresh.
     */
    private List<String> searchWords;
    private Context context;
    private String keyword;

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (searchWords == null) {
                return 0;
            }
            return searchWords.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns null rather than throwing when no list is set or pos is past the end.
            if (searchWords == null || pos >= searchWords.size()) {
                return null;
            }
            return searchWords.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View cView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given; recycled rows carry their
            // holder in the tag.
            if (cView == null) {
                cView = inflater.inflate(R.layout.tersearch_history_word_list_item, parent, false);
                holder = new ViewHolder();
                holder.arrowView = (ImageView) cView.findViewById(R.id.suggest_word_arrow_imv);
                holder.keywordView = (TextView) cView.findViewById(R.id.keyword);
                cView.setTag(holder);
            } else {
                holder = (ViewHolder) cView.getTag();
            }
            if (searchWords != null) {
                String word = searchWords.get(pos);
                if (!TextUtils.isEmpty(word)) {
                    if (TextUtils.isEmpty(keyword)) {
                        holder.keywordView.setText(word);
                    } else {
                        SpannableString span = new SpannableString(word);
                        // keyword is compiled as a regular expression, not as literal text; for
                        // keyword "ab" and word "Abcab", both matches, 0 to 2 and 3 to 5, are
                        // coloured.
                        Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(span);
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            span.setSpan(new ForegroundColorSpan(context.getResources().
                                            getColor(R.color.tersearch_bar_tv_color)),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.keywordView.setText(span);
                    }
                } else {
                    // Empty words clear the text so that a recycled row does not keep its previous
                    // word.
                    holder.keywordView.setText("");
                }
            }
            return cView;
        }

    }

    private static class ViewHolder {
        ImageView arrowView;
        TextView keywordView;
    }

    public SearchNetworkHistoryListView(Context context) {
        super(context);
        init(context);
    }

    public SearchNetworkHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        adapter = new HistoryAdapter();
        this.context = context;
        setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSearchWordList(List<String> list) {
        // A null list is ignored and the words already shown are kept.
        if (list != null) {
            searchWords = list;
            refresh();
        }
    }

}
