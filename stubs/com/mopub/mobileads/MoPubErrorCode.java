// Stand-in for the MoPub SDK: why an ad failed (no stand-in ever fails).
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
