/*
 * Declares the backend's endpoints as Retrofit calls, each a POST to a path resolved against the
 * Retrofit base URL. Every method except VIDEO_TOKEN_CALL sends the fixed api-key header.
 * VIDEO_TOKEN_CALL and COMMON_LIKES_CALL send form-encoded fields, while the rest post a
 * RequestBody whose content and media type the caller builds. Replies are parsed into the named
 * response types by the Retrofit instance's converter, Gson in ApiClient, except CITY_CALL and
 * GET_COMMON_LIKES_CALL, which return the raw ResponseBody for the caller to read. A returned Call
 * sends nothing until execute or enqueue is invoked, and each Call runs only once.
 */
package com.app.bopsee.network;

import com.app.bopsee.network.response.Common;
import com.app.bopsee.network.response.Common1;
import com.app.bopsee.network.response.CommonLikes;
import com.app.bopsee.network.response.FbSignup;
import com.app.bopsee.network.response.GetAvail;
import com.app.bopsee.network.response.GetSessions;
import com.app.bopsee.network.response.Matches;
import com.app.bopsee.network.response.SubmitAvail;
import com.app.bopsee.network.response.UpdateProfile;
import com.app.bopsee.network.response.UserPref;
import com.app.bopsee.network.response.UserSlots;
import com.app.bopsee.network.response.VideoToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Holds all Apis
 */
public interface ApiInterface {

    // FB /facebook_login call
    @Headers("api-key: YOUR_API_KEY")
    @POST("facebook_login")
    Call<FbSignup> USER_FBLLOGIN_CALL(@Body RequestBody body);

    // Get Matches
    @Headers("api-key: YOUR_API_KEY")
    @POST("getMatches")
    Call<Matches> GET_MATCHES_CALL(@Body RequestBody body);

    // Video Token
    @FormUrlEncoded
    @POST("videotoken")
    Call<VideoToken> VIDEO_TOKEN_CALL(@Field("identity") String identity, @Field("roomid") String roomId);

    // Call Complete Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("setCompletedCall")
    Call<Common1> CALL_COMPLETED_CALL(@Body RequestBody body);

    // Update Facebook likes Api
    @FormUrlEncoded
    @Headers("api-key: YOUR_API_KEY")
    @POST("updateVideoCallforlike")
    Call<CommonLikes> COMMON_LIKES_CALL(@Field("user_id") String userId,
                                        @Field("user_facebook_likes") String fbLikes);

    // Send Notification Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("notification")
    Call<Common> NOTIFICATION_CALL(@Body RequestBody body);

    // Abuse Call Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("abuse_user")
    Call<Common> ABUSE_CALL(@Body RequestBody body);


    // Get City Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("getCites")
    Call<ResponseBody> CITY_CALL(@Body RequestBody body);

    // Profile Update Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("profile_update")
    Call<UpdateProfile> UPDATE_PROFILE_CALL(@Body RequestBody body);

    // User Preference Update Api
    @Headers("api-key: YOUR_API_KEY")
    @POST("preference_update")
    Call<UserPref> USER_PREF_CALL(@Body RequestBody body);

    // Get Sessions
    @Headers("api-key: YOUR_API_KEY")
    @POST("scheduled_sessions_android")
    Call<GetSessions> GET_SESSIONS_CALL(@Body RequestBody body);

    // Set status
    @Headers("api-key: YOUR_API_KEY")
    @POST("setSessionStatus")
    Call<Common1> SET_STATUS_CALL(@Body RequestBody body);

    // Get Slots
    @Headers("api-key: YOUR_API_KEY")
    @POST("getUserSloat")
    Call<UserSlots> USER_SLOTS_CALL(@Body RequestBody body);

    // Get Avail
    @Headers("api-key: YOUR_API_KEY")
    @POST("availability_time")
    Call<GetAvail> GET_AVAIL_CALL(@Body RequestBody body);

    // Submit Avail
    @Headers("api-key: YOUR_API_KEY")
    @POST("availability_submit")
    Call<SubmitAvail> SUBMIT_AVAIL_CALL(@Body RequestBody body);

    // Get Common Likes
    @Headers("api-key: YOUR_API_KEY")
    @POST("getCommonLikes")
    Call<ResponseBody> GET_COMMON_LIKES_CALL(@Body RequestBody body);

    // Delete Session
    @Headers("api-key: YOUR_API_KEY")
    @POST("deleteSession")
    Call<Common1> DELETE_SESSIONS_CALL(@Body RequestBody body);

    // Update device_id
    @Headers("api-key: YOUR_API_KEY")
    @POST("update_device_id")
    Call<Common> UPDATE_DEVICE_ID_CALL(@Body RequestBody body);

    /**
     * Logs the user out. Like notification, abuse_user, update_device_id and user_disable, its
     * reply is parsed into Common.
     */
    @Headers("api-key: YOUR_API_KEY")
    @POST("user_logout")
    Call<Common> USER_LOGOUT_CALL(@Body RequestBody body);

    /**
     * Phone sign-in posts to phone_login but parses into FbSignup, the same type as the Facebook
     * login, so both sign-in paths yield one response shape.
     */
    @Headers("api-key: YOUR_API_KEY")
    @POST("phone_login")
    Call<FbSignup> USER_PHONE_LOGIN_CALL(@Body RequestBody body);

    // User Disable
    @Headers("api-key: YOUR_API_KEY")
    @POST("user_disable")
    Call<Common> USER_DELETE_CALL(@Body RequestBody body);

}
