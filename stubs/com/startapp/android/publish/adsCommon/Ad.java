// Stand-in for the StartApp SDK: any ad.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
