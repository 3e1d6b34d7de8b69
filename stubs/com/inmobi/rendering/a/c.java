package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the InMobi ad SDK (an ad service: not rebuilt, and not served by the registries
 * here), holding only what com.inmobi.rendering.a.c$1..c$3 call. No click is pinged: c keeps each
 * click handed to it.
 */
public class c {
	/** Click settings: j.a is the number of attempts already made. */
	public static final h j = new h();

	/** The clicks handed over, in order. No anonymous classes here: c$1 is taken. */
	final List<a> k = new ArrayList<a>();

	public static void access$7400(c owner, a click) {
		synchronized (owner.k) {
			owner.k.add(click);
		}
	}
}
