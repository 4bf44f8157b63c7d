/*
 * Declares the app's Retrofit HTTP calls, each returning a Call that the caller must execute or
 * enqueue. The first four POST to the base URL with "?" as the path and send all their data as
 * query parameters, with act choosing the operation. requestAppversion uses a fixed path, and the
 * others put a caller-supplied segment in {id}. Only requestInfo is declared to return
 * JsonResultCode; the rest give the raw ResponseBody.
 */
package com.zalrelio.xiaozhi.utils.api;

import com.zalrelio.xiaozhi.entitys.JsonResultCode;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 提交验证
     */
    @POST("?")
    Call<ResponseBody> requestCheck(@Query("act") String act, @Query("request") String request, @Query("sign") String sign);

    /**
     * 请求信息
     */
    @POST("?")
    Call<ResponseBody> requestData(@Query("act") String act, @Query("sign") String sign, @Query("data") String data);

    /**
     * 请求信息
     */
    @POST("?")
    Call<ResponseBody> requestUserInfo(@Query("act") String act, @Query("token") String token, @Query("data") String data);
    /**
     * 请求信息
     */
    @POST("?")
    Call<JsonResultCode> requestInfo(@Query("act") String act, @Query("token") String token, @Query("data") String data);


    /**
     * 配网接口
     */
    @GET("{id}")
    Call<ResponseBody> requestDevice(@Path("id") String id, @Query("sn") String sn);

    @GET("api/appversion")
    Call<ResponseBody> requestAppversion();

    /**
     * Sends a POST with no body and no query parameters; Retrofit URL-encodes the id, so a slash
     * in it becomes %2F.
     */
    @POST("{id}")
    Call<ResponseBody> requestMarket(@Path("id") String id);

    /**
     * Query names are case-sensitive: this call sends "deviceid", while requestDeviceProducts
     * sends "deviceId".
     */
    @GET("{id}")
    Call<ResponseBody> requestProductDetil(@Path("id") String id,@Query("productId") String productId,@Query("deviceid") String deviceid);

    @GET("{id}")
    Call<ResponseBody> requestDeviceProducts(@Path("id") String id,@Query("deviceId") String deviceId);

}
