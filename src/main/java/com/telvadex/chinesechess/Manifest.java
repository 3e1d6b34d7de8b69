package com.telvadex.chinesechess;

/** Manifest class defines a set of permission controlling access to the applications or the OS itself. */
public final class Manifest {
	
	/** Permission class defines the permission constants. */
    public static final class permission {
        /**
         * Permission name for cloud-to-device messages scoped to this package.
         */
        public static final String C2D_MESSAGE = "com.telvadex.chinesechess.permission.C2D_MESSAGE";
    }
}
