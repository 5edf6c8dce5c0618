// Stand-in for the MoPub SDK: told when initialization is done.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
