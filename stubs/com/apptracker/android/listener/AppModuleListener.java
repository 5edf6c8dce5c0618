// Stand-in for the Leadbolt SDK: receives a module's events.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);

    void onModuleCached(String placement);

    void onModuleFailed(String placement, String error, boolean cached);

    void onModuleClosed(String placement, boolean rewarded);

    void onModuleClicked(String placement);
}
