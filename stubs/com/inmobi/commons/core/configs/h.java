package com.inmobi.commons.core.configs;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class h {
	/** Click pinging is turned off. */
	public boolean f;
	/** Attempts made so far. */
	public int a;
}
