/*
 * Redirects a WebView to a replacement URL when its current address contains a configured pattern.
 * The constructor loads the pattern-to-target rules once from a compressed config stream, and
 * redirectUrl scans them against the normalized current URL.
 */
package org.solrirel.searchbrowser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.interlaken.common.util.ConfigSource;
import org.interlaken.common.util.IoUtils;
import org.solrirel.searchbrowser.util.UrlHelper;

public  class UrlRewriter {
    private HashMap<String, String> rules = new HashMap<String, String>();
    private String lastRedirect = "";
    private Context appContext;
    
    public UrlRewriter(Context context) {
        appContext = context.getApplicationContext();
        loadRules(context);
    }
    
    /**
     * Each line is trimmed and split on "######"; the first two parts become pattern and target,
     * extra parts are ignored, lines with fewer parts are skipped, and a repeated pattern keeps
     * its last target. Inflater(true) expects raw deflate data with no zlib header. If the stream
     * can't be opened or reading fails, rules stay empty or partly filled.
     */
    private void loadRules(Context c) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        InflaterInputStream iis = null;
        Inflater inflater = null;
        try {
            try {
                iis = new InflaterInputStream(ConfigSource.openStream(c, "s_w_j_n.dat"), inflater = new Inflater(true));
            }catch(Exception e1) {
                //ignored
            }
            if(iis!=null) {
                isr = new InputStreamReader(iis,"UTF-8");
                br = new BufferedReader(isr);
                String line = null;
                String []parts=null;
                while((line=br.readLine())!= null) {
                    line = line.trim();
                    parts = line.split("######");
                    if(parts.length>=2) {
                        rules.put(parts[0], parts[1]);
                    }
                }
            }
        } catch (Exception e) {
            
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(isr);
            // InflaterInputStream does not end an Inflater passed in to it, so its native memory
            // is released here.
            if (inflater != null) {
                inflater.end();
            }
        }
    }

   

    public final void redirectUrl(WebView webView) {
        if(webView==null) {
            return;
        }
        
        String curUrl = UrlHelper.normalizeUrl(webView.getUrl());

        String toUrl = null;
        if(this.rules == null)
            return ;
        if (TextUtils.isEmpty(curUrl)) {
            return;
        }

        // search a match in rules
        Iterator<Entry<String, String>> it = this.rules.entrySet().iterator();
        // Every rule is checked and the last match found wins; HashMap order is unspecified, so
        // when several patterns match, which target is chosen is not fixed.
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if(curUrl.contains(entry.getKey())) {
                toUrl = entry.getValue();
            }
        }
        // When no pattern matches, the page is left as it is.
        if (!TextUtils.isEmpty(toUrl)) {
            webView.loadUrl(toUrl);
        }   
    }
}
