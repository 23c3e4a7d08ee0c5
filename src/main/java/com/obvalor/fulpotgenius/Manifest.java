package com.obvalor.fulpotgenius;

/**
 * Holds the permission names this app declares in its manifest.
 */
public final class Manifest {
    
    public static final class permission {
        // This app has permission to register and receive data message.
        public static final String C2D_MESSAGE = "com.obvalor.fulpotgenius.permission.C2D_MESSAGE";
    }
}
