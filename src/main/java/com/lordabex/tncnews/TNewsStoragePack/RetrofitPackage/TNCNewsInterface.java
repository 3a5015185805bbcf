package com.lordabex.tncnews.TNewsStoragePack.RetrofitPackage;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Posts a comment as a form to the portal's base URL itself, the endpoint of the Volley calls.
 */
public interface TNCNewsInterface {

    @FormUrlEncoded
    @POST(".")
    Call<submitCommentPogo> submitComment(@Field("mname") String mname, @Field("id") String id, @Field("name") String name,
                                          @Field("email") String email, @Field("comment") String comment);
}
