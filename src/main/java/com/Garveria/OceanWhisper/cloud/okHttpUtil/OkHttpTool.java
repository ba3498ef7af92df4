package com.Garveria.OceanWhisper.cloud.okHttpUtil;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's open-API requests with OkHttp and posts the outcome to a handler: whatOk for a
 * 2xx answer, whatTimeout when the server does not answer in time, whatFail for anything else.
 */
public class OkHttpTool {

    private static OkHttpTool instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static synchronized OkHttpTool getInstance() {
        if (instance == null) {
            instance = new OkHttpTool();
        }
        return instance;
    }

    /** method 3 sends a DELETE, any other a GET; the entity goes in the open API's headers. */
    public void sendOkHttp(Context context, String url, final int whatOk, final int whatTimeout, final int whatFail, OkHttpEntity entity, int method, final Handler handler) {
        Request.Builder builder = new Request.Builder().url(url)
                .header("X-Gizwits-Application-Id", entity.getAppId())
                .header("X-Gizwits-User-token", entity.getUserToken());
        if (method == 3) {
            builder.delete();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(e instanceof SocketTimeoutException ? whatTimeout : whatFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                handler.sendEmptyMessage(response.isSuccessful() ? whatOk : whatFail);
            }
        });
    }
}
