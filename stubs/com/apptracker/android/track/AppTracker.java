// Stand-in for the Leadbolt SDK: ads are not served here; caching a module makes it ready, nothing touches the network.
package com.apptracker.android.track;

import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Static set of cached placements: loadModule on an uncached one does nothing, else reports
 * loaded, then an unrewarded close.
 */
public class AppTracker {
    private static AppModuleListener listener;
    private static final Set<String> cached = new HashSet<String>();

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    public static void startSession(Context context, String apiKey, boolean registerPush) {
    }

    public static void loadModuleToCache(Context context, String placement) {
        cached.add(placement);
        if (listener != null) {
            listener.onModuleCached(placement);
        }
    }

    public static boolean isAdReady(String placement) {
        return cached.contains(placement);
    }

    public static void loadModule(Context context, String placement) {
        if (!cached.contains(placement)) {
            return;
        }
        if (listener != null) {
            listener.onModuleLoaded(placement);
        }
        cached.remove(placement);
        if (listener != null) {
            listener.onModuleClosed(placement, false);
        }
    }
}
