/*
 * Declares one permission name as a string constant in a nested class.
 */
package com.lannelor.ekto;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lannelor.ekto.permission.JPUSH_MESSAGE";
    }
}
