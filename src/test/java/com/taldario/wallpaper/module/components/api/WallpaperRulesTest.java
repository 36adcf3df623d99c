package com.taldario.wallpaper.module.components.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.taldario.wallpaper.module.model.entity.WallpaperInfo;
import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.net.ParseException;
import com.taldario.wallpaper.ui.adapter.WallpaperListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperRulesTest {

    @Test
    public void parserReadsPagingAndRejectsAnErrorAnswer() throws Exception {
        WallpaperListParser parser = new WallpaperListParser();
        List<WallpaperInfo> list = parser.parseWallpapers(
                "{\"code\":0,\"hasMore\":true,\"nextPage\":2,\"data\":[{\"id\":7,\"thumbsUrl\":\"t\",\"HDUrl\":\"h\"}]}");
        assertEquals(7, list.get(0).id);
        assertEquals("h", list.get(0).HDUrl);
        CacheResult.CacheInfo info = parser.getCacheInfo();
        assertTrue(info.hasMore);
        assertEquals(2, info.nextPage);
        for (String bad : new String[]{"{\"code\":500}", "not json"}) {
            try {
                parser.parse(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    @Config(qualifiers = "mdpi")
    public void densityLevelTwoIsSentAsThree() {
        String url = UrlHelper.PageUrlBuilder.buildPageUrl(RuntimeEnvironment.getApplication(), 3, 20);
        assertTrue(url, url.contains("&densityLevel=3&pagebegin=3&pagecount=20&"));
        assertFalse(url.contains("densityLevel=2"));
    }

    @Test
    public void loadMoreDropsWallpapersAlreadyListed() {
        WallpaperListAdapter adapter = new WallpaperListAdapter(RuntimeEnvironment.getApplication(), null);
        CacheResult.CacheInfo more = new CacheResult.CacheInfo();
        more.hasMore = true;
        adapter.onRefreshData(infos(1, 2, 3), more);
        adapter.onLoadMoreData(infos(3, 4, 4), more);
        assertEquals(4, adapter.getItems().size());
        // two per row, rounded up
        assertEquals(2, adapter.getDataCount());
    }

    private static List<WallpaperInfo> infos(int... ids) {
        List<WallpaperInfo> list = new ArrayList<>();
        for (int id : ids) {
            WallpaperInfo info = new WallpaperInfo();
            info.id = id;
            list.add(info);
        }
        return list;
    }
}
