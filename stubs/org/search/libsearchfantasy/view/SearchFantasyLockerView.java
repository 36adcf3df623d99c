// Stand-in for the maker's search consent library: the lock screen's search consent prompt, agree or not now.
package org.search.libsearchfantasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.search.libsearchfantasy.callback.FantasyCallback;

public class SearchFantasyLockerView extends LinearLayout {
    private FantasyCallback callback;

    public SearchFantasyLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button agree = new Button(context);
        agree.setText(android.R.string.ok);
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGdprAgreeSearch();
                }
            }
        });
        Button later = new Button(context);
        later.setText(android.R.string.cancel);
        later.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        addView(agree);
        addView(later);
    }

    public void setFantasyCallback(FantasyCallback callback) {
        this.callback = callback;
    }
}
