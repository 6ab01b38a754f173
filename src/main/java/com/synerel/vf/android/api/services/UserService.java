/*
 * Declares the backend's account, phone-binding, password, feedback, version and sync endpoints as
 * a Retrofit interface. Each method maps to one path, and Retrofit builds the implementation that
 * wraps each call in an RxJava Observable. Every response body is decoded into HttpResponse, which
 * wraps an endpoint-specific model, or Object where no typed payload is read. POST methods are
 * form-encoded and take single @Field values or a whole @FieldMap. GET methods send their
 * arguments as query parameters. The caller passes the user token with each call, because the
 * interface holds no state.
 */
package com.synerel.vf.android.api.services;

import android.support.annotation.Nullable;

import rx.Observable;

import com.synerel.vf.android.api.model.bindphone.BindUser;
import com.synerel.vf.android.api.model.bindphone.CheckNum;
import com.synerel.vf.android.api.model.bindphone.ModifyPhoneCode;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.model.session.LoginAndRegResponse;
import com.synerel.vf.android.api.model.session.RegisterResponse;
import com.synerel.vf.android.api.model.session.ResetVerifyResponse;
import com.synerel.vf.android.api.model.session.User;
import com.synerel.vf.android.api.model.session.VerifyResponse;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.api.model.synbills.GetAccountDetailsResponse;
import com.synerel.vf.android.api.model.synbills.PostAccountDetailsResponse;
import com.synerel.vf.android.api.model.syncatalog.AccountCategoryResponse;
import com.synerel.vf.android.api.model.usercenter.BudgetContainer;
import com.synerel.vf.android.api.response.HttpResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserService {
	//获取版本信息
	@GET("/common/version/v1")
	Observable<HttpResponse<VersionInfo>> getVersionInfo(@QueryMap Map<String, String> options);
	//用户检查
	@FormUrlEncoded
	@POST("/user/secure_check/v1")
	Observable<HttpResponse<CheckResponse>> check(
			@Field("checkType") String checkType,
			@Field("username") @Nullable String username);
	//ID校验
	@FormUrlEncoded
	@POST("/user/secure_check/v1")
	Observable<HttpResponse<CheckResponse>> checkforModifyPhone(@Field("checkType") String checkType);
	//注册
	@FormUrlEncoded
	@POST("/user/register/v1")
	Observable<HttpResponse<RegisterResponse>> register(
			@FieldMap Map<String, String> options);
	//获取注册的短信验证码
	@FormUrlEncoded
	@POST("/user/get_register_verification/v1")
	Observable<HttpResponse<VerifyResponse>> getRegisterVerti(
			@FieldMap Map<String, String> stringStringMap);
	//登录
	@FormUrlEncoded
	@POST("/user/login/v1")
	Observable<HttpResponse<LoginAndRegResponse>> login(
			@FieldMap Map<String, String> stringStringMap);
	//注销
	@GET("/user/revoke_token/v1")
	Observable<HttpResponse<Object>> exitLoginOut(
			@Query("token") String userToken);
	//获取绑定手机的验证码
	@GET("user/mobile/get_bind_verification_code/v1")
	Observable<HttpResponse<ModifyPhoneCode>> getBindcode(@QueryMap Map<String, String> options);
	//重新绑定
	@FormUrlEncoded
	@POST("/user/mobile/rebind_number/v1")
	Observable<HttpResponse<Object>> rebindPhone(@FieldMap Map<String, String> options);
	//绑定手机号
	@FormUrlEncoded
	@POST("user/mobile/bind_number/v1")
	Observable<HttpResponse<Object>> bindPhone(@FieldMap Map<String, String> options);
	//验证手机号
	@FormUrlEncoded
	@POST("/user/mobile/check_number/v1")
	Observable<HttpResponse<CheckNum>> getcheckNum(@FieldMap Map<String, String> options);

	/**
	 * Sends the token, captcha code and session id as three separate query parameters, and
	 * Retrofit omits any of them that are null. The reply uses the same ModifyPhoneCode model as
	 * the other code requests.
	 */
	@GET("/user/mobile/get_check_verification_code/v1")
	Observable<HttpResponse<ModifyPhoneCode>> getOrigPhoneCode(@Query("userToken") String userToken,
	   @Query("captchaCode") String captchaCode,
	   @Query("sessionId") String SessionId);

	/**
	 * Unlike getOrigPhoneCode, this call takes its query parameters as a map, so the caller
	 * supplies the key names.
	 */
	@GET("/user/mobile/get_rebind_verification_code/v1")
	Observable<HttpResponse<ModifyPhoneCode>> getnewPhonecode(@QueryMap Map<String, String> options);

	/**
	 * The lookup is keyed by the mobile number alone and sends no user token.
	 */
	@GET("/user/mobile/get_binduser/v1")
	Observable<HttpResponse<BindUser>> getBinduser(@Query("mobile") String mobile);
	//获取个人信息
	@GET("/user/get_user_baseinfo/v1")
	Observable<HttpResponse<User>> getUserBaseInfo(
			@Query("userToken") String userToken);
	//反馈
	@FormUrlEncoded
	@POST("/user/feedback/v1")
	Observable<HttpResponse<Object>> commitFeedBack(
			@FieldMap Map<String, String> options);
	//获取重设密码的验证码
	@GET("/user/password/get_reset_verification_code/v1")
	Observable<HttpResponse<ResetVerifyResponse>> getResetCode(
			@QueryMap Map<String, String> options);
	//重置注册密码
	@FormUrlEncoded
	@POST("/user/password/reset/v1")
	Observable<HttpResponse<Object>> passwordReset(
			@FieldMap Map<String, String> stringStringMap);
	//重置登入密码
	@FormUrlEncoded
	@POST("/user/password/modifyPass/v1")
	Observable<HttpResponse<Object>> reSetLoginPsd(@FieldMap Map<String, String> options);


	/**
	 * update_time is a primitive long, so it is always present in the query; a caller that passes
	 * 0 sends update_time=0.
	 */
	@GET("/async/account/get/v1")
	Observable<HttpResponse<GetAccountDetailsResponse>> getBillsFromServer(
			@Query("userToken") String userToken, @Query("update_time") long update_time);

	/**
	 * accountDetails is one form field holding a string that the caller has already built. This
	 * method applies only form URL encoding to it.
	 */
	@FormUrlEncoded
	@POST("/async/account/post/v1")
	Observable<HttpResponse<PostAccountDetailsResponse>> postBillsToServer(
			@Field("userToken") String userToken,
			@Field("accountDetails") String accountDetails);

	/**
	 * Has the same shape as postBillsToServer: a token plus one pre-built string field, here
	 * accountTypes, with the reply decoded as AccountCategoryResponse.
	 */
	@FormUrlEncoded
	@POST("/async/catalog/async/v1")
	Observable<HttpResponse<AccountCategoryResponse>> postCustomCategoryToServer(
			@Field("userToken") String userToken,
			@Field("accountTypes") String accountTypes);

	/**
	 * Every budget field comes from the caller's map, and the reply is decoded into
	 * BudgetContainer.
	 */
	@FormUrlEncoded
	@POST("/async/plane/async/v1")
	Observable<HttpResponse<BudgetContainer>> updateBudget(@FieldMap Map<String, String> budgetOptions);
}
