package app.screenflash.network;

import com.jalmezo.smooth.dialer.cn.http.bean.AllThemeBean;
import com.jalmezo.smooth.dialer.cn.http.bean.AllUserThemeBean;
import com.superapps.util.Threads;

import app.common.AppPreferences;
import app.network.api.ThemeService;
import app.network.api.call.ApiCallback;
import app.network.api.call.CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The theme pages of the theme server (ThemeService at Application/HttpBaseUrl); answers come on
 * the main thread.
 */
public class ApiService {
    private static final int PAGE_SIZE = 20;
    private static ApiService instance;
    private final ThemeService service;

    private ApiService() {
        service = new Retrofit.Builder()
                .baseUrl(ThemeService.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.getInstance())
                .callbackExecutor(Threads::runOnMain)
                .build()
                .create(ThemeService.class);
    }

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public void getCategoryThemes(String id, int page, ApiCallback<AllThemeBean> callback) {
        service.getCategoryShows(id, PAGE_SIZE, page).enqueue(callback);
    }

    /** The signed-in user's uploads; the session comes from the login. */
    public void getUserThemes(int page, ApiCallback<AllUserThemeBean> callback) {
        AppPreferences prefs = AppPreferences.getInstance();
        service.getUploadedShows(prefs.getString("user_session_token", ""), prefs.getString("user_uid", ""),
                PAGE_SIZE, page).enqueue(callback);
    }

    public void getAllThemes(int page, final ApiCallback<AllUserThemeBean> callback) {
        service.getShows(PAGE_SIZE, page).enqueue(new ApiCallback<AllThemeBean>() {
            @Override
            public void onSuccess(AllThemeBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String errorInfo) {
                callback.onFailure(errorInfo);
            }
        });
    }
}
