package cn.app.base.net.api;

import android.os.Handler;
import android.os.Looper;

import com.alnevia.qiujiang.LotteryManApplication;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.ResponeseInfo;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Builds the Retrofit clients of the app on the base of ApiUrls.getApiBase(). The OkHttp client
 * comes from LotteryManApplication.createHttpClientBuilder(), whose interceptor sends the
 * User-Agent and the Cookie with the session token. Observable calls run asynchronously.
 */
public class RetrofitManager {
    private static Retrofit retrofit;

    /**
     * Rebuilt when the base changes, so a changed ApiUrls.apiHost takes effect.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = ApiUrls.getApiBase();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(LotteryManApplication.createHttpClientBuilder().build())
                    .addConverterFactory(GsonConverterFactory.create(LotteryManApplication.gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    // Callbacks of enqueued calls run on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    public static LoginService getLoginService() {
        return create(LoginService.class);
    }

    public static CodeService getCodeService() {
        return create(CodeService.class);
    }

    public interface LoginService {
        @FormUrlEncoded
        @POST("Login.action")
        Call<BaseDataModel<UserModel>> doLogin(@Field("mobile") String mobile, @Field("password") String password,
                                               @Field("deviceid") String deviceId, @Field("channelid") String channelId);
    }

    public interface CodeService {
        /**
         * JSON body {mobile, password, messageCode, imageVerifyCode, nutk, pf, fr, appId}.
         */
        @POST("SendMsgCode.action")
        Call<ResponeseInfo> sendMsgCode(@Body JsonObject body);
    }
}
