package app.network.api;

import app.garbelia.model.AddDptResponse;
import app.garbelia.model.CountResponse;
import app.garbelia.model.FamilyCardResponse;
import app.garbelia.model.StatusResponse;
import app.garbelia.model.UserResponse;
import app.garbelia.model.VerificationHistoryResponse;
import app.garbelia.model.VerificationResponse;
import app.garbelia.model.VerifiedFamilyCardResponse;
import app.garbelia.model.VoterListResponse;
import app.garbelia.model.VoterResponse;

import j.l.c.i_2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.e0;
import k.l0.c;
import k.x;
import k.y;

import n.b;
import n.b0;
import n.d0.d;
import n.d0.e;
import n.d0.j_2;
import n.d0.m_2;
import n.d0.o;
import n.d0.r;
import n.u;
import n.z;

public interface ApiService {
   ApiService.ServiceFactory serviceFactory = ApiService.ServiceFactory.instance;

   @e("api/aa1/count")
   b<CountResponse> getAa1Count(@r("user_id") int userId);

   @e("api/aa1")
   b<FamilyCardResponse> getAa1(@r("user_id") int userId);

   @e("api/aa2/count")
   b<CountResponse> getAa2Count(@r("user_id") int userId);

   @e("api/aa2")
   b<VerifiedFamilyCardResponse> getAa2(@r("user_id") int userId);

   @e("api/dpt")
   b<VoterListResponse> getDpt(@r("isverified") int isVerified, @r("tps") String tps, @r("id_deskel") String idDeskel);

   @e("api/dpt")
   b<VoterResponse> getDptByNik(@r("tps") String tps, @r("id_deskel") String idDeskel, @r("nik") String nik);

   @e("api/dpt/nokk")
   b<VoterListResponse> getDptByNokk(@r("tps") String tps, @r("id_deskel") String idDeskel, @r("nokk") String nokk);

   @e("api/dpt")
   b<VoterListResponse> getDptByTps(@r("tps") String tps, @r("id_deskel") String idDeskel);

   @e("api/dpt/history")
   b<VoterListResponse> getDptHistory(@r("tps") String tps, @r("id_deskel") String idDeskel);

   @e("api/history")
   b<VerificationHistoryResponse> getHistory(@r("nik") String nik);

   @e("api/user/login")
   b<UserResponse> login(@r("nik") String nik, @r("password") String password);

   @m_2("api/user/password")
   @d
   b<StatusResponse> changePassword(@n.d0.b("id") int id, @n.d0.b("password_old") String oldPassword, @n.d0.b("password_new") String newPassword);

   @m_2("api/aa1")
   @d
   b<StatusResponse> postAa1(@n.d0.b("user_id") int userId, @n.d0.b("nokk") String nokk, @n.d0.b("nama_kk") String namaKk, @n.d0.b("date_created") String dateCreated);

   @m_2("api/aa2")
   @d
   b<StatusResponse> postAa2(@n.d0.b("user_id") int userId, @n.d0.b("nokk") String nokk, @n.d0.b("nama_kk") String namaKk, @n.d0.b("date_created") String dateCreated, @n.d0.b("status") int status, @n.d0.b("date_verifikasi") String dateVerifikasi);

   @m_2("api/aa2/verifikasi")
   @d
   b<StatusResponse> postAa2Verification(@n.d0.b("nokk") String nokk, @n.d0.b("status") int status, @n.d0.b("date_verifikasi") String dateVerifikasi);

   @m_2("api/dpt")
   @j_2
   b<AddDptResponse> addDpt(@o("id_kabkot") e0 idKabkot, @o("id_kecamatan") e0 idKecamatan, @o("id_deskel") e0 idDeskel, @o("nokk") e0 nokk, @o("nik") e0 nik, @o("nama") e0 nama, @o("tempatlahir") e0 tempatLahir, @o("tanggallahir") e0 tanggalLahir, @o("status") e0 status, @o("jenkel") e0 jenkel, @o("alamat") e0 alamat, @o("rt") e0 rt, @o("rw") e0 rw, @o("disabilitas") e0 disabilitas, @o("keterangan") e0 keterangan, @o("tps") e0 tps, @o("isverified") int isVerified, @o("isnewdata") int isNewData, @o("tgl_verifikasi") e0 tglVerifikasi, @o x.b firstFile, @o x.b secondFile, @o("s_garbelia") int sGarbelia, @o("isreverified") int isReverified, @o("user_id") int userId, @o("date_created") e0 dateCreated, @o("ket") e0 ket);

   @m_2("api/dpt/verifikasi")
   @j_2
   b<VerificationResponse> verifyDpt(@o("id") int id, @o("id_kabkot") e0 idKabkot, @o("id_kecamatan") e0 idKecamatan, @o("id_deskel") e0 idDeskel, @o("nokk") e0 nokk, @o("nik") e0 nik, @o("nama") e0 nama, @o("tempatlahir") e0 tempatLahir, @o("tanggallahir") e0 tanggalLahir, @o("status") e0 status, @o("jenkel") e0 jenkel, @o("alamat") e0 alamat, @o("rt") e0 rt, @o("rw") e0 rw, @o("disabilitas") e0 disabilitas, @o("keterangan") e0 keterangan, @o("tps") e0 tps, @o("isverified") int isVerified, @o("isnewdata") int isNewData, @o("tgl_verifikasi") e0 tglVerifikasi, @o x.b firstFile, @o x.b secondFile, @o("s_garbelia") int sGarbelia, @o("isreverified") int isReverified, @o("user_id") int userId, @o("date_created") e0 dateCreated, @o("ket") e0 ket);

   public static final class ServiceFactory {
      public static final ApiService.ServiceFactory instance = new ApiService.ServiceFactory();

      // Builds the HTTP client and Retrofit instance, then creates the service proxy
      public final ApiService create() {
         k.m0.a_2 loggingInterceptor = new k.m0.a_2();
         k.m0.a_2.a_3 level = k.m0.a_2.a_3.NONE;
         if (level != null) {
            loggingInterceptor.b_3 = level;
            y.b clientBuilder = new y.b();
            HeaderInterceptor headerInterceptor = HeaderInterceptor.instance;
            clientBuilder.e.add(headerInterceptor);
            clientBuilder.e.add(loggingInterceptor);
            clientBuilder.y_2 = c.a("timeout", 100L, TimeUnit.SECONDS);
            clientBuilder.z = c.a("timeout", 100L, TimeUnit.SECONDS);
            y client = new y(clientBuilder);
            u platform = u.a;
            List converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            a.e.b.j_2 gson = new a.e.b.j_2();
            n.c0.a.a_2 gsonConverterFactory = new n.c0.a.a_2(gson);
            b0.a(gsonConverterFactory, "factory == null");
            converterFactories.add(gsonConverterFactory);
            b0.a(client, "client == null");
            b0.a(client, "factory == null");
            b0.a("http://api.example/", "baseUrl == null");
            k.u baseUrl = k.u.c("http://api.example/");
            b0.a(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.f;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
               throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Executor callbackExecutor = platform.a();
            List allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            allCallAdapterFactories.addAll(platform.a(callbackExecutor));
            int size = converterFactories.size() + 1;
            List allConverterFactories = new ArrayList<>(platform.c() + size);
            allConverterFactories.add(new n.a_2());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.b());
            z retrofit = new z(client, baseUrl, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);
            b0.a(ApiService.class);
            if (retrofit.f) {
               u currentPlatform = u.a;
               Method[] methods = ApiService.class.getDeclaredMethods();
               int count = methods.length;

               for(int index = 0; index < count; ++index) {
                  Method method = methods[index];
                  if (!currentPlatform.a(method)) {
                     retrofit.a(method);
                  }
               }
            }

            Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new n.y(retrofit, ApiService.class));
            i_2.a(service, "retrofit.create(ApiMainServer::class.java)");
            return (ApiService)service;
         } else {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
         }
      }
   }
}
