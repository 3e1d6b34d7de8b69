/*
 * Same flow as c$1, except the a is built with true as its third argument, and the log text for
 * this case names WebView.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c$3
  extends Thread
{
  final c owner;
  final String url;
  final boolean flag;
  
  public c$3(c owner, String url, boolean flag)
  {
    this.owner = owner;
    this.url = url;
    this.flag = flag;
  }
  
  public final void run()
  {
    try
    {
      h config = new h();
      com.inmobi.commons.core.configs.b.a().a(config, null);
      if (!config.f)
      {
        a click = new a(this.url, this.flag, true, c.j.a + 1);
        new StringBuilder("Received click (").append(click.b).append(") for pinging in WebView");
        c.access$7400(this.owner, click);
      }
      return;
    }
    catch (Exception e)
    {
      new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ").append(e.getMessage());
    }
  }
}
