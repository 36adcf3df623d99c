/*
 * Process-wide singleton, created lazily through its holder class, that holds one pending
 * PluginCallback per action name until a result arrives.
 */
package org.ellalor.chaos.plugin;

import com.chaos.library.PluginCallback;
import com.chaos.library.PluginResult;

import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry {

    ConcurrentHashMap<String, PluginCallback> instances;

    static class SingletonHolder {
        static  PluginRegistry INSTANCE = new PluginRegistry();
    }

    private PluginRegistry(){
        instances = new ConcurrentHashMap<>();
    }

    public static PluginRegistry getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void register(String action, PluginCallback callback){
        instances.put(action, callback);
    }

    public void dispatch(String action, PluginResult result){
        // The callback is removed before it is called, so each registration fires at most once; a
        // later register for the same action replaces the earlier callback.
        PluginCallback callback = instances.remove(action);
        if(callback != null){
            callback.onResult(result);
        }
    }
}
