/*
 * A thread like c$1 that also carries a parameter map: when the filled h's f field is false it
 * builds an a from url, params and a flag and passes it to c.access$7400, and any exception is
 * wrapped in a com.inmobi.commons.core.d.b and handed to com.inmobi.commons.core.d.c.a().a.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2
  extends Thread
{
  final c owner;
  final String url;
  final Map params;
  final boolean flag;
  
  c$2(c owner, String url, Map params)
  {
    this.owner = owner;
    this.url = url;
    this.params = params;
    // The flag is fixed to true, unlike c$1 and c$3, which take it as a constructor argument.
    flag = true;
  }
  
  public final void run()
  {
    try
    {
      h config = new h();
      com.inmobi.commons.core.configs.b.a().a(config, null);
      if (!config.f)
      {
        a click = new a(this.url, this.params, flag, c.j.a + 1);
        new StringBuilder("Received click (").append(click.b).append(") for pinging over HTTP");
        c.access$7400(this.owner, click);
      }
      return;
    }
    catch (Exception e)
    {
      new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
      com.inmobi.commons.core.d.c.a().a(new com.inmobi.commons.core.d.b(e));
    }
  }
}
