/*
 * A grid of suggestion words, filled through an inner adapter that reads the view's own words and
 * highlightKeyword fields. updateWords and setSearchWordList replace the list, ignoring null, and
 * notify the adapter. getView then draws each word, tinting every case-insensitive match of the
 * keyword.
 */
package org.solrirel.searchbrowser.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.superman.suggestion.SuggestionItem;

import org.solrirel.searchbrowser.AppResources;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionGridView extends GridView {

  private Context context;
  private LayoutInflater inflater;
  private WordListAdapter adapter;
  /**
   * The caller's list is kept by reference, so changes the caller makes show up at the next
   * refresh.
   */
  private List<SuggestionItem> words;
  /**
   * Only updateWords changes this, so setSearchWordList keeps highlighting the previous keyword.
   */
  private String highlightKeyword;

  public SuggestionGridView(Context context) {
    super(context);
    init(context);
  }

  public SuggestionGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    inflater = LayoutInflater.from(context);
    adapter = new WordListAdapter();
    this.context = context;
    this.setAdapter(adapter);

  }

  public void refresh() {

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * A null list is ignored completely, and the keyword is left unchanged too. An empty list is
   * accepted and makes the grid show nothing.
   */
  public void updateWords(List<SuggestionItem> words, String keyword) {
    if (words != null) {
      this.words = words;
      highlightKeyword = keyword;
      SuggestionGridView.this.refresh();
    }
  }

  public void setSearchWordList(List<SuggestionItem> words) {
    if (words != null) {
      this.words = words;
      SuggestionGridView.this.refresh();
    }
  }

  class WordListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      if (words == null) {
        return 0;
      } else {
        return words.size();
      }
    }

    @Override
    public Object getItem(int position) {
      // Positions at or past the end return null instead of throwing.
      if (words == null || position >= words.size()) {
        return null;
      } else {
        return words.get(position);
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      WordItemHolder holder;
      // Recycled cells reuse the holder stored in their tag, so views are looked up only once per
      // cell.
      if (convertView == null) {
        convertView = inflater.inflate(AppResources.LayoutResources.tersearch_word_list_item, parent, false);
        holder = new WordItemHolder();
        holder.arrowImage = convertView
            .findViewById(AppResources.IdResources.suggest_word_arrow_imv);
        holder.keywordText = convertView.findViewById(AppResources.IdResources.keyword);
        convertView.setTag(holder);
      } else {
        holder = (WordItemHolder) convertView.getTag();
      }

      if (words != null) {
        SuggestionItem item = words.get(position);
        // A null or empty word sets empty text, which clears whatever a recycled cell showed
        // before.
        if (item != null && !TextUtils.isEmpty(item.word)) {
          if (TextUtils.isEmpty(highlightKeyword)) {
            holder.keywordText.setText(item.word);
          } else {
            // highlight every case-insensitive occurrence of the typed keyword
            SpannableString ss = new SpannableString(item.word);
            try {
              // Pattern.quote makes the keyword match literally, so "c++" is not read as a regex.
              // Example: word "Java java" with keyword "JAVA" gets spans at 0–4 and 5–9.
              Pattern p = Pattern.compile(Pattern.quote(highlightKeyword), Pattern.CASE_INSENSITIVE);
              Matcher m = p.matcher(ss);
              while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(AppResources.ColorResources.tersearch_bar_tv_color)),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            } catch (Exception e) {

            }
            // The text is set even if matching threw, keeping any spans already applied.
            holder.keywordText.setText(ss);
          }

        } else {
          holder.keywordText.setText("");
        }

      }
      return convertView;
    }
  }

  private static class WordItemHolder {
    TextView keywordText;
    ImageView arrowImage;
  }
}
