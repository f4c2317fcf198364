/*
 * Declares each server call as a Retrofit method that returns an RxJava Observable, so nothing is
 * sent until something subscribes. RetrofitUtil builds the implementation, and RequestSubscribe
 * receives the outcome. Most answers are wrapped in BaseBean; paged answers come as
 * BaseBean<DataBean<...>>, where hasMore tells whether another page exists. Seven answers come
 * unwrapped and carry no success flag: publishTalk, getTopData, getNewsFlash, queryAllCountry,
 * getTranslate and both switch calls. Every @Field method needs @FormUrlEncoded. getSwitchFirst's
 * String answer passes through the scalars converter, which RetrofitUtil registers ahead of Gson.
 */
package com.dalbetra.baselib.retrofit;

import com.dalbetra.baselib.entity.BaseBean;
import com.dalbetra.baselib.entity.CommentBean;
import com.dalbetra.baselib.entity.CountryFlag;
import com.dalbetra.baselib.entity.DataBean;
import com.dalbetra.baselib.entity.FinanceCalendar;
import com.dalbetra.baselib.entity.NewsFlash;
import com.dalbetra.baselib.entity.PublishTalk;
import com.dalbetra.baselib.entity.SDMarketBean;
import com.dalbetra.baselib.entity.Sign;
import com.dalbetra.baselib.entity.Talk;
import com.dalbetra.baselib.entity.Translate;
import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.entity.WebURLCXX;
import com.dalbetra.baselib.entity.WindStorm;
import com.dalbetra.baselib.entity.WindStormBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Every request of the app, relative to Constant.REQUEST_BASE_URL.
 */
public interface Api {

    // ---------- account ----------

    /**
     * type 1 logs in by password, 2 by code.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseBean<User>> login(@Field("phone") String phone, @Field("password") String password,
                                     @Field("type") int type, @Field("project") String project,
                                     @Field("code") String code);

    /**
     * type 1 register, 2 login, 3 reset password.
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<BaseBean<Object>> sendCodeNew(@Field("phone") String phone, @Field("project") String project,
                                             @Field("name") String name, @Field("type") int type);

    /**
     * password and confirmPassword are both sent as form fields. data is typed Object, so Gson
     * leaves it as whatever generic JSON value arrives.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseBean<Object>> register(@Field("phone") String phone, @Field("password") String password,
                                          @Field("confirmPassword") String confirmPassword,
                                          @Field("code") String code, @Field("type") int type,
                                          @Field("project") String project);

    /**
     * Takes the same code field as register but has no type field.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseBean<Object>> resetPassword(@Field("phone") String phone, @Field("password") String password,
                                               @Field("confirmPassword") String confirmPassword,
                                               @Field("code") String code, @Field("project") String project);

    /**
     * The userId goes into the query string, for example user/get?userId=7, and data is parsed as
     * a User.
     */
    @GET("user/get")
    Observable<BaseBean<User>> getUser(@Query("userId") int userId);

    /**
     * JSON body of the user: id, nickName, signature and head when set.
     */
    @POST("user/update")
    Observable<BaseBean<Object>> updateUser(@Body User user);

    /**
     * A form-encoded POST that carries userId alone.
     */
    @FormUrlEncoded
    @POST("user/delete")
    Observable<BaseBean<Object>> deleteByUserId(@Field("userId") int userId);

    /**
     * data is the URL of the stored image.
     */
    @Multipart
    @POST("upload/img")
    Observable<BaseBean<String>> uploadImg(@Part MultipartBody.Part file);

    /**
     * data is a plain list rather than a page, so it has no hasMore flag.
     */
    @GET("user/recommend")
    Observable<BaseBean<List<User>>> getRecommendUserList(@Query("userId") int userId);

    // ---------- talks ----------

    @FormUrlEncoded
    @POST("talk/publish")
    Observable<PublishTalk> publishTalk(@Field("userId") int userId, @Field("content") String content,
                                        @Field("picture") String picture);

    /**
     * Paged by pageNum and pageSize within one project: data.list holds the talks and data.hasMore
     * tells whether another page follows.
     */
    @GET("talk/list")
    Observable<BaseBean<DataBean<Talk>>> getTalkList(@Query("project") String project, @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    /**
     * Uses the same paging as getTalkList but filters by userId instead of project.
     */
    @GET("talk/listByUser")
    Observable<BaseBean<DataBean<Talk>>> getAllTalkByUserId(@Query("userId") int userId,
                                                            @Query("pageNum") int pageNum,
                                                            @Query("pageSize") int pageSize);

    /**
     * JSON body: {"talkId": n}.
     */
    @POST("comment/list")
    Observable<BaseBean<DataBean<CommentBean>>> getCommentList(@Body RequestBody body);

    /**
     * A form post of the user, the talk and the comment text; data is untyped.
     */
    @FormUrlEncoded
    @POST("comment/add")
    Observable<BaseBean<Object>> commentTalk(@Field("userId") int userId, @Field("talkId") int talkId,
                                             @Field("content") String content);

    /**
     * data is the number of this user's likes of the talk.
     */
    @GET("zan/isZan")
    Observable<BaseBean<Double>> isZan(@Query("userId") int userId, @Query("talkId") int talkId,
                                       @Query("type") int type);

    /**
     * Shares the type field with isZan, and also sends a content text as a form field.
     */
    @FormUrlEncoded
    @POST("zan/add")
    Observable<BaseBean<Object>> zanTalk(@Field("userId") int userId, @Field("talkId") int talkId,
                                         @Field("type") int type, @Field("content") String content);

    // ---------- follows ----------

    /**
     * isFollow true follows followId, false unfollows.
     */
    @FormUrlEncoded
    @POST("follow/change")
    Observable<BaseBean<Object>> follow(@Field("userId") int userId, @Field("followId") int followId,
                                        @Field("isFollow") boolean isFollow);

    /**
     * type 1 the users userId follows, 2 its fans.
     */
    @GET("follow/list")
    Observable<BaseBean<DataBean<User>>> getUserFollowList(@Query("userId") int userId, @Query("type") int type,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);

    /**
     * data arrives as a boxed Boolean, so it is null when the field is missing, and unboxing it
     * into a boolean then throws.
     */
    @GET("follow/isFollow")
    Observable<BaseBean<Boolean>> getIsFollow(@Query("userId") int userId, @Query("followId") int followId);

    // ---------- sign-in ----------

    @GET("sign/list")
    Observable<BaseBean<List<Sign>>> getSignList(@Query("userId") int userId);

    /**
     * msg is "今日未签到" when the user has not signed today.
     */
    @GET("sign/isSign")
    Observable<BaseBean<Object>> getIsSign(@Query("userId") int userId);

    /**
     * Despite its get prefix, this is a form-encoded POST.
     */
    @FormUrlEncoded
    @POST("sign/now")
    Observable<BaseBean<Object>> getSignNow(@Field("userId") int userId);

    // ---------- feeds ----------

    /**
     * Query: project, pageNumber, pageSize.
     */
    @GET("wind/list")
    Observable<BaseBean<DataBean<WindStormBean>>> getWindData(@QueryMap Map<String, Object> params);

    /**
     * Query: access_key, date and sign.
     */
    @GET("wind/top")
    Observable<List<WindStorm>> getTopData(@QueryMap Map<String, String> params);

    /**
     * Query: none for the newest, or id and flag=down for those before id.
     */
    @GET("news/flash")
    Observable<NewsFlash> getNewsFlash(@QueryMap Map<String, String> params);

    /**
     * date is passed through as text. Paging here uses the key pageNumber, not pageNum as the talk
     * and market calls do, and the answer is a plain list with no hasMore.
     */
    @GET("finance/calendar")
    Observable<BaseBean<List<FinanceCalendar>>> getFinanceCalendar(@Query("date") String date,
                                                                   @Query("pageNumber") int pageNumber,
                                                                   @Query("pageSize") int pageSize);

    /**
     * The body is the JSON array itself, with no success flag or msg.
     */
    @GET("finance/country")
    Observable<List<CountryFlag>> queryAllCountry();

    /**
     * Uses the same pageNum and pageSize paging as the talk lists; the numbers inside each row
     * stay text.
     */
    @GET("market/sd")
    Observable<BaseBean<DataBean<SDMarketBean>>> getSDMarketList(@Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);

    /**
     * sign is md5(appid + q + salt + secret key).
     */
    @GET("translate")
    Observable<Translate> getTranslate(@Query("q") String q, @Query("from") String from, @Query("to") String to,
                                       @Query("appid") String appid, @Query("salt") String salt,
                                       @Query("sign") String sign);

    // ---------- splash switch ----------

    /**
     * JSON body UrlParams; the answer is the AES-encrypted SDResult JSON as plain text.
     */
    @POST("switch/first")
    Observable<String> getSwitchFirst(@Body RequestBody body);

    @GET
    Observable<WebURLCXX> getSwitchSecond(@Url String url);
}
