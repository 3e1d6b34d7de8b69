package com.inmobi.rendering.a;

import java.util.Map;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class a {
	/** The click's URL. */
	public final String b;
	/** Its extra parameters, or null. */
	public final Map c;
	/** The caller's flag. */
	public final boolean d;
	/** Pinged in a WebView rather than over HTTP. */
	public final boolean e;
	/** The attempt number. */
	public final int f;

	public a(String url, boolean flag, boolean inWebView, int attempt) {
		this(url, null, flag, inWebView, attempt);
	}

	public a(String url, Map params, boolean flag, int attempt) {
		this(url, params, flag, false, attempt);
	}

	private a(String url, Map params, boolean flag, boolean inWebView, int attempt) {
		b = url;
		c = params;
		d = flag;
		e = inWebView;
		f = attempt;
	}
}
