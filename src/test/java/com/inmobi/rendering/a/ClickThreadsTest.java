/*
 * Robolectric test that starts three thread objects, each built from one shared owner and a URL
 * plus either a flag or a parameter map. Each thread is joined before the next starts, so entries
 * land in start order. The owner's list k must then hold three entries whose fields match what
 * each thread was given, with f equal to 3 in all.
 */
package com.inmobi.rendering.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClickThreadsTest {

    @Test
    public void eachThreadHandsItsClickToC() throws Exception {
        c owner = new c();
        c.j.a = 2;
        Map<String, String> params = Collections.singletonMap("k", "v");
        Thread[] threads = {new c$1(owner, "http://a", false), new c$2(owner, "http://b", params), new c$3(owner, "http://c", true)};
        for (Thread t : threads) {
            t.start();
            t.join();
        }
        assertEquals(3, owner.k.size());
        a http = owner.k.get(0), withParams = owner.k.get(1), web = owner.k.get(2);
        assertEquals("http://a", http.b);
        assertFalse(http.d || http.e);
        assertEquals("http://b", withParams.b);
        assertSame(params, withParams.c);
        assertTrue(withParams.d);
        assertFalse(withParams.e);
        assertEquals("http://c", web.b);
        assertTrue(web.d && web.e);
        for (a click : owner.k) assertEquals(3, click.f);
    }
}
