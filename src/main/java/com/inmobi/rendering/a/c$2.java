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
  
  c$2(c paramc, String paramString, Map paramMap)
  {
    this.owner = paramc;
    this.url = paramString;
    this.params = paramMap;
    flag = true;
  }
  
  public final void run()
  {
    try
    {
      h localh = new h();
      com.inmobi.commons.core.configs.b.a().a(localh, null);
      if (!localh.f)
      {
        a locala = new a(this.url, this.params, flag, c.j.a + 1);
        new StringBuilder("Received click (").append(locala.b).append(") for pinging over HTTP");
        c.access$7400(this.owner, locala);
      }
      return;
    }
    catch (Exception localException)
    {
      new StringBuilder("SDK encountered unexpected error in pinging click; ").append(localException.getMessage());
      com.inmobi.commons.core.d.c.a().a(new com.inmobi.commons.core.d.b(localException));
    }
  }
}
