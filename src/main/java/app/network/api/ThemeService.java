/*
 * Declares the Retrofit endpoints of the remote show service: public listings of shows and
 * categories, per-user uploaded and reviewed shows, profile reads and writes, phone-number posting
 * and login. Every method returns ApiCall, which CallAdapterFactory builds by wrapping Retrofit's
 * Call in an ExecutorCall. Listing endpoints page with per_page and page_index queries, and
 * user-scoped endpoints need both a session-token header and the uid path segment.
 */
package app.network.api;

import com.jalmezo.smooth.dialer.cn.http.bean.AllCategoryBean;
import com.jalmezo.smooth.dialer.cn.http.bean.AllThemeBean;
import com.jalmezo.smooth.dialer.cn.http.bean.AllUserThemeBean;
import com.jalmezo.smooth.dialer.cn.http.bean.CallPhoneNumberBean;
import com.jalmezo.smooth.dialer.cn.http.bean.LoginUserBean;

import java.util.HashMap;

import app.network.api.call.ApiCall;
import app.network.api.logging.Logged;
import app.remoteconfig.ConfigManager;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ThemeService {
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, when the
     * interface is first initialized.
     */
    String baseUrl = ConfigManager.getString("",
            "Application",
            "HttpBaseUrl");

    /**
     * Relative paths resolve against the Retrofit base URL; for example, pageSize 20 and
     * pageNumber 2 add per_page=20&page_index=2 to the query.
     */
    @GET("shows")
    ApiCall<AllThemeBean> getShows(@Query("per_page") int pageSize, @Query("page_index") int pageNumber);

    @GET("categories")
    ApiCall<AllCategoryBean> getCategories();

    @GET("category/{category_id}/shows")
    ApiCall<AllThemeBean> getCategoryShows(@Path("category_id") String id, @Query("per_page") int pageSize, @Query("page_index") int pageNumber);

    /**
     * The session token goes in the X-JalmeZo-Session-Token header, and uid fills the path
     * segment.
     */
    @GET("user/{uid}/uploaded_shows")
    ApiCall<AllUserThemeBean> getUploadedShows(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String uid, @Query("per_page") int pageSize, @Query("page_index") int pageNumber);

    @GET("user/{uid}/reviewed_shows")
    ApiCall<AllUserThemeBean> getReviewedShows(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String uid, @Query("per_page") int pageSize, @Query("page_index") int pageNumber);

    /**
     * The literal LogLevel header is added to this request alongside the session token.
     */
    @Logged
    @Headers("LogLevel:BASIC")
    @POST("user/{uid}/uploaded_shows")
    ApiCall<ResponseBody> uploadShow(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String uid, @Body HashMap<String, Object> params);

    @GET("user/{uid}/profile")
    ApiCall<LoginUserBean> getUserProfile(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String uid);

    @PUT("user/{uid}/profile")
    ApiCall<ResponseBody> patchUserProfile(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String uid, @Body RequestBody body);

    @POST("phone")
    ApiCall<CallPhoneNumberBean> postPhoneNumber(@Body RequestBody body);

    /**
     * Retrofit's plain DELETE annotation rejects a body, so the generic HTTP form with hasBody set
     * is used to send the JSON list in the body.
     */
    @HTTP(method = "DELETE", path = "user/{uid}/uploaded_shows", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<ResponseBody> deleteUploadedShows(@Header("X-JalmeZo-Session-Token") String sessionToken, @Path("uid") String userId, @Body RequestBody body);

    /**
     * No session token is sent here; the returned LoginUserBean comes from this call.
     */
    @HTTP(method = "POST", path = "user/login", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    ApiCall<LoginUserBean> login(@Body RequestBody body);
}
