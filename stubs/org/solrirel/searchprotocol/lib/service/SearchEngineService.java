// Stand-in for the search protocol library's engine service: answers from its own engine and hot-word lists.
package org.solrirel.searchprotocol.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.solrirel.searchprotocol.lib.HWInfo;
import org.solrirel.searchprotocol.lib.SEChannelInfo;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.solrirel.searchprotocol.lib.aidl.ISearchEngineService;

public class SearchEngineService extends Service {
    /** key, name, colour, then channel key, name and URL template triples. */
    private static final String[][] ENGINES = {
            {"google", "Google", "#4285f4",
                    "web", "Web", "https://www.google.com/search?q=%s",
                    "image", "Images", "https://www.google.com/search?tbm=isch&q=%s",
                    "video", "Videos", "https://www.google.com/search?tbm=vid&q=%s"},
            {"bing", "Bing", "#008373",
                    "web", "Web", "https://www.bing.com/search?q=%s",
                    "image", "Images", "https://www.bing.com/images/search?q=%s",
                    "video", "Videos", "https://www.bing.com/videos/search?q=%s"},
            {"duckduckgo", "DuckDuckGo", "#de5833",
                    "web", "Web", "https://duckduckgo.com/?q=%s",
                    "image", "Images", "https://duckduckgo.com/?ia=images&q=%s"},
    };
    private static final List<String> HOT_WORDS = new ArrayList<String>(Arrays.asList(
            "weather today", "football scores", "battery saving tips", "new movies", "recipes",
            "phone wallpapers", "music charts", "world news"));
    private static final List<String> EXTRA_WORDS = new ArrayList<String>(Arrays.asList("games"));
    private static final Set<String> disabledPositions = new HashSet<String>();

    public static List<SEInfo> getEngines() {
        List<SEInfo> list = new ArrayList<SEInfo>();
        for (int i = 0; i < ENGINES.length; i++) {
            String[] e = ENGINES[i];
            SEInfo info = new SEInfo();
            info.key = e[0];
            info.name = e[1];
            info.color = e[2];
            info.preferIndex = i == 0 ? 1 : 0;
            for (int c = 3; c + 2 < e.length; c += 3) {
                SEChannelInfo ch = new SEChannelInfo();
                ch.channelKey = e[c];
                ch.channelName = e[c + 1];
                ch.channelUrl = e[c + 2];
                info.channels.add(ch);
            }
            list.add(info);
        }
        return list;
    }

    /** "extra" gives the extra words; any other position the hot words. */
    public static List<HWInfo> getHotWords(String position) {
        List<String> words = "extra".equals(position) ? EXTRA_WORDS : HOT_WORDS;
        List<HWInfo> list = new ArrayList<HWInfo>();
        for (int i = 0; i < words.size(); i++) {
            HWInfo info = new HWInfo();
            info.txt = words.get(i);
            info.type = 0;
            info.comment = i % 3 == 0 ? "hot" : "";
            list.add(info);
        }
        return list;
    }

    public static boolean isHotWordsDisabled(String position) {
        return disabledPositions.contains(position);
    }

    public static void setHotWordsDisabled(String position, boolean disabled) {
        if (disabled) {
            disabledPositions.add(position);
        } else {
            disabledPositions.remove(position);
        }
    }

    /** One binder answers both protocol interfaces. */
    public static class EngineBinder extends ISearchService.Stub implements ISearchEngineService {
        @Override
        public List<SEInfo> getSearchEngines(String type) {
            return getEngines();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new EngineBinder();
    }
}
