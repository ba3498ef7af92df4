package com.Garveria.OceanWhisper.cloud.okHttpUtil;

import android.content.Context;
import android.os.Handler;

// SKELETON: compiles only; its owner writes the real class.
public class OkHttpTool {

    public static OkHttpTool getInstantiation() {
        return new OkHttpTool();
    }

    public void sendOkHttp(Context context, String url, int whatOk, int whatTimeout, int whatFail, OkHttpEntity entity, int method, Handler handler) {
    }
}
