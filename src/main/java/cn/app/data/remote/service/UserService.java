/*
 * Declares the WeChat code exchange as a form POST whose reply is parsed straight into
 * VipcLoginUserModel rather than a BaseDataModel envelope.
 */
package cn.app.data.remote.service;

import cn.app.base.net.api.RetrofitManager;

import com.brarevio.lottery.model.VipcLoginUserModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Third-party (WeChat) sign-in with the code the WeChat SDK returned.
 */
public interface UserService {
    /**
     * Built on RetrofitManager's current client; fetch again after the base changes.
     */
    static UserService getInstance() {
        return RetrofitManager.create(UserService.class);
    }

    @FormUrlEncoded
    @POST("ThirdPartyLogin.action")
    Observable<VipcLoginUserModel> thirdPartyLogin(@Field("platform") String platform, @Field("site") String site,
                                                   @Field("client") String client, @Field("code") String code);
}
