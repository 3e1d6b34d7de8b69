package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c$1
  extends Thread
{
  final c owner;
  final String url;
  final boolean flag;
  
  public c$1(c paramc, String paramString, boolean paramBoolean)
  {
    this.owner = paramc;
    this.url = paramString;
    this.flag = paramBoolean;
  }
  
  public final void run()
  {
    try
    {
      h localh = new h();
      com.inmobi.commons.core.configs.b.a().a(localh, null);
      if (!localh.f)
      {
        a locala = new a(this.url, this.flag, false, c.j.a + 1);
        new StringBuilder("Received click (").append(locala.b).append(") for pinging over HTTP");
        c.access$7400(this.owner, locala);
      }
      return;
    }
    catch (Exception localException)
    {
      new StringBuilder("SDK encountered unexpected error in pinging click; ").append(localException.getMessage());
    }
  }
}
