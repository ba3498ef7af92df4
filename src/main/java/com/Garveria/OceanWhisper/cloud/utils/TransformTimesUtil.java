/*
 * Formats time values as zero-padded display text: hour and minute as "HH:MM", minutes and seconds
 * as "MMmSSs", or seconds alone as "SSs".
 */
package com.Garveria.OceanWhisper.cloud.utils;

public class TransformTimesUtil {


    /**
     * 设置投喂时间转换、
     *
     * @param hourOfDay
     * @param minute
     * @return
     */
    public static String transformTime(int hourOfDay, int minute) {
        StringBuffer sb = new StringBuffer();
        // 7 and 5 give "07:05"; 12 and 30 give "12:30". A negative minute is printed unpadded.
        sb.append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay);
        sb.append(":");
        sb.append(minute < 0 || minute > 9 ? minute : "0" + minute);
        return sb.toString();
    }

    /**
     * 设置倒计时学分转化
     *
     * @param minute
     * @param second
     * @return
     */


    public static String transformTimeStr(long minute, long second) {
        StringBuffer sb = new StringBuffer();
        // 3 and 7 give "03m07s".
        sb.append(minute > 9 ? minute : "0" + minute);
        sb.append("m");
        sb.append(second < 0 || second > 9 ? second : "0" + second);
        sb.append("s");
        return sb.toString();
    }

    public static String transformTimeStr2(long second) {
        StringBuffer sb = new StringBuffer();
        // 5 gives "05s"; 42 gives "42s".
        sb.append(second < 0 || second > 9 ? second : "0" + second);
        sb.append("s");
        return sb.toString();
    }

}
