/*
 * Declares the app's HTTP endpoints as a Retrofit interface, whose proxy comes from
 * RetrofitManager.create on the current Retrofit client. Methods returning Call send nothing until
 * a caller runs execute or enqueue, and enqueued callbacks land on the main thread. Methods
 * returning Observable start an asynchronous request on subscription. POST methods marked
 * FormUrlEncoded send their Field values as a form body, while GET methods append their Query
 * values to the URL.
 */
package cn.app.data.remote.api;

import cn.app.base.net.api.RetrofitManager;

import com.brarevio.lottery.model.AccountRecordListModel;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.FavModel;
import com.brarevio.lottery.model.GameListModel;
import com.brarevio.lottery.model.MasterRecordModel;
import com.brarevio.lottery.model.MessageCenterModels;
import com.brarevio.lottery.model.NewsModel;
import com.brarevio.lottery.model.OrderRecommendPayList;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.model.expert.ExpertRankListModel;
import com.brarevio.lottery.model.news.MainNewsListModel;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The Retrofit API of the app, on the action base of ApiUrls. The session token travels in the
 * Cookie; every reply is a BaseDataModel envelope.
 */
public interface AccountRecordApi {
    /**
     * Each call asks RetrofitManager for the client of the current base, so a proxy kept past a
     * change of ApiUrls.apiHost still targets the old base; fetch a fresh one instead of caching
     * it.
     */
    static AccountRecordApi getInstance() {
        return RetrofitManager.create(AccountRecordApi.class);
    }

    /**
     * Delegates to getInstance, so both names give a proxy on the same current client.
     */
    static AccountRecordApi getService() {
        return getInstance();
    }

    /** Visitor id: model {"vid": "..."}. */
    @GET("Vid.action")
    Observable<BaseDataModel<HashMap<String, String>>> fetchVid();

    /**
     * clientId and channelId are ints, so they always go into the form body, while Retrofit leaves
     * out a String field passed as null.
     */
    @FormUrlEncoded
    @POST("Register.action")
    Call<BaseDataModel<UserModel>> register(@Field("mobile") String mobile, @Field("password") String password,
                                            @Field("code") String code, @Field("clientid") int clientId,
                                            @Field("channelid") int channelId);

    /** model {"ishave": true|false}. */
    @GET("CheckPhone.action")
    Call<BaseDataModel<Map<String, Object>>> checkPhoneRegistered(@Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("ResetPassword.action")
    Observable<BaseDataModel<Object>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                    @Field("password") String password);

    /**
     * type travels as a String query and pn as an int, so every request carries a pn value.
     */
    @GET("AccountRecordList.action")
    Call<BaseDataModel<AccountRecordListModel>> getAccountRecordList(@Query("type") String type, @Query("pn") int pn);

    @GET("PaidRecords.action")
    Call<BaseDataModel<OrderRecommendPayList>> getPaidRecords(@Query("pn") int pn);

    @GET("MasterRecord.action")
    Call<BaseDataModel<MasterRecordModel>> getMasterRecord(@Query("memberid") String memberId, @Query("gamename") String gameName);

    /**
     * pn is a String here, unlike the int of getAccountRecordList, so a null pn drops the query
     * parameter entirely.
     */
    @GET("MessageList.action")
    Observable<BaseDataModel<MessageCenterModels>> getMessageList(@Query("pn") String pn);

    @GET("FavList.action")
    Observable<BaseDataModel<FavModel>> getFavList(@Query("pn") String pn);

    /** ispush "1" turns the master's push on, "0" off. */
    @FormUrlEncoded
    @POST("SetPush.action")
    Observable<BaseDataModel<JsonObject>> setPush(@Field("memberid") String memberId, @Field("ispush") String isPush);

    @GET("HomeNews.action")
    Call<BaseDataModel<NewsModel>> getHomeNews(@Query("gamecode") String gameCode);

    /** lastid "" for the first page, else the _id of the last article shown. */
    @GET("MainNews.action")
    Call<BaseDataModel<MainNewsListModel>> getMainNews(@Query("lastid") String lastId);

    @GET("FocusExpertList.action")
    Call<BaseDataModel<ExpertRankListModel>> getFocusExpertList(@Query("gamecode") String gameCode);

    @GET("HitRankList.action")
    Call<BaseDataModel<ExpertRankListModel>> getHitRankList(@Query("gamecode") String gameCode);

    @GET("HotRankList.action")
    Call<BaseDataModel<ExpertRankListModel>> getHotRankList(@Query("gamecode") String gameCode);

    /**
     * Unlike the other rank lists this one also takes pn, so its results come in pages.
     */
    @GET("BuyExpertList.action")
    Call<BaseDataModel<ExpertRankListModel>> getBuyExpertList(@Query("gamecode") String gameCode, @Query("pn") int pn);

    /** type "focus" (the user's matches, needs the token) or "football". */
    @GET("MatchList.action")
    Call<BaseDataModel<GameListModel>> getMatchList(@Query("type") String type, @Query("gamecode") String gameCode,
                                                   @Query("third") String third);

    /**
     * The request carries only gameName and issue, with no on or off value.
     */
    @FormUrlEncoded
    @POST("ToggleMatchFocus.action")
    Observable<BaseDataModel<Object>> toggleMatchFocus(@Field("gamename") String gameName, @Field("issue") String issue);
}
