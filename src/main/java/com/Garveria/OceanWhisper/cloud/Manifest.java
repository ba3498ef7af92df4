/*
 * Declares two custom permission names as string constants in a nested permission class, so code
 * can refer to them by name.
 */
package com.Garveria.OceanWhisper.cloud;


public final class Manifest {

    public static final class permission{
         public static final String JPUSH_MESSAGE = "com.Garveria.OceanWhisper.cloud.permission.JPUSH_MESSAGE";
         public static final String cloud = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.Garveria.OceanWhisper.cloud";
    }
}
