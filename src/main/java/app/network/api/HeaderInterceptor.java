/*
 * Passes every outgoing request on through the OkHttp chain as a fresh copy with the same method
 * and body, and returns whatever response the rest of the chain produces.
 */
package app.network.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
   public static final HeaderInterceptor instance = new HeaderInterceptor();

   // Rebuilds the request with its own method and body, then proceeds with it
   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();
      builder.method(request.method(), request.body());
      request = builder.build();
      return chain.proceed(request);
   }
}
