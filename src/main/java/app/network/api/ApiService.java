/*
 * Declares the backend contract that Retrofit turns into HTTP calls: each method names one
 * relative path, and its Call sends nothing until the caller executes or enqueues it. Reads use
 * GET with query parameters, short writes use form-encoded POST, and the two record uploads send
 * multipart bodies carrying two file parts. The nested factory assembles an OkHttp client with the
 * header and logging interceptors, a Gson converter and a base URL, then asks Retrofit to generate
 * the implementation of this interface.
 */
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

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
   /**
    * Shared entry point to the factory; every create() on it builds a new client and Retrofit
    * instance, so callers should keep the returned service rather than create one per request.
    */
   ApiService.ServiceFactory serviceFactory = ApiService.ServiceFactory.instance;

   @GET("api/aa1/count")
   Call<CountResponse> getAa1Count(@Query("user_id") int userId);

   @GET("api/aa1")
   Call<FamilyCardResponse> getAa1(@Query("user_id") int userId);

   @GET("api/aa2/count")
   Call<CountResponse> getAa2Count(@Query("user_id") int userId);

   @GET("api/aa2")
   Call<VerifiedFamilyCardResponse> getAa2(@Query("user_id") int userId);

   /**
    * getDpt, getDptByNik and getDptByTps share the path api/dpt and differ only in the query
    * parameters they send; a null String argument leaves its parameter out of the URL, and
    * getDptByNik parses the reply as a single VoterResponse instead of a list.
    */
   @GET("api/dpt")
   Call<VoterListResponse> getDpt(@Query("isverified") int isVerified, @Query("tps") String tps, @Query("id_deskel") String idDeskel);

   @GET("api/dpt")
   Call<VoterResponse> getDptByNik(@Query("tps") String tps, @Query("id_deskel") String idDeskel, @Query("nik") String nik);

   @GET("api/dpt/nokk")
   Call<VoterListResponse> getDptByNokk(@Query("tps") String tps, @Query("id_deskel") String idDeskel, @Query("nokk") String nokk);

   @GET("api/dpt")
   Call<VoterListResponse> getDptByTps(@Query("tps") String tps, @Query("id_deskel") String idDeskel);

   @GET("api/dpt/history")
   Call<VoterListResponse> getDptHistory(@Query("tps") String tps, @Query("id_deskel") String idDeskel);

   @GET("api/history")
   Call<VerificationHistoryResponse> getHistory(@Query("nik") String nik);

   @GET("api/user/login")
   Call<UserResponse> login(@Query("nik") String nik, @Query("password") String password);

   @POST("api/user/password")
   @FormUrlEncoded
   Call<StatusResponse> changePassword(@Field("id") int id, @Field("password_old") String oldPassword, @Field("password_new") String newPassword);

   @POST("api/aa1")
   @FormUrlEncoded
   Call<StatusResponse> postAa1(@Field("user_id") int userId, @Field("nokk") String nokk, @Field("nama_kk") String namaKk, @Field("date_created") String dateCreated);

   @POST("api/aa2")
   @FormUrlEncoded
   Call<StatusResponse> postAa2(@Field("user_id") int userId, @Field("nokk") String nokk, @Field("nama_kk") String namaKk, @Field("date_created") String dateCreated, @Field("status") int status, @Field("date_verifikasi") String dateVerifikasi);

   /**
    * Unlike postAa2, this sends no user_id and identifies the record by nokk alone, carrying only
    * the new status and date.
    */
   @POST("api/aa2/verifikasi")
   @FormUrlEncoded
   Call<StatusResponse> postAa2Verification(@Field("nokk") String nokk, @Field("status") int status, @Field("date_verifikasi") String dateVerifikasi);

   /**
    * RequestBody parts are sent as given, while int parts such as isverified pass through the Gson
    * converter, so 1 goes out as the text 1. The two unnamed parts must be MultipartBody.Part
    * values that already carry their own form name and file name.
    */
   @POST("api/dpt")
   @Multipart
   Call<AddDptResponse> addDpt(@Part("id_kabkot") RequestBody idKabkot, @Part("id_kecamatan") RequestBody idKecamatan, @Part("id_deskel") RequestBody idDeskel, @Part("nokk") RequestBody nokk, @Part("nik") RequestBody nik, @Part("nama") RequestBody nama, @Part("tempatlahir") RequestBody tempatLahir, @Part("tanggallahir") RequestBody tanggalLahir, @Part("status") RequestBody status, @Part("jenkel") RequestBody jenkel, @Part("alamat") RequestBody alamat, @Part("rt") RequestBody rt, @Part("rw") RequestBody rw, @Part("disabilitas") RequestBody disabilitas, @Part("keterangan") RequestBody keterangan, @Part("tps") RequestBody tps, @Part("isverified") int isVerified, @Part("isnewdata") int isNewData, @Part("tgl_verifikasi") RequestBody tglVerifikasi, @Part MultipartBody.Part firstFile, @Part MultipartBody.Part secondFile, @Part("s_garbelia") int sGarbelia, @Part("isreverified") int isReverified, @Part("user_id") int userId, @Part("date_created") RequestBody dateCreated, @Part("ket") RequestBody ket);

   /**
    * Takes the same parts in the same order as addDpt, plus a leading id part; only that part, the
    * path and the reply type differ.
    */
   @POST("api/dpt/verifikasi")
   @Multipart
   Call<VerificationResponse> verifyDpt(@Part("id") int id, @Part("id_kabkot") RequestBody idKabkot, @Part("id_kecamatan") RequestBody idKecamatan, @Part("id_deskel") RequestBody idDeskel, @Part("nokk") RequestBody nokk, @Part("nik") RequestBody nik, @Part("nama") RequestBody nama, @Part("tempatlahir") RequestBody tempatLahir, @Part("tanggallahir") RequestBody tanggalLahir, @Part("status") RequestBody status, @Part("jenkel") RequestBody jenkel, @Part("alamat") RequestBody alamat, @Part("rt") RequestBody rt, @Part("rw") RequestBody rw, @Part("disabilitas") RequestBody disabilitas, @Part("keterangan") RequestBody keterangan, @Part("tps") RequestBody tps, @Part("isverified") int isVerified, @Part("isnewdata") int isNewData, @Part("tgl_verifikasi") RequestBody tglVerifikasi, @Part MultipartBody.Part firstFile, @Part MultipartBody.Part secondFile, @Part("s_garbelia") int sGarbelia, @Part("isreverified") int isReverified, @Part("user_id") int userId, @Part("date_created") RequestBody dateCreated, @Part("ket") RequestBody ket);

   public static final class ServiceFactory {
      public static final ApiService.ServiceFactory instance = new ApiService.ServiceFactory();

      // Builds the HTTP client and Retrofit instance, then creates the service proxy
      public final ApiService create() {
         HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
         // With the level fixed at NONE the logging interceptor prints nothing; raising this value
         // is enough to log headers or bodies.
         HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
         if (level != null) {
            loggingInterceptor.setLevel(level);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HeaderInterceptor headerInterceptor = HeaderInterceptor.instance;
            // Interceptors run in the order added, so the logging interceptor sees the request
            // after HeaderInterceptor has rebuilt it.
            clientBuilder.addInterceptor(headerInterceptor);
            clientBuilder.addInterceptor(loggingInterceptor);
            // Connect and read each wait up to 100 seconds before the call fails with an
            // IOException.
            clientBuilder.connectTimeout(100L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(100L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Gson gson = new Gson();
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
            // The base URL comes from the egarbelia.api.url system property, falling back to a
            // built-in default; Retrofit refuses a base URL without a trailing slash, and every
            // relative path above resolves against it.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("egarbelia.api.url", "http://api.example/")).client(client).addConverterFactory(gsonConverterFactory).build();
            Object service = retrofit.create(ApiService.class);
            return (ApiService)service;
         } else {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
         }
      }
   }
}
