package com.Garveria.OceanWhisper.cloud.okHttpUtil;

/**
 * The open API's credentials: the application id and the user token.
 */
public class OkHttpEntity {

    private final String appId;
    private final String userToken;

    public OkHttpEntity(String appId, String userToken) {
        this.appId = appId;
        this.userToken = userToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserToken() {
        return userToken;
    }
}
