/*
 * Declares the Retrofit endpoints of a highway inspection backend. They cover login and profile,
 * banners and the latest app version, road sections, and daily, special and accident-prone
 * inspections with their tag catalogues. They also cover history and evaluation, messages,
 * suggestions and media uploads. Every method returns an RxJava Observable of BaseResponse, so
 * resCode, errMsg and timestamp arrive beside the typed data. Form endpoints send @Field values
 * url-encoded. Submissions and uploads take a RequestBody that the caller has already built. Paged
 * lists add page and pageSize as query parameters.
 */
package yhpc.com.autobotostech.api

import com.bradevik.hotelectric.common.http.model.BaseResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import yhpc.com.autobotostech.common.bean.AccidentInvestigation
import yhpc.com.autobotostech.common.bean.AppBean
import yhpc.com.autobotostech.common.bean.BannerBean
import yhpc.com.autobotostech.common.bean.DSListBean
import yhpc.com.autobotostech.common.bean.DSResponseBean
import yhpc.com.autobotostech.common.bean.DailyInvestigation
import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean
import yhpc.com.autobotostech.common.bean.HistoryListBean
import yhpc.com.autobotostech.common.bean.LabelDescBean
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.common.bean.LoginBean
import yhpc.com.autobotostech.common.bean.MediaBean
import yhpc.com.autobotostech.common.bean.MessageListBean
import yhpc.com.autobotostech.common.bean.MsgDetailListBean
import yhpc.com.autobotostech.common.bean.MyInfoBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.bean.PointLisBean
import yhpc.com.autobotostech.common.bean.PointResponseBean
import yhpc.com.autobotostech.common.bean.RoadBean
import yhpc.com.autobotostech.common.bean.RoadListBean
import yhpc.com.autobotostech.common.bean.SpecialListAllotBean
import yhpc.com.autobotostech.common.bean.SpecialListBean
import yhpc.com.autobotostech.common.bean.SuggestBean
import yhpc.com.autobotostech.common.bean.UploadBean

interface ApiService {


    /**
     * 获取bannner
     */
    @GET("/highway/user/assign/index/banner/{type}")
    fun getBanner(@Path("type") type: Int): Observable<BaseResponse<List<BannerBean>>>
    //type 	输入 	1:首页轮播 2:提示轮播

    /**
     * 登录
     */
    @POST("/highway/user/login")
    @FormUrlEncoded
    fun login(
        @Field("userName") userName: String,
        @Field("password") password: String,
        @Field("deviceType") deviceType: Int,
        @Field("deviceToken") deviceToken: String,
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 特别工事列表
     */
    @GET("/highway/specialInspectionAllot")
    fun getSpecialList(): Observable<BaseResponse<List<SpecialListBean>>>

    /**
     * 特别工事巡查
     */
    @GET("/highway/specialInspectionAllot/{id}")
    fun getSpecialAllotList(
        @Path("id") id: Long
    ): Observable<BaseResponse<SpecialListAllotBean>>

    /**
     * 易事故点列表
     */
    @GET("/highway/accidentInvestigation")
    fun getPointList(): Observable<BaseResponse<List<PointLisBean>>>

    /**
     * 易事故点详情
     */
    @GET("/highway/accidentInvestigation/{id}")
    fun getPointDetail(
        @Path("id") id: Int
    ): Observable<BaseResponse<PointDetailBean>>

    /**
     * 易事故点标签
     */
    @GET("/highway/categoryTag/proneArea/{investigationId}/{number}/{level}")
    fun getPointLabelList(
        @Path("investigationId") investigationId: Int,
        @Path("number") number: String,
        @Path("level") level: Int
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * 重巡查列表
     */
    @GET("/highway/securityRiskArea/reopen/assign/{type}")
    fun getDSAgainList(
        @Path("type") type: Int
    ): Observable<BaseResponse<List<DSListBean>>>

    /**
     * 重巡查详情
     */
    @GET("/highway/securityRiskArea/{id}/{type}")
    fun getDSDetail(
        @Path("id") id: Long
        , @Path("type") type: Int
    ): Observable<BaseResponse<DayAndSpeDetailBean>>

    /**
     * 日常列表标签集合
     */
    @GET("/highway/categoryTag/daily/{highwayId}/{number}/{level}/{tags}")
    fun getDayLabelList(
        @Path("highwayId") highwayId: Int,
        @Path("number") number: String,
        @Path("level") level: Int,
        @Path("tags") tags: String,
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * 特别工事标签集合
     */
    @GET("/highway/categoryTag/special/{highwayId}/{number}/{level}/{category}/{specialInspectionAllotId}")
    fun getSpeLabelList(
        @Path("highwayId") highwayId: Int,
        @Path("number") number: String,
        @Path("level") level: Int,
        @Path("category") category: Int,
        @Path("specialInspectionAllotId") specialInspectionAllotId: Long,
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * 我的-修改信息enddata
     */
    @PUT("/highway/user/index/assign")
    @FormUrlEncoded
    fun editMyInfo(
        @Field("departmentName") departmentName: String,
        @Field("duty") duty: String,
        @Field("phone") phone: String,
        @Field("headPortraitId") headPortraitId: String,
    ): Observable<BaseResponse<Any>>

    /**
     * 我的-修改密码enddata
     */
    @PUT("/highway/user/assign/index")
    @FormUrlEncoded
    fun editPwd(
        @Field("oldPassword") oldPassword: String,
        @Field("password") password: String,
    ): Observable<BaseResponse<String>>

    /**
     * 日常标签重新巡查
     */

    @GET("/highway/history/investigation/{type}")
    fun getDayAndSpeHistoryList(
        @Path("type") type: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<BaseResponse<List<DailyInvestigation>>>


    /**
     * 易事故重新巡查
     */
    @GET("/highway/history/accidentInvestigation")
    fun getPointHistoryList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<BaseResponse<List<AccidentInvestigation>>>


    /**
     * enddata 评价
     */
    @PUT("/highway/history/evaluate/{id}/{type}")
    fun evaluate(
        @Path("id") id: Int,
        @Path("type") type: Int,
        @Body body: RequestBody,
    ): Observable<BaseResponse<Any>>

    /**
     * 标签详情
     */
    @GET("/highway/summaryTag/threeLevel/{id}")
    fun getLabelDesc(
        @Path("id") id: Int
    ): Observable<BaseResponse<LabelDescBean>>

    /**
     * 搜索标签集合
     */
    @GET("/highway/summaryTag/assign/search/{category}")
    fun getSearchLabelList(
        @Path("category") category: Int,
        @Query("name") name: String,
        @Query("investigationId") investigationId: Int,
        @Query("highwayId") highwayId: Int,
        @Query("tags") tags: String,
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * 特别工事搜索标签集合
     */
    @GET("/highway/summaryTag/assign/search/{highwayId}/{specialInspectionAllotId}")
    fun getSpeSearchLabelList(
        @Path("highwayId") highwayId: Int,
        @Path("specialInspectionAllotId") specialInspectionAllotId: Long,
        @Query("name") name: String,
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * 标签集合
     */
    @GET("/highway/categoryTag/{id}/{category}")
    fun getLabelList(
        @Path("id") id: Int,
        @Path("category") category: Int,
    ): Observable<BaseResponse<List<LabelListBean>>>

    /**
     * enddata日常提交
     */
    @POST("/highway/securityRiskArea/{type}")
    fun subDSData(
        @Path("type") type: Int,
        @Body body: RequestBody,
    ): Observable<BaseResponse<DSResponseBean>>

    /**
     * enddata易事故点提交
     */
    @PUT("/highway/accidentInvestigation/collect/{id}")
    fun subPointData(
        @Path("id") id: Int,
        @Body body: RequestBody,
    ): Observable<BaseResponse<List<PointResponseBean>>>

    /**
     * enddata日常重新巡查提交
     */
    @PUT("/highway/securityRiskArea/{id}")
    fun subAgainDSData(
        @Path("id") id: Long,
        @Body body: RequestBody,
    ): Observable<BaseResponse<DSResponseBean>>


    /**
     * 路段列表
     */
    @GET("/highway/securityRiskHighway")
    fun getRoadList(): Observable<BaseResponse<List<RoadListBean>>>

    /**
     * 历史记录
     */
    @GET("/highway/history")
    fun getHistoryList(): Observable<BaseResponse<HistoryListBean>>

    /**
     *添加路段
     */
    @POST("/highway/securityRiskHighway")
    @FormUrlEncoded
    fun addRoad(
        @Field("name") name: String,
        @Field("numberPrefix") numberPrefix: String,
        @Field("numberAssign") numberAssign: String,
        @Field("startStakeMark") startStakeMark: String,
        @Field("startStakeMarkAdd") startStakeMarkAdd: String,
        @Field("endStakeMark") endStakeMark: String,
        @Field("endStakeMarkAdd") endStakeMarkAdd: String,
        @Field("highwayLevel") highwayLevel: String,
    ): Observable<BaseResponse<RoadBean>>

    /**
     *删除路段
     */
    @DELETE("/highway/securityRiskHighway/{id}")
    fun delRoad(
        @Path("id") id: Int,
    ): Observable<BaseResponse<Any>>

    /**
     *enddata建议
     */
    @POST("/highway/suggestion")
    fun subSuggestion(
        @Body body: SuggestBean,
    ): Observable<BaseResponse<DSResponseBean>>


    /**
     *媒体上传
     */
    @POST("/upload/highway/media")
    fun uploadmedia(
        @Body body: RequestBody,
    ): Observable<BaseResponse<MediaBean>>


    /**
     *图片上传
     */
    @POST("/upload/highway/image")
    fun uploadImage(
        @Body body: RequestBody,
    ): Observable<BaseResponse<UploadBean>>

    /**
     *图片上传
     */
    @POST("/upload/highway/images")
    fun uploadImages(
        @Body body: RequestBody,
    ): Observable<BaseResponse<List<UploadBean>>>

    /**
     *我的
     */
    @GET("/highway/user/index/assign")
    fun getMyInfo(): Observable<BaseResponse<MyInfoBean>>

    /**
     *version
     */
    @GET("/highway/app/assign/last")
    fun updateApp(): Observable<BaseResponse<AppBean>>


    /**
     *消息列表
     */
    @GET("/highway/noteMessage")
    fun getMsgList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Observable<BaseResponse<List<MessageListBean>>>


    /**
     *消息详情列表
     */
    @GET("/highway/noteMessage/{id}")
    fun getMsgDetailList(
        @Path("id") id: Int,
    ): Observable<BaseResponse<List<MsgDetailListBean>>>


    /**
     *未读消息
     */
    @GET("/highway/noteMessage/assign/unRead")
    fun getUnRead(): Observable<BaseResponse<String>>
}
