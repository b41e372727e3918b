package app.network.api;

import k.b0;
import k.f0;
import k.l0.f.f;
import k.v;

public final class HeaderInterceptor implements v {
   public static final HeaderInterceptor instance = new HeaderInterceptor();

   // Rebuilds the request with its own method and body, then proceeds with it
   @Override
   public final f0 a(v.a_2 chain) {
      b0 request = ((f)chain).f;
      b0.a_2 builder = request.c();
      builder.a(request.b, request.d_3);
      request = builder.a();
      f realChain = (f)chain;
      return realChain.a(request, realChain.b, realChain.c, realChain.d);
   }
}
