package com.Garveria.OceanWhisper.cloud.PushModule;

// SKELETON: compiles only; its owner writes the real class.
public class GosPushManager {

    public static void pushUnBindService(String token) {
    }
}
