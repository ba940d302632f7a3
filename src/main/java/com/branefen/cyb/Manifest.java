/*
 * Holds the package's single custom permission name as a constant.
 */
package com.branefen.cyb;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.branefen.cyb.permission.JPUSH_MESSAGE";
    }
}
