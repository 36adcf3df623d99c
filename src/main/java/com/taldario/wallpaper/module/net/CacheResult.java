package com.taldario.wallpaper.module.net;

import com.taldario.wallpaper.module.net.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base parser of a list answer: {"code":0,"data":...,"hasMore":bool,"nextPage":n}. It keeps the
 * answer as responseJson and its paging as CacheInfo (with the raw text, for the cache).
 */
public class CacheResult implements Parser<Object> {
    protected JSONObject responseJson;
    protected CacheInfo cacheInfo;

    public static class CacheInfo {
        public boolean hasMore;
        public int nextPage;
        public String content;
    }

    @Override
    public Object parse(String source) throws ParseException {
        responseJson = null;
        try {
            JSONObject json = new JSONObject(source);
            if (json.optInt("code", -1) != 0) {
                throw new ParseException("error code " + json.optInt("code", -1));
            }
            CacheInfo info = new CacheInfo();
            info.hasMore = json.optBoolean("hasMore");
            info.nextPage = json.optInt("nextPage");
            info.content = source;
            cacheInfo = info;
            responseJson = json;
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
        return responseJson;
    }

    @Override
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }
}
