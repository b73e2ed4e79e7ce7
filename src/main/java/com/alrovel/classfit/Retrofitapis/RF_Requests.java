/*
 * Sends a JSON object as a POST body through Retrofit and gives back the answer as text. The call
 * blocks until the answer arrives, so it has to run off the main thread.
 */
package com.alrovel.classfit.Retrofitapis;

import android.content.Context;

import com.alrovel.classfit.config.Globals;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** JSON posts to the server, through Retrofit. */
public class RF_Requests {
    interface Api {
        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    /** Posts the object as JSON and returns the answer's text, or "" when there is none. */
    public String Post_json(String url, JSONObject obj, Context context) {
        try {
            // The client is built on every call from the current server setting, so a changed
            // classfit.server property takes effect at once; a relative url resolves against that
            // base.
            Api api = new Retrofit.Builder().baseUrl(Globals.INSTANCE.getServer()).build().create(Api.class);
            Response<ResponseBody> response = api.post(url, RequestBody.create(MediaType.parse("application/json"), obj.toString())).execute();
            // The text of an error answer is returned just as a success's would be.
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            return body == null ? "" : body.string();
        } catch (Exception e) {
            return "";
        }
    }
}
