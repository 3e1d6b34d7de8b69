package com.inmobi.commons.core.d;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class b {
	public final Exception a;

	public b(Exception exception) {
		a = exception;
	}
}
