package com.inmobi.commons.core.d;

import android.util.Log;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class c {
	private static final c INSTANCE = new c();

	public static c a() {
		return INSTANCE;
	}

	/** Reports an SDK error: logged. */
	public void a(b error) {
		Log.e("InMobi", "SDK error", error.a);
	}
}
