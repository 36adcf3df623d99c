/*
 * Lets the user pick a search engine from a list supplied by a bound search service. onCreate
 * gates startup through FantasyManager checks and a privacy status, then binds; the connection
 * callback fetches the engines and hands them to populateEngines, which installs the adapter and
 * sizes the list to fit every row. Each row's selection mark follows the saved engine key, or the
 * engine's preferIndex when no key is saved, and records the selected name in currentEngine. A tap
 * saves the engine, sets engineChanged and finishes; onStop then turns the saved key into a widget
 * id through applySearchEngine.
 */
package org.solrirel.searchbrowser;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;
import org.solrirel.searchbrowser.util.ChannelHelper;
import org.solrirel.searchcommon.cache.ImageCacheHolder;
import org.solrirel.searchcommon.sdk.SearchSdk;
import org.solrirel.searchcommon.stats.StatsForwarder;
import org.solrirel.searchcommonui.activity.SearchBaseActivity;
import org.solrirel.searchcommonui.widget.SearchEngineView;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.SearchProtocolManager;
import org.solrirel.searchprotocol.lib.aidl.ISearchEngineService;
import org.uma.graphics.view.RemoteImageView;

public class SearchPorcessEngineActivitySearch extends SearchBaseActivity implements OnClickListener,
        OnItemClickListener {

    /**
     * Set to this only on the unblocked path of onCreate and null otherwise; the adapter and
     * applySearchEngine both read it.
     */
    private Context activityContext = null;
    /**
     * Replaced by the service's list once connected; onItemClick indexes into it by row position,
     * so it has to stay in step with the adapter's copy.
     */
    private List<SEInfo> engineInfos = new ArrayList<SEInfo>();
    private ListView listView;
    private SearchEngineAdapter engineAdapter;
    /**
     * Name of the engine whose row was last drawn as selected; null until a selected row is bound.
     */
    private String currentEngine;

    private ISearchEngineService searchService = null;
    /**
     * Set by a tap in onItemClick, then consumed and cleared by onStop.
     */
    private boolean engineChanged;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs after SearchProtocolManager.bind connects; any exception while fetching or
            // populating is only logged, so the list can stay empty.
            searchService = ISearchEngineService.Stub.asInterface(service);
            try {
                //get search engine list
                engineInfos = searchService.getSearchEngines("");
                populateEngines(engineInfos);
            } catch (Exception e) {
                Log.i("PorcessEngineActivity", "onServiceConnected: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the stale proxy is dropped; the rows already shown stay.
            searchService = null;
        }
    };
    /**
     * True whenever onCreate did not bind the service, which tells onDestroy not to unbind.
     */
    private boolean pluginBlocked;


    /**
     * Maps a saved engine key to a widget id. A null key returns without showing anything, and any
     * key not listed falls back to the same id as "default", so "foo" shows the same widget as
     * "default".
     */
    private void applySearchEngine(String channelKey) {
        if (channelKey == null) {
            return ;
        }

        if ("default".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2902);
        } else if ("google".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2903);
        } else if ("bing".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2904);
        } else if ("yahoo".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2905);
        } else if ("ask".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2906);
        } else if ("aol".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2907);
        } else if ("duckduckgo".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2908);
        } else if ("baidu".equals(channelKey)) {
            SearchSdk.showWidget(activityContext, 2909);
        } else {
            SearchSdk.showWidget(activityContext, 2902);
        }
        
    }

    /**
     * Feeds one row per engine to the ListView, drawing icon, name, colour and the selection mark.
     */
    private class SearchEngineAdapter extends BaseAdapter {

        private List<SEInfo> engines = new ArrayList<SEInfo>();

        /**
         * Copies the references into the adapter's own list, so later changes to the caller's list
         * don't alter the rows, but normalizePreferIndex then mutates the SEInfo objects shared
         * with the caller.
         */
        public SearchEngineAdapter(List<SEInfo> engines) {
            if (this.engines != null) {
                this.engines.clear();
            }
            this.engines.addAll(engines);
            normalizePreferIndex();
        }

        private void normalizePreferIndex() {
            int selectedCount = 0;
            int unselectedCount = 0;

            for (SEInfo engine : engines) {
                if (engine.preferIndex == 1) {
                    selectedCount++;
                } else {
                    unselectedCount++;
                }
            }

            // Forces exactly one preferred engine when the flags are ambiguous: if several engines
            // have preferIndex 1, or none does, the first gets 1 and the rest 0. For [0,1,1] the
            // count is 2, giving [1,0,0]; [0,1,0] is left alone, and any value other than 1 counts
            // as unselected. An empty list passes the test (0 == 0) but the loop does nothing.
            if (selectedCount > 1 || unselectedCount == engines.size()) {
                for (int i = 0; i < engines.size(); i++) {
                    if (i == 0) {
                        engines.get(i).preferIndex = 1;
                    } else {
                        engines.get(i).preferIndex = 0;
                    }
                }
            }
        }

        private class EngineViewHolder {
            SearchEngineView background;
            RemoteImageView icon;
            TextView nameView;
            View selectMark;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A new row gets its icon, name and colour. A recycled row is rebound the same way,
            // without installing the image cache again.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tersearch_grid_item,
                        null);
                EngineViewHolder holder = new EngineViewHolder();
                holder.background = (SearchEngineView) view.findViewById(R.id.item_bg);
                holder.icon = (RemoteImageView) view.findViewById(R.id.item_imageView);
                holder.nameView = (TextView) view.findViewById(R.id.item_textView);
                holder.selectMark = view.findViewById(R.id.select);

                view.setTag(holder);
                // Passing true installs the shared image cache on the icon, which happens only
                // once, when the row is created.
                bindHolderWithIcon(holder, position, true);

            } else {
                view = convertView;

                EngineViewHolder holder = (EngineViewHolder) view.getTag();
                view.setTag(holder);
                bindHolderWithIcon(holder, position, false);
            }
            return view;
        }

        /**
         * Refreshes only the selection mark and leaves icon, name and colour as they are.
         */
        private final void bindHolder(EngineViewHolder holder, int position) {
            SEInfo engine = engines.get(position);

            updateSelection(holder, engine);
        }

        /**
         * Loads the icon from iconDownloadUrl with a fallback drawable, sets the name, paints the
         * background with the engine's parsed colour passed as both arguments, and then refreshes
         * the selection mark.
         */
        private final void bindHolderWithIcon(EngineViewHolder holder, int position, boolean setIcon) {
            SEInfo engine = engines.get(position);

            if (setIcon) {
                holder.icon.setImageCacheManager(ImageCacheHolder.getCache());
            }
            holder.icon.loadImage(engine.iconDownloadUrl,
                    R.drawable.tersearch_intenet);
            holder.nameView.setText(engine.name);
            
            int color = ChannelHelper.parseColor(engine.color);
            holder.background.setColors(color, color);

            updateSelection(holder, engine);
        }

        private final void updateSelection(EngineViewHolder holder, SEInfo engine) {
            // The saved key is read again on every bind, so rows redrawn after
            // notifyDataSetChanged pick up a newly saved engine.
            String channelKey = ChannelHelper.getSelectedEngineKey(activityContext);

            boolean selectedCondition = false;
            // With no saved key the preferred engine is marked; otherwise a row is marked when
            // ChannelHelper.isSameKey matches its key. A marked row also sets currentEngine, which
            // onItemClick compares against.
            if ("".equals(channelKey)) {
                selectedCondition = (engine.preferIndex == 1);
            } else {
                selectedCondition = ChannelHelper.isSameKey(channelKey, engine.key);
            }

            if (selectedCondition) {
                currentEngine = engine.name;
                holder.selectMark.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space in the layout, so rows keep the same size
                // whether or not they are selected.
                holder.selectMark.setVisibility(View.INVISIBLE);
            }
        }

        public SEInfo getEngine(int position) {
            return engines.get(position);
        }

        @Override
        public int getCount() {
            synchronized (engines) {
                return engines == null ? 0 : engines.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return getEngine(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id only names the same engine while the list is
            // unchanged.
            return position;
        }

    }

    /**
     * Sets the ListView's height to the sum of every row's measured height plus the dividers
     * between rows, so all rows show without the list scrolling. Each row is built afresh and
     * measured with unspecified size (0, 0), which also runs updateSelection. For three 120-px
     * rows and a 2-px divider the height is 360 + 2 × 2 = 364.
     */
    private void populateEngines(List<SEInfo> engineInfoList) {

        engineAdapter = new SearchEngineAdapter(engineInfoList);
        listView.setAdapter(engineAdapter);

        int totalHeight = 0;
        for (int i = 0; i < engineAdapter.getCount(); i++) {
            View listItem = engineAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (engineAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return ;
        }

        // Only the back button is handled; clicks on other views do nothing.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity opens its content only if checkIntent and then checkLaunch both pass, and the
        // privacy status is 0. Otherwise pluginBlocked is set and the service is never bound.
        boolean ready = FantasyManager.isReady(getApplicationContext());
        boolean pass = FantasyManager.checkIntent(this, getIntent(), ready ,getClass().getName());
        if (pass) {
            // checkLaunch runs only after checkIntent has passed.
            pass = FantasyManager.checkLaunch(this, getIntent(), ready, getClass().getName());
        }
        if (pass) {
            if (FantasyUtils.getPrivacyStatus(this) != 0) {
                pluginBlocked = true;
                super.onCreate(savedInstanceState);
                // With a nonzero privacy status the activity finishes right after the base
                // onCreate, before any content is set.
                super.finish();
            } else {
                super.onCreate(savedInstanceState);
                activityContext = this;
                setContentView(R.layout.tersearch_process_gridview);
                listView = (ListView) findViewById(R.id.listview);
                listView.setOnItemClickListener(this);
                findViewById(R.id.back).setOnClickListener(this);

                //bind to search service
                SearchProtocolManager.bind(this, serviceConnection);
            }
        } else {
            pluginBlocked = true;
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        if (pluginBlocked) {
            super.onDestroy();
        } else {
            // The unbind runs only on the path where onCreate bound the service.
            super.onDestroy();
            //unbind from search service
            SearchProtocolManager.unbind(this, serviceConnection);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SEInfo engine = engineInfos.get(position);
        // The stat event fires only when a previous selection is known and its name differs from
        // the tapped engine; switching from A to B sends A and B, while tapping A again when A is
        // current sends nothing.
        if (currentEngine != null && !currentEngine.equals(engine.name)) {
            StatsForwarder.sendTagEvent("ter_search_engine", currentEngine, engine.name);
        }
        // Saving comes before notifyDataSetChanged so the redrawn rows read the new key.
        ChannelHelper.saveSelectedEngine(this, engine);
        engineAdapter.notifyDataSetChanged();
        // The flag makes onStop apply the new engine once the activity goes away after finish.
        engineChanged = true;
        SearchSdk.showWidget(activityContext, 1168);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Locks the activity to portrait on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The key is read after a tap has saved it, so applySearchEngine sees the new choice;
        // clearing the flag stops a later onStop from applying it again.
        String key = ChannelHelper.getSelectedEngineKey(this);
        if (engineChanged) {
            applySearchEngine(key);
            engineChanged = false;
        }
    }
}
