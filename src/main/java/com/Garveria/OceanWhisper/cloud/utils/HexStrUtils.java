package com.Garveria.OceanWhisper.cloud.utils;

public class HexStrUtils {

    /** Two upper-case hex digits per byte; null or empty gives "". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
