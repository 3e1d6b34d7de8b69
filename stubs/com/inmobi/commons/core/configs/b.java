package com.inmobi.commons.core.configs;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class b {
	private static final b INSTANCE = new b();

	public static b a() {
		return INSTANCE;
	}

	/** Fills config with the served settings: none are served, so the defaults stay. */
	public void a(h config, Object listener) {
	}
}
