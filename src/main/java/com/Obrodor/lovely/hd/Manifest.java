/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.Obrodor.lovely.hd;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.Obrodor.lovely.hd.permission.C2D_MESSAGE"; 
    } 
}
