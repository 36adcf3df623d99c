/*
 * Shows up to a set number of suggestion items in a grid and reports which one the user taps.
 * setItems stores the limit and copies that many leading items into words, then hands them to
 * updateWords. onItemClick reads the tapped word back from words by its position.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.superman.suggestion.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

public class SearchClassifyView extends SuggestionGridView implements AdapterView.OnItemClickListener {
    private static final String TAG = "SearchClassifyView";

    private OnClassifySelectedListener classifyListener;

    private List<SuggestionItem> words = new ArrayList<SuggestionItem>();
    private int currentIndex = 0;
    /**
     * Limit on the items shown: 0 makes updateItems ignore its input, and a negative value means
     * no limit.
     */
    private int maxItems = 3;


    public SearchClassifyView(Context context) {
        super(context);
        setupListeners();
    }

    public SearchClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public SearchClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setupListeners();
    }


    private void setupListeners() {
        this.setOnItemClickListener(this);
    }


    /**
     * Null or empty input returns early and leaves the words already shown untouched.
     */
    private void updateItems(List<SuggestionItem> suggestionItems, String keyword) {
        if (suggestionItems == null || suggestionItems.size() == 0) {
            return;
        }
        if (maxItems == 0) {
            return;
        }

        if (words != null && suggestionItems != null && suggestionItems.size() > 0) {
            words.clear();
            int size = suggestionItems.size();
            // Trims to the limit only when it is positive and smaller than the input: 5 items with
            // a limit of 3 keep the first 3, while a limit of -1 keeps all 5.
            if (maxItems > 0 && maxItems < size) {
                size = maxItems;
            }
            for (int i = 0; i < size; i++) {
                words.add(suggestionItems.get(i));
            }
            updateWords(words, keyword);
        }
    }

    public final void setItems(List<SuggestionItem> suggestionItems, int maxItems, String keyword) {
        this.maxItems = maxItems;
        updateItems(suggestionItems, keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (classifyListener != null) {
                // The listener gets the word and the fixed source code 1006; any exception, such
                // as a position outside words, is caught and the tap is ignored.
                classifyListener.onClassifySelected(words.get(position).word, 1006);
            }
        } catch (Exception e) {

        }
    }

    public void setISearchClassify(OnClassifySelectedListener listener) {
        this.classifyListener = listener;
    }

    /**
     * Receives the word of a clicked classify item.
     */
    public interface OnClassifySelectedListener {
        void onClassifySelected(String word, int src);
    }
}
