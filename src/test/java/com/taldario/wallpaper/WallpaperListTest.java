package com.taldario.wallpaper;

import static com.taldario.app.AppJourney.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taldario.battery.cache.WallpaperCache;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.server.WallpaperServer;
import com.taldario.wallpaper.ui.R2;
import com.taldario.wallpaper.ui.adapter.BaseFooterAdapter;
import com.taldario.wallpaper.ui.fragment.WallpaperListFragment;
import com.taldario.wallpaper.ui.widget.MultiStateLayout;
import com.taldario.wallpaper.ui.widget.PullRecyclerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tab 1 of the settings card pager: the wallpaper list from the wallpaper host, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperListTest {
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        WallpaperServer.start();
    }

    @After
    public void tearDown() {
        WallpaperServer.stop();
    }

    private BaseFooterAdapter<List<WallpaperInfo>> open() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        WallpaperListFragment fragment = new WallpaperListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final PullRecyclerLayout<List<WallpaperInfo>> layout = (PullRecyclerLayout) controller.get().findViewById(R2.Id.page_content);
        await(() -> layout.getAdapter().getDataCount() > 0);
        return layout.getAdapter();
    }

    @Test
    public void listsFirstPageThenLoadsMoreFromTheHost() throws Exception {
        final BaseFooterAdapter<List<WallpaperInfo>> adapter = open();
        assertEquals(10, adapter.getItems().size());
        assertEquals("Ocean", adapter.getItems().get(0).title);
        assertTrue(adapter.getItems().get(0).thumbsUrl.startsWith(WallpaperServer.BASE));
        assertNotNull(WallpaperCache.getCache(controller.get()));

        adapter.loadMore();
        await(() -> adapter.getItems().size() > 10);
        assertEquals(14, adapter.getItems().size());
        // the host said there is no more: the footer shows its tip and loading stops
        assertTrue(!adapter.canLoadMore());
    }

    @Test
    public void refreshAfterTheLastPageDropsTheNoMoreTip() throws Exception {
        final BaseFooterAdapter<List<WallpaperInfo>> adapter = open();
        adapter.loadMore();
        await(() -> adapter.getItems().size() > 10);
        ((PullRecyclerLayout) controller.get().findViewById(R2.Id.page_content)).loadData(18);
        await(() -> adapter.getItems().size() == 10);
        View footer = adapter.onCreateViewHolder(null, BaseFooterAdapter.ITEM_TYPE_FOOTER).itemView;
        assertEquals(View.GONE, footer.findViewById(R2.Id.footer_tip).getVisibility());
    }

    @Test
    public void hostDownShowsRetryAndNoItems() throws Exception {
        WallpaperServer.stop();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        WallpaperListFragment fragment = new WallpaperListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final PullRecyclerLayout layout = (PullRecyclerLayout) controller.get().findViewById(R2.Id.page_content);
        await(() -> layout.getState() == 4);
        assertEquals(4, layout.getState());
        assertEquals(0, layout.getAdapter().getDataCount());
    }

    @Test
    public void inflatedChildrenAreTheContentAfterStateViewsAreAdded() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final View first = new View(activity), last = new View(activity);
        MultiStateLayout layout = new MultiStateLayout(activity) {{
            addView(first);
            addView(last);
            onFinishInflate();
        }};
        layout.initStateViews();
        layout.showEmpty();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, last.getVisibility());
    }
}
