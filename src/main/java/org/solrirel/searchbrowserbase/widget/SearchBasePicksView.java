/*
 * Extends RecyclerView with pick-handling hooks whose bodies are empty at this level, so calling
 * them changes nothing; only the constructor does work, passing the context and XML attributes
 * straight to RecyclerView, so inflation yields a plain RecyclerView.
 */
package org.solrirel.searchbrowserbase.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.solrirel.searchcommon.listeners.SearchPicksListener;

public class SearchBasePicksView extends RecyclerView {
    public SearchBasePicksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews(Context context) {
    }

    public void releaseResources() {

    }

    public void removePick(String pkg) {

    }

    public void addPick(final String pickStr, final String checkStr) {
    }

    public void setISearchPicksListener(SearchPicksListener SearchPicksListener) {

    }

    public void refreshData() {

    }

    public void reportPick(String pick, String type) {

    }
}
