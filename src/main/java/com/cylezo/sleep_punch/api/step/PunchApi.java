/*
 * Declares the Retrofit endpoints for sign-in punches, step rankings, sign-in history, article
 * channels and favorites, and each one returns an RxJava Observable of a BaseResponse wrapper.
 * Each path is a relative constant declared just above its method and is resolved against the
 * Retrofit base URL. Every call except getChannel posts form-encoded fields, so those form keys
 * must match what the server reads. No request is sent until the returned Observable is
 * subscribed.
 */
package com.cylezo.sleep_punch.api.step;

import com.cylezo.service_elf.BaseResponse;
import com.cylezo.sleep_punch.bean.ArticleInfo;
import com.cylezo.sleep_punch.bean.BaseStep;
import com.cylezo.sleep_punch.bean.PageForm;
import com.cylezo.sleep_punch.bean.PunchRecord;
import com.cylezo.sleep_punch.bean.StepUser;
import com.cylezo.sleep_punch.bean.channel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PunchApi {

    /**
     * 打卡
     *
     * @param userId
     * @return
     */
    String TO_PUNCHSIGN = "elf/api/sign";

    /**
     * The body is read as a raw BaseResponse with no typed payload, so the caller sees only the
     * wrapper's own fields.
     */
    @FormUrlEncoded
    @POST(TO_PUNCHSIGN)
    Observable<BaseResponse> punchSign(@Field("userId") String userId);


    /**
     * 获取用户上次打卡的信息
     *
     * @param userId
     * @return
     */
    String GET_LAST_PUNCH_INFO = "elf/api/getLastSignByUserId";

    @FormUrlEncoded
    @POST(GET_LAST_PUNCH_INFO)
    Observable<BaseResponse<PunchRecord>> getPunchInfo(@Field("userId") String userId);


    /**
     * 获取步数信息
     *
     * @param stime  开始时间
     * @param userId 用户id
     * @param pageNo 页数
     * @return
     */
    String GET_STEP_LIST = "elf/api/stepList";

    /**
     * All four values go as strings, and the stime argument is sent under the form key stype.
     */
    @FormUrlEncoded
    @POST(GET_STEP_LIST)
    Observable<BaseResponse<BaseStep<StepUser>>> getStepRank(@Field("stype") String stime, @Field("userId") String userId, @Field("pageSize") String pageSize, @Field("pageNo") String pageNo);

    /**
     * 获取打卡记录
     *
     * @param userId 用户id
     * @param stime  开始时间
     * @param etime  结束
     * @return
     */
    String GET_SIGN_LIST = "elf/api/getSignLogList";

    /**
     * The keys here are lowercase userid, stime and etime. The times are boxed Long, and Retrofit
     * leaves out a field whose value is null, so either bound can be omitted.
     */
    @FormUrlEncoded
    @POST(GET_SIGN_LIST)
    Observable<BaseResponse<PageForm<List<PunchRecord>>>> getSignList(@Field("userid") String userId, @Field("stime") Long stime, @Field("etime") Long etime);


    /**
     * 获取用户的步数
     *
     * @param userId
     * @return
     */

    String GET_USER_STEP = "elf/api/getCurUserStepInfo";

    @FormUrlEncoded
    @POST(GET_USER_STEP)
    Observable<BaseResponse<StepUser>> getUserStep(@Field("userId") String userId);


    /**
     * 获取打卡用户的总数和最新日期头像。
     *
     * @param stime 开始时间
     * @param etime 结束时间
     * @return
     */
    String GET_SIGN_TOTAL = "elf/api/getTodaySignList";

    @FormUrlEncoded
    @POST(GET_SIGN_TOTAL)
    Observable<BaseResponse<List<PunchRecord>>> getSignTotal(@Field("stime") String stime, @Field("etime") String etime);


    /**
     * 获取文章栏目平道
     *
     * @return
     */
    String GET_ARTICLE_CHANNEL = "elf/api/channels";

    /**
     * This is a plain GET with no fields, because Retrofit rejects a FormUrlEncoded method that
     * has no Field parameter.
     */
    @GET(GET_ARTICLE_CHANNEL)
    Observable<BaseResponse<List<channel>>> getChannel();

    /**
     * 文章列表
     *
     * @param userId
     * @param channelId
     * @param pageSize
     * @param pageNo
     * @return
     */
    String GET_CHANNEL_LIST = "elf/api/getNewsListByChannel";

    /**
     * The int arguments are sent as their decimal text, so pageNo 2 becomes pageNo=2 in the body.
     */
    @FormUrlEncoded
    @POST(GET_CHANNEL_LIST)
    Observable<BaseResponse<PageForm<List<ArticleInfo>>>> getArticleList(@Field("userId") String userId, @Field("channelid") int channelId, @Field("pageSize") int pageSize, @Field("pageNo") int pageNo);

    /**
     * 收藏
     *
     * @return
     */
    String TO_ADD_FAVS = "elf/api/addFavs";

    @FormUrlEncoded
    @POST(TO_ADD_FAVS)
    Observable<BaseResponse> addFavs(@Field("userId") String userId, @Field("stepId") String stepId, @Field("stype") String stype);


}
