/*
 * Static gateway between the app's screens and its backend. Each request method serializes a
 * payload with fastjson, usually AES-encrypts it with the stored key, and sends it through a
 * Retrofit service whose OkHttpClient stamps device headers on every request. The reply is then
 * handled asynchronously. Results reach callers in one of three ways: a MyCallBack, the RxBus
 * under the act string (sometimes with a suffix appended), or the ImageDataList listener for image
 * uploads. Server result codes decide what follows: "0" means success in most methods, while "402"
 * and "400" produce toasts and, for exact message texts, UIHelper navigation. The shared progress
 * dialog and the activity used for navigation live in static fields that initDialog sets.
 */
package com.zalrelio.xiaozhi.utils.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.callback.MyCallBack;
import com.zalrelio.xiaozhi.entitys.Config;
import com.zalrelio.xiaozhi.entitys.JsonResultCode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonVersionData;
import com.zalrelio.xiaozhi.entitys.gsonMode.LoginData;
import com.zalrelio.xiaozhi.utils.DWAESUtils;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.MD5Util;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.dialog.DialogLogin;
import com.zalrelio.xiaozhi.views.popupwindow.PopupVersion;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    /**
     * Shared Gson instance that parses every JsonResultCode reply and the UserInfo and
     * JsonVersionData payloads; fastjson handles the outgoing side and re-serializes each reply's
     * data field.
     */
    public static Gson gson = new Gson();
    /**
     * Base URL read only by getLoginApiServiceID.
     */
    private static String idHost = "";
    /**
     * Value sent in the device_no header. It is overwritten each time getOkHttpClient runs, and
     * the interceptor reads this field when a request is made, not when the client was built.
     */
    public static String deviceNo = "";
    public static TelephonyManager tm;
    /**
     * Activity used to build the progress dialog, passed to every UIHelper navigation call, and
     * used by uploadImage to reach the UI thread; only initDialog assigns it, so it is null until
     * then.
     */
    private static Activity comtext;
    /**
     * Passed to MyCallBack.onFail when the transport fails; GET_DATA_FAIL below is passed for a
     * non-2xx status or an empty body.
     */
    public static final String NET_FAIL = "网络出问题啦";
    public static final String GET_DATA_FAIL = "获取数据失败";
    /**
     * Single listener for uploadImage results, replaced by setOnImageDataListener and called
     * inside a try, so a missing listener ends in the catch.
     */
    public static ImageDataList imageDataList;
    /**
     * One progress dialog shared by every request. Show and dismiss calls are not counted, so the
     * first reply to finish hides it even when other requests started it as well.
     */
    private static DialogLogin mViewProgress;

    /**
     * Receives the parsed image list from uploadImage; the success path passes true.
     */
    public interface ImageDataList {
        public void onImageData(List<JsonImageData> dataList, boolean isSuccess);
    }

    static {
        // Resolved once when the class loads, so MyApplication.getInstance() must already return a
        // context the first time any member of ApiManager is used.
        tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Builds a new Retrofit instance and a new OkHttpClient on every call, so the device id and
     * the backend.url system property are read again for each request. The fixed fallback URL
     * applies when the property is unset.
     */
    public static ApiService getLoginApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "http://backend.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * Same construction as getLoginApiService, but with idHost as the base URL.
     */
    private static ApiService getLoginApiServiceID() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(idHost)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * Refreshes deviceNo from TelephonyManager before building. A null id becomes noid, and any
     * exception becomes fail; a missing phone-state permission raises SecurityException here.
     */
    public static OkHttpClient getOkHttpClient() {

        try {
            deviceNo = tm.getDeviceId();
            if (deviceNo == null) deviceNo = "noid";
        }catch (Exception e){
            LogUtil.e("获得设备id失败！");
            deviceNo="fail";
        }

        // 30-second connect and read timeouts; every request sent through this client passes
        // through the interceptor below.
        OkHttpClient httpClient =new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Adds the form content type and device descriptors to each outgoing
                        // request. app_version is computed per request from Utils.getVersionCode,
                        // and client_os is 2, the same value requestVersionCheck puts in its os
                        // field.
                        Request request=chain.request().newBuilder()
                                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                .addHeader("client_os","2")
                                .addHeader("app_version",Utils.getVersionCode(MyApplication.getInstance())+"")
                                .addHeader("system_version",Build.VERSION.RELEASE)
                                .addHeader("device_no",deviceNo)
                                .addHeader("phoneModel", Build.BRAND)
                                .build();
                        return chain.proceed(request);
                    }
                }).build();
        return httpClient;
    }

    /**
     * Callback-style request. The payload is encrypted and sent through requestInfo. Success
     * reaches myCallBack.onSuccess as decrypted text, and every failure reaches onFail with a
     * message; what is passed back unchanged so one callback can tell several requests apart. The
     * returned Call can be cancelled by the caller.
     */
    public static Call<JsonResultCode> requestData(String act, Object data, final int what, final MyCallBack myCallBack) {

        // Token and key are read from preferences at call time, so values saved after login apply
        // to the next request.
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        // The JSON text, not the object, is AES-encrypted with the stored key; the ciphertext
        // travels as the third argument of requestInfo.
        String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        Call<JsonResultCode> responseData =
                getLoginApiService().requestInfo(act, token, sign);
        // enqueue returns at once; the callback runs later, after this method has already returned
        // the Call.
        responseData.enqueue(new Callback<JsonResultCode>() {
            @Override
            public void onResponse(Call<JsonResultCode> call, retrofit2.Response<JsonResultCode> response) {

                if (response.isSuccessful()) {
                    JsonResultCode jsonResultCode = response.body();
                    if (jsonResultCode != null) {
                        // Only resultCode "0" counts as success. The data field is re-serialized
                        // to JSON and decrypted with XKSharePrefs.getKEY(), the same value
                        // getKey() returns, so onSuccess receives plaintext.
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.e("res data : " + requestData);

                            myCallBack.onSuccess(what,requestData);

                        } else {
                            // Any other result code forwards the server's msg text unchanged to
                            // onFail.
                            myCallBack.onFail(what,jsonResultCode.getMsg());
                        }
                    } else {
                        // A 2xx reply with no body and any non-2xx status both report
                        // GET_DATA_FAIL, so the caller cannot tell them apart.
                        myCallBack.onFail(what,GET_DATA_FAIL);
                    }
                } else {

                    myCallBack.onFail(what,GET_DATA_FAIL);
                }
            }

            @Override
            public void onFailure(Call<JsonResultCode> call, Throwable t) {
                LogUtil.e("res failed : " + t.toString());
                // Transport-level failures, such as no connection, a timeout or a cancelled call,
                // report NET_FAIL.
                myCallBack.onFail(what,NET_FAIL);
            }
        });
        return responseData;
    }

    /**
     * Unencrypted variant: data travels as plain JSON with an MD5 sign from Utils.getMd5_32 and no
     * token. On code "0" the reply's data is posted as JSON on RxBus under act.
     */
    public static void apiMd5RequestUrl(Object data, final String act) {
        showDialog();
        final String sign = Utils.getMd5_32(data);

        // The URL string is only printed; Retrofit builds the real request from the three
        // arguments passed to requestData.
        String url = "http://backend.example?act=" + act + "&sign=" + sign + "&data=" + JSON.toJSONString(data);
        System.out.println(url);

        getLoginApiService().requestData(act, sign, JSON.toJSONString(data)).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    // The error body is read when the status is not 2xx, because body() is null
                    // then. The text is still parsed only when the status is exactly 200, so other
                    // statuses just show the generic toast.
                    String sresult = (response.isSuccessful() ? response.body() : response.errorBody()).source().readUtf8();
                    if (200 == response.code()) {

                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            RxBus.get().post(act, JSON.toJSONString(jsonResultCode.getData()));
                        } else if (jsonResultCode.getResultCode().equals("15")) {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            UIHelper.showBindMobile(comtext);
                        } else
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();


                    }
                    // Every path that reaches here logs the raw reply and hides the dialog,
                    // including non-200 statuses; the catch blocks hide it when reading or parsing
                    // throws.
                    Utils.logE(sresult);
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });

    }

    /*
    * 个人信息
    * */
    public static void requestUserInfo() {
        // Fetches the profile with an empty LoginData payload, encrypted like the other calls. On
        // success the decrypted profile is cached field by field in XKSharePrefs and posted on
        // RxBus as a UserInfo object rather than a string.
        showDialog();

        LoginData data = new LoginData();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + RequestUrl.userInfo + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(RequestUrl.userInfo, token, sign).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    // body() is null for non-2xx replies, so this line throws before the status
                    // check. The Exception catch then only hides the dialog, with no toast; the
                    // same holds for every method below that reads response.body() this way.
                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            // The data field is re-serialized with fastjson and then decrypted,
                            // which assumes the server sends the ciphertext as a JSON value in
                            // data.
                            String jsonUserData = JSON.toJSONString(jsonResultCode.getData());
                            String userJson = DWAESUtils.decrypt(jsonUserData, XKSharePrefs.getKEY());

                            UserInfo userInfo =
                                    ApiManager.gson.fromJson(userJson, UserInfo.class);

                            // Each field is stored under its own preference key; is_certification
                            // receives getCertify_status().
                            XKSharePrefs.setString("real_name", userInfo.getReal_name());
                            XKSharePrefs.setString("mobile", userInfo.getMobile());
                            XKSharePrefs.setString("avatar_url", userInfo.getAvatar_url());
                            XKSharePrefs.setString("amount", userInfo.getAmount());
                            XKSharePrefs.setString("frozen_amount", userInfo.getFrozen_amount());
                            XKSharePrefs.setString("is_certification", userInfo.getCertify_status());
                            XKSharePrefs.setString("invite_num", userInfo.getInvite_num());
                            XKSharePrefs.setString("invite_money", userInfo.getInvite_money());
                            System.out.println("userInfo===============" + userJson);
                            // The whole decrypted JSON is also kept under jsonUserData, and all
                            // writes happen before the RxBus post, so a subscriber reading
                            // preferences sees the new values.
                            XKSharePrefs.setString("jsonUserData", userJson);
                            RxBus.get().post(RequestUrl.userInfo, userInfo);

                        } else if (jsonResultCode.getResultCode().equals("402")){
                            // Code 402 always shows the msg as a toast; only one exact msg text
                            // goes on to UIHelper.showLogin with the stored activity.
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            // Code 400 shows the msg, then routes by exact text to
                            // showPayActivate, showPayVip or showPowerUp; any other 400 text only
                            // shows the toast. The third text compared here differs by one
                            // character from the one requestNotEncryptInfo and several later
                            // methods compare, so a given msg reaches showPowerUp in only one of
                            // the two groups.
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            // Any other result code only shows the msg.
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    public static void requestAllInfo() {
        // Same request shape as requestUserInfo, but sent to RequestUrl.allInfo. The reply's data
        // is posted on RxBus as JSON without decryption or caching.
        showDialog();

        LoginData data = new LoginData();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + RequestUrl.allInfo + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(RequestUrl.allInfo, token, sign).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            RxBus.get().post(RequestUrl.allInfo, JSON.toJSONString(jsonResultCode.getData()));
                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }
    /**
     * 不加密
     */
    public static void requestNotEncryptInfo(final String act, Object data) {
        // Sends data as plain JSON with no AES step, together with the token. The reply's data is
        // posted on RxBus under act without decryption.
        showDialog();

        final String token = ApiManager.getToken();
        final String sign = JSON.toJSONString(data);

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        // Spaces are removed only from the logged copy; the request itself sends the JSON
        // unchanged.
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    // The dialog is hidden before the body is read, so it closes even if reading
                    // or parsing throws afterwards.
                    dismissDialog();
                    String sresult = response.body().source().readUtf8();
                    LogUtil.e("response json: " + sresult);
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = JSON.toJSONString(jsonResultCode.getData());
                            LogUtil.e("response data：" + requestData);
                            RxBus.get().post(act, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Clears the clicked flag on whichever card activities MyApplication currently
                    // holds. An exception earlier in the try skips these lines and leaves the
                    // flags as they were, while onFailure always clears them.
                    if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }
                    if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                // On transport failure the dialog is hidden and both flags are cleared, the same
                // end state as a handled reply.
                dismissDialog();
                if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }
                if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }
        });
    }

    /*
    * 更新用户信息
    * */
    public static void requestUpdateUserInfo(final String act, Object data) {
        // Encrypted counterpart of requestNotEncryptInfo, with the same early dialog dismissal and
        // flag resets; the reply's data is decrypted with the stored key before it is posted under
        // act.
        showDialog();

        final String token = ApiManager.getToken();
        LogUtil.e(JSON.toJSONString(data));
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    dismissDialog();
                    String sresult = response.body().source().readUtf8();
                    LogUtil.e("response json: " + sresult);
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.e("response data：" + requestData);
                            RxBus.get().post(act, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }
                    if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
                if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }
                if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }
        });
    }

    /**
     * 绑定银行卡发送验证码
     */

    public static void requestSendVerifyCode(final String act, Object data) {
        // Shows no dialog. The request always goes to RequestUrl.bindCardSendMsg_v2 whatever act
        // is; act only names the RxBus topic for the decrypted reply and appears in the logged
        // URL.
        final String token = ApiManager.getToken();
        LogUtil.e(JSON.toJSONString(data));
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        getLoginApiService().requestUserInfo(RequestUrl.bindCardSendMsg_v2, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    String sresult = response.body().source().readUtf8();
                    LogUtil.e("response json: " + sresult);
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.e("response data：" + requestData);
                            RxBus.get().post(act, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }
                    if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure only logs and clears the card flags, so RxBus subscribers to
                // act receive nothing.
                Utils.logE(t.getMessage());
                if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }
                if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }
        });
    }

    /**
     * 绑定银行卡
     */
    public static void requestAddCreditCardWithMsg(final String act, String data) {
        // Takes data as a ready JSON string and encrypts it as is, with no fastjson step. The
        // request always targets RequestUrl.bindCard_v2, act is only the RxBus topic, and no
        // dialog is shown.
        final String token = ApiManager.getToken();
        LogUtil.e("requestAddCreditCardWithMsg:" + data);
        final String sign = DWAESUtils.encrypt(data, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        getLoginApiService().requestUserInfo(RequestUrl.bindCard_v2, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    String sresult = response.body().source().readUtf8();
                    LogUtil.e("response json: " + sresult);
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.e("response data：" + requestData);
                            RxBus.get().post(act, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }
                    if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                if (MyApplication.getInstance().getAddCreditCardActivity() != null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }
                if (MyApplication.getInstance().getAddDebitCardActivity() != null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }
        });
    }

    /*
    * 快捷充值接口
    * */
    public static void requestQuickRecharge(final String act, Object data, final String type) {

        // The RxBus topic is act followed by type, so two subscribers can share one endpoint
        // without receiving each other's replies. For example, act a with type b posts the
        // decrypted data under ab, while the logged URL uses plain act.
        showDialog();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {
                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.d(requestData);
                            RxBus.get().post(act + type, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Plain-JSON request with no dialog and no encryption. On success it posts the entire
     * JsonResultCode, result code and msg included, serialized by fastjson, rather than only its
     * data field.
     */
    public static void requestData(final String act, Object data) {

        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + json;
        System.out.println(url);

        getLoginApiService().requestUserInfo(act, token, json).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {
                            LogUtil.d(JSON.toJSONString(jsonResultCode));
                            // Subscribers to this topic must read the payload out of the envelope
                            // themselves, unlike the methods that post only data.
                            RxBus.get().post(act, JSON.toJSONString(jsonResultCode));

                        } else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are only logged, so subscribers hear nothing and no toast
                // appears.
                Utils.logE(t.getMessage());
            }
        });
    }

    /*
          * 银行卡列表
          * */
    public static void requestBankCardList(final String act, Object data, final String type) {
        // Encrypted request whose decrypted reply is posted under act plus type, with the shared
        // dialog shown until the reply is handled.
        showDialog();

        final String token = ApiManager.getToken();
        LogUtil.e(JSON.toJSONString(data));
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {
                            // The decryption runs twice, once for the post and once for the log,
                            // with the same input and key each time.
                            RxBus.get().post(act + type, DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY()));
                            LogUtil.d(DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY()));

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    /*
        * 获取关联配置信息
        * */
    public static void requestConfig() {
        // Fetches the configuration. The encrypted sign is built only for the printed URL; the
        // call itself sends the token with an empty data argument.
        showDialog();

        LoginData data = new LoginData();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + RequestUrl.config + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(RequestUrl.config, token, "").enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {

                            String requestData = JSON.toJSONString(jsonResultCode.getData());
                            // The data JSON is cached under the config preference key before it is
                            // posted, so a subscriber that reads preferences sees the new value.
                            XKSharePrefs.setString("config", requestData);
                            RxBus.get().post(RequestUrl.config, JSON.toJSONString(jsonResultCode.getData()));
                            System.out.println("config===============" + requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }  else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    /*
      * 获取流水接口
      * */
    public static void requestflowList(final String act, Object data, final String type) {
        // Encrypted request whose decrypted reply is posted under act plus type; the dialog is
        // hidden on every path, including failures.
        showDialog();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    String sresult = response.body().source().readUtf8();
                    if (200 == response.code()) {
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if (jsonResultCode.getResultCode().equals("0")) {
                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.d(requestData);
                            RxBus.get().post(act + type, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    /*
        * 版本更新接口
        * */
    public static void requestVersionCheck(final Activity activity){
        // Asks the server for the latest version through the unencrypted MD5-signed call with os
        // set to 2. A PopupVersion is shown on activity only when the server's version is higher
        // than the installed version name.
        showDialog();
        final RequestMode data = new RequestMode();
        data.setOs("2");
        final String sign = Utils.getMd5_32(data);
        String act = RequestUrl.versionCheck ;


        String url = "http://backend.example?act=" + act + "&sign=" + sign + "&data=" + JSON.toJSONString(data);
        System.out.println(url);

        getLoginApiService().requestData(act, sign, JSON.toJSONString(data)).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // Hidden before any parsing, so the progress dialog is closed before the popup
                    // can appear.
                    dismissDialog();

                    String sresult = response.body().source().readUtf8();
                    if(200 == response.code()){

                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if ( jsonResultCode.getResultCode().equals( "0" )) {

                            LogUtil.d(JSON.toJSONString(jsonResultCode));
                            String versionJson = JSON.toJSONString(jsonResultCode.getData());

                            Utils.logE(sresult);
                            JsonVersionData jsonVersionData = gson.fromJson(versionJson, JsonVersionData.class);
                            // The installed value comes from Utils.getVersionName for the stored
                            // activity, while the server value is read from version_code, so both
                            // must be dot-separated numbers.
                            String nowVersionCode = Utils.getVersionName(getComtext());
                            String newVersionCode = jsonVersionData.getVersion_code();
                            // Example: installed 1.2 against server 1.2.1 splits into [1,2] and
                            // [1,2,1]; parts 0 and 1 tie, part 2 compares 1 with the missing 0,
                            // and the popup shows. Server 1.1.9 against 1.2 returns at part 1.
                            // Equal versions finish the loop with no popup, as does installed
                            // 1.2.1 against server 1.2, since only the server's parts are walked.
                            // A non-numeric part throws NumberFormatException, which is caught
                            // below.
                            String[] oldVersionList = nowVersionCode.split("\\.");
                            String[] newVersionList = newVersionCode.split("\\.");

                            // Compare version parts from the left; the first differing part decides,
                            // and a part the installed version lacks counts as 0
                            for (int i = 0; i <newVersionList.length ; i++) {
                                int oldPart = i < oldVersionList.length ? Integer.valueOf(oldVersionList[i]) : 0;
                                if (Integer.valueOf(newVersionList[i])>oldPart){
                                    // The popup receives the parsed JsonVersionData and is
                                    // centered on the decor view of the activity passed in, not
                                    // the stored comtext.
                                    PopupVersion main_popup = new PopupVersion(activity ,jsonVersionData );
                                    main_popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                    return;
                                }else if (Integer.valueOf(newVersionList[i])<oldPart){
                                    return;
                                }
                            }

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户金额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Encrypted request whose decrypted reply is posted under act plus payType, so each payment
     * type can have its own subscriber on the same endpoint.
     */
    public static void requestPayActivate(final String act, Object data, final String payType){

        showDialog();
        final String token = ApiManager.getToken();
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());

        String url = "http://backend.example?act=" + act + "&token=***" + "&data=" + sign;
        System.out.println(url);

        getLoginApiService().requestUserInfo(act, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    String sresult = response.body().source().readUtf8();
                    if(200 == response.code()){
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);

                        if ( jsonResultCode.getResultCode().equals( "0" )) {

                            String requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                            LogUtil.d(requestData);
                            RxBus.get().post(act + payType, requestData);

                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();

                }catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
            }
        });

    }

    /**
     * Binds a card through RequestUrl.bindCard_v2 and reports on the RxBus topic the caller
     * chooses. The channel is read from the payload before sending because the success handling
     * depends on it.
     */
    public static void requestBindCard(final String rxBusKey, RequestMode data){

        showDialog();
        final String token = ApiManager.getToken();
        LogUtil.e(JSON.toJSONString(data));
        final String json = JSON.toJSONString(data);
        final String sign = DWAESUtils.encrypt(json, ApiManager.getKey());
        final String channel = data.getChannel();

        String url = "http://backend.example?act=" + RequestUrl.bindCard_v2 + "&token=***" + "&data=" + sign;
        LogUtil.e("print url: " + url.replaceAll(" ", ""));

        getLoginApiService().requestUserInfo(RequestUrl.bindCard_v2, token, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {

                    // Hidden before the body is read, so the dialog closes even when the body is
                    // null or parsing throws.
                    dismissDialog();
                    String sresult = response.body().source().readUtf8();
                    LogUtil.e("response json: " + sresult);
                    if(200 == response.code()){
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        if ( jsonResultCode.getResultCode().equals( "0" )) {

                            String requestData;
                            // Replies for channel "2" carry data that is decrypted and posted. For
                            // every other channel, including null, the subscriber receives the
                            // literal text success instead.
                            if ("2".equals(channel)){
                                requestData = DWAESUtils.decrypt(JSON.toJSONString(jsonResultCode.getData()), XKSharePrefs.getKEY());
                                LogUtil.e("HLJ request data："+requestData);
                                RxBus.get().post(rxBusKey, requestData);
                            }else {
                                requestData = "success";
                                RxBus.get().post(rxBusKey, requestData);
                            }


                        }else if (jsonResultCode.getResultCode().equals("402")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("帐号异常,请重新登陆".equals(jsonResultCode.getMsg())){
                                UIHelper.showLogin(comtext);
                            }
                        }else if (jsonResultCode.getResultCode().equals("400")){
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                            if ("未激活，请前往激活".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayActivate(comtext);
                            }else if ("请您先升级为VIP用户".equals(jsonResultCode.getMsg())){
                                UIHelper.showPayVip(comtext);
                            }else if ("账户余额不足".equals(jsonResultCode.getMsg())){
                                UIHelper.showPowerUp(comtext);
                            }
                        }else {
                            Toast.makeText(MyApplication.getInstance(), jsonResultCode.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (MyApplication.getInstance().getAddCreditCardActivity()!=null) {
                        MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                    }
                    if (MyApplication.getInstance().getAddDebitCardActivity()!=null) {
                        MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.logE(t.getMessage());
                dismissDialog();
                if (MyApplication.getInstance().getAddCreditCardActivity()!=null) {
                    MyApplication.getInstance().getAddCreditCardActivity().setClicked(false);
                }
                if (MyApplication.getInstance().getAddDebitCardActivity()!=null) {
                    MyApplication.getInstance().getAddDebitCardActivity().setClicked(false);
                }
            }
        });
    }

    /*
     * 上传图片的Form表单
     * */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Separate OkHttpClient for uploads, built without the header interceptor and with OkHttp's
     * default timeouts instead of 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Uploads image files as one multipart form to the image host named in the stored Config. The
     * form authenticates with an account and a hashed password, and the parsed result list goes to
     * the ImageDataList listener.
     */
    public static void uploadImage(String... imgPathList) {
        try {
            // Config is read before the dialog is shown; a null config throws at the next
            // dereference, and the outer catch prints it without showing a message.
            Config config = XKSharePrefs.getConfig();
            showDialog();
            final String image_account = config.getImage_account();
            // The password field is textToLowerMD5U32 of account + hostname +
            // textToLowerMD5U32(password), so it depends on all three Config values; changing the
            // hostname alone changes the hash.
            final String image_password = MD5Util.textToLowerMD5U32(config.getImage_account() +
                    config.getImage_hostname() + MD5Util.textToLowerMD5U32(config.getImage_password()));

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // Each file becomes a part whose field name and file name are both the file's name,
            // typed image/png whatever its real format. Two paths with the same file name give two
            // parts with the same field name, and zero paths still send a form holding only the
            // credentials.
            for (int i = 0; i < imgPathList.length; i++) {
                File f = new File(imgPathList[i]);
                builder.addFormDataPart(f.getName(), f.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, f));
            }
            builder.addFormDataPart("image_account", image_account);
            builder.addFormDataPart("image_password", image_password);
            MultipartBody requestBody = builder.build();
            // The request is posted to the image_hostname value itself, which therefore has to be
            // a full URL.
            Request request = new Request.Builder()
                    .url(config.getImage_hostname())
                    .post(requestBody)
                    .build();

            // OkHttp calls back on a background thread; onFailure reaches the UI thread through
            // getComtext(), which is dereferenced there.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {

                    System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                    Utils.logE("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
                    getComtext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissDialog();
                                Utils.shortToast("图片上传失败，请重新拍照");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {

                    // onResponse hides the dialog and calls the listener directly on the callback
                    // thread, whatever the HTTP status.
                    dismissDialog();
                    try {
                        String sresult = response.body().source().readUtf8();
                        JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);
                        // data is re-serialized and parsed as a JSON array of JsonImageData; a
                        // parse failure or a missing listener ends in the catch, and the listener
                        // is then not called.
                        List<JsonImageData> getDataList = JSON.parseArray(JSON.toJSONString(jsonResultCode.getData()), JsonImageData.class);
                        imageDataList.onImageData(getDataList, true);
                        System.out.println("上传照片成功：response = " + sresult);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is kept; registering another replaces it, and passing null clears it.
     */
    public static void setOnImageDataListener(ImageDataList imageDataList) {
        ApiManager.imageDataList = imageDataList;
    }


    /**
     * Returns the lowercase 32-character MD5 of the AES ciphertext of data's JSON, so the value
     * changes whenever either the stored key or the payload changes.
     */
    public static String getAESsign(Object data) {
        final String dataStr = JSON.toJSONString(data);
        final String aesEncrypt = DWAESUtils.encrypt(dataStr, ApiManager.getKey());
        return MD5Util.textToLowerMD5U32(aesEncrypt);
    }

    /**
     * Read from preferences on every call, so a key saved later applies to the next request.
     */
    public static String getKey() {
        return XKSharePrefs.getKEY();
    }

    /**
     * Builds a JSON envelope holding encryption type 2, the current token, and data AES-encrypted
     * with the stored key as a string.
     */
    public static String getAESrequest(Object data) {

        BaseRequest baseReq = new BaseRequest();
        baseReq.setEncryptionType(2);//加密模式2为aes
        baseReq.setToken(ApiManager.getToken());
        String encryptContent = DWAESUtils.encrypt(JSON.toJSONString(data), ApiManager.getKey());
        baseReq.setData(encryptContent);
        return JSON.toJSONString(baseReq);
    }


    /**
     * MD5-mode envelope with encryption type 1 that carries data as an object rather than as
     * encrypted text. It returns the empty string if serialization throws.
     */
    private static String getRequestMD5(Object data) {
        String json = "";
        try {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setToken(ApiManager.getToken());
            baseRequest.setEncryptionType(1);
            baseRequest.setData(data);
            json = JSON.toJSONString(baseRequest);

        } catch (Exception e) {
            Utils.logE("请求格式错误--->request  MD5 32位失败");
        }
        return json;
    }

    /**
     * Read from preferences on each call, like getKey.
     */
    public static String getToken() {
        return XKSharePrefs.getTOKEN();
    }

    /**
     * Returns false only when the HTTP status is 200 and the parsed resultCode is "1"; every other
     * path returns true, including any exception swallowed by the empty catch. A 200 reply with
     * another code goes to showErrorCode, which for code "0" still posts the data on RxBus while
     * this method reports an error.
     */
    public static boolean responseCode(int code, String sresult, String message, String act) {
        boolean hasError = true;
        try {
            if (200 == code) {

                Utils.logE(sresult);

                JsonResultCode jsonResultCode = gson.fromJson(sresult, JsonResultCode.class);

                if ("1".equals(jsonResultCode.getResultCode())) {
                    hasError = false;//请求成功
                } else {
                    showErrorCode(jsonResultCode, sresult, act);
                }

            } else if (404 == code) {
                // A 404 and any other non-200 status are only logged, and no toast is shown.
                Utils.logE(" 404  请求失败，请求所希望得到的资源未被在服务器上发现" + message);
            } else {

                Utils.logE(message);
            }
        } catch (Exception e) {
        }
        return hasError;
    }

    /**
     * Parses resultCode as an int, so a non-numeric or null code throws; when called from
     * responseCode, that exception is swallowed. Code 0 reparses the full reply and posts its data
     * under act. Codes 14, 15, 16 and every other code all show the msg as a short toast.
     */
    public static void showErrorCode(JsonResultCode resultCodeData, String result, String act) {
        int code = Integer.valueOf(resultCodeData.getResultCode());
        switch (code) {
            case 0:
                JsonResultCode jsonResultCode = gson.fromJson(result, JsonResultCode.class);

                RxBus.get().post(act, JSON.toJSONString(jsonResultCode.getData()));
                break;
            case 14:
                Utils.shortToast(resultCodeData.getMsg());
                break;
            case 15:
                Utils.shortToast(resultCodeData.getMsg());
                break;
            case 16:
                Utils.shortToast(resultCodeData.getMsg());
                break;
            default:
                Utils.shortToast(resultCodeData.getMsg());
                break;
        }

    }

    public static Activity getComtext() {
        return comtext;
    }

    /**
     * Records the activity for later navigation and rebuilds the dialog for it, dismissing a
     * still-showing dialog first so it is not left attached to the previous activity.
     */
    public static void initDialog(Activity comtext) {
        ApiManager.comtext = comtext;
        try {
            if (mViewProgress!=null&&mViewProgress.isShowing()) {
                mViewProgress.dismiss();
            }
            mViewProgress = new DialogLogin(comtext);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog lazily from the stored activity if initDialog has not run. Any failure,
     * such as a null activity, is printed, and the request goes ahead without a dialog.
     */
    public static void showDialog() {
        try {
            if (mViewProgress == null) {
                initDialog(comtext);
            }
            mViewProgress.show();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also creates a dialog if none exists before dismissing it, so the first call can construct a
     * dialog only to dismiss it; exceptions are printed and ignored.
     */
    public static void dismissDialog() {
        try {
            if (mViewProgress == null) {
                initDialog(comtext);
            }
            mViewProgress.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
