/*
 * Backs a list of search suggestions: each word is shown with every occurrence of the current
 * keyword in color, and the tapped word is passed to an ItemNameListener. setSuggestions swaps in
 * a keyword and a list together and refreshes the view. getView then renders and wires one row per
 * position.
 */
package com.taldario.throne.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldario.throne.ResourceIds;
import com.taldario.throne.listener.ItemNameListener;
import com.superman.suggestion.SuggestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * adapter for the search suggestions
 */
public class SearchSuggestAdapter extends BaseAdapter {

    private List<SuggestionItem> suggestions = new ArrayList<>();
    private Context context;
    private String keyword;
    private ItemNameListener listener;

    public SearchSuggestAdapter(Context context, ItemNameListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, and notifyDataSetChanged redraws the rows with
     * the new keyword.
     */
    public void setSuggestions(String keyword, List<SuggestionItem> suggestions) {
        this.keyword = keyword;
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int i) {
        return suggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given; otherwise a new row is inflated without a
        // parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.item_search_suggestion, null);
        }
        TextView textView = (TextView) view.findViewById(ResourceIds.ViewIds.item_suggestion_text);
        final SuggestionItem item = suggestions.get(i);
        if (item != null && !TextUtils.isEmpty(item.word)) {
            if (TextUtils.isEmpty(keyword)) {
                textView.setText(item.word);
            } else {
                SpannableString s = new SpannableString(item.word);

                try {
                    // the keyword is matched literally, ignoring case
                    Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(s);
                    // Each match gets its own span. With keyword "ab" and word "Abcab" the spans
                    // cover [0,2) and [3,5). If an exception is thrown, the spans added so far
                    // stay and the text is still set.
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        s.setSpan(new ForegroundColorSpan(0xFF6B94FF), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                }

                textView.setText(s);
            }
        }

        // The listener is set on every call, so a reused row reports its current item. Null items
        // and empty words are not passed on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null && !TextUtils.isEmpty(item.word)) {
                    listener.onNameSelected(item.word);
                }
            }
        });

        return view;
    }
}
