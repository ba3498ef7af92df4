/*
 * Static helpers that convert between ints, bytes, hex text and BCD, decode a Base64 payload into
 * a padded buffer, and build 255-byte settings arrays. In these arrays index 0 is carried over,
 * slots 1 to 8 hold per-colour-mode presets, and sections start at 9, 13 and 18. Callers first
 * build a base with getOtherArray or getInitOtherArray, then splice sections in with the
 * getJointOther methods. Those methods write into the array they are given and return that same
 * array.
 */
package com.Garveria.OceanWhisper.cloud.utils;

import android.util.Base64;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class DataDecodeUtil {

    private static final String TAG = DataDecodeUtil.class.getSimpleName();
    /**
     * Digit table indexed by a nibble value from 0 to 15, so the output is uppercase, for example
     * "0A".
     */
    private static final byte[] hex = "0123456789ABCDEF".getBytes();//byte

    /**
     * 注册设置头标识
     */
    public static byte[] int2byte(int res) {
        // Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }


    /**
     * 根据设置头标识
     */
    public static byte[] intToBytes2(int value) {
        // Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        byte[] targets = new byte[4];
        targets[0] = (byte) ((value >>> 24) & 0xFF);
        targets[1] = (byte) ((value >> 16) & 0xFF);
        targets[2] = (byte) ((value >> 8) & 0xFF);
        targets[3] = (byte) (value & 0xFF);
        return targets;
    }

    /**
     * 将byte转为16进制
     */
    public static String Bytes2HexString(byte b) {
        byte[] buff = new byte[2];
        // The mask after the shift removes sign extension, so the byte 0xFF (-1) gives "FF" and
        // the index stays within 0 to 15.
        buff[0] = hex[(b >> 4) & 0x0f];
        buff[1] = hex[b & 0x0f];
        return new String(buff);
    }

    /**
     * 将byte转为16进制
     */
    public static String Bytes2HexString(byte[] b) {
        // Two characters per byte; an empty array gives "".
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }


    /**
     * Each nibble is appended as a decimal number, so valid BCD 0x12 gives "12", but a nibble
     * above 9 adds two digits: 0x1A gives "110".
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        return temp.toString();
    }

    /**
     * Packed BCD to binary: 0x25 gives 2*10+5 = 25.
     */
    public static byte BCD2Hex(byte bcdb) {
        byte t_h = (byte) ((bcdb & 0xf0) >> 4);
        byte t_l = (byte) (bcdb & 0x0f);
        return (byte) (t_h * 10 + t_l);
    }

    /**
     * 将16进制转为byte
     *
     * @param hexstr
     * @return
     */
    public static byte[] HexString2Bytes(String hexstr) {
        // The result has length/2 bytes, so an odd trailing character is ignored; "0aFF" gives
        // {0x0A, 0xFF}.
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }


    /**
     * Lowercase is tested first because 'a' sorts above 'A', which makes parsing case-insensitive:
     * 'f' and 'F' both give 15. Non-hex characters give a masked value and never throw.
     */
    private static int parse(char c) {
        if (c >= 'a') return (c - 'a' + 10) & 0x0f;
        if (c >= 'A') return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    /**
     * Binary to packed BCD: 25 gives 2 in the high nibble and 5 in the low one, so 0x25.
     */
    public static byte Hex2BCD(byte hexb) {
        byte t_h = (byte) (hexb / 10);
        byte t_l = (byte) (hexb - (t_h * 10));
        return (byte) ((t_h << 4) + t_l);
    }

    /**
     * 出厂设置字符串截取
     */
    public static String bytetoString(byte[] data) {
        String result = "";
        int length = data.length;
        for (int i = 0; i < length; i++) {
            char temp = (char) data[i];
            //获取字节内容
            result += temp;
        }
        return result;
    }

    /**
     * 出厂设置字节截取
     */
    public static char getChar(byte b) {
        // A lone byte above 0x7F is not complete UTF-8, and Charset.decode replaces it with the
        // replacement character.
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(1);
        bb.put(b);
        ((Buffer) bb).flip();
        CharBuffer cb = cs.decode(bb);
        return cb.array()[0];
    }

    //出厂设置的解析回来的是两个字节的长度
    public static int byteToInt(byte length1, byte length2) {
        //获得长度
        // Reads the two bytes as an unsigned big-endian value: 0x01, 0x2C gives 300.
        return Integer.parseInt(DataDecodeUtil.Bytes2HexString(length1) + DataDecodeUtil.Bytes2HexString(length2), 16);
    }

    //出厂设置的解析回来的是两个字节的长度
    public static int byteToInt(byte length) {
        //获得长度
        // Unsigned value of the byte: 0xFF gives 255.
        return Integer.parseInt(DataDecodeUtil.Bytes2HexString(length), 16);
    }


    /**
     * 米家封装指令
     *
     * @param mode
     * @param minute
     * @param second
     * @return
     */
    public static byte[] getParseMJQuickDisplay(int mode, int minute, int second) {
        // Seven-byte frame: mode, four fixed bytes, then minute and second. Each int keeps only
        // its low 8 bits, so minute 300 is sent as 44.
        return new byte[]{(byte) mode, 0x00, 0x03, 0x00, 0x00, (byte) minute, (byte) second};
    }

    /**
     * 米家解密
     *
     * @param data
     * @return
     */
    public static byte[] analysisData(String data) {
        // Android Base64.decode throws IllegalArgumentException on malformed input.
        byte[] dataArray = Base64.decode(data, Base64.NO_WRAP);
        // Decoded bytes go to index 20 onward, with 20 leading zeros and one trailing zero: 4
        // decoded bytes give a 25-byte array with data at 20 to 23.
        byte[] newDataArray = new byte[21 + dataArray.length];
        System.arraycopy(dataArray, 0, newDataArray, 20, dataArray.length);
        LogUtil.e(TAG, "解析的数据是=" + DataDecodeUtil.Bytes2HexString(newDataArray));
        return newDataArray;
    }

    /**
     * 将1、9、13、18位置清零
     *
     * @param data
     * @return
     */
    public static byte[] getInitOtherArray(byte[] data) {
        // A null input becomes a zeroed 255-byte array; any other array is changed in place and
        // needs at least 19 bytes.
        if (data == null) {
            data = new byte[255];
        }
        data[1] = 0x00;//投喂量
        data[9] = 0x00;//开关状态
        data[13] = 0x00;//亮度
        data[18] = 0x00;//色温
        return data;
    }

    /**
     * 基础设置
     *
     * @param colorMode
     * @param data
     * @return
     */
    public static byte[] getOtherArray(int colorMode, byte[] data) {
        // Only colour modes 0, 1 and 2 fill slots 1 to 8; any other mode leaves them zero while
        // index 0 and the tail are still copied.
        byte[] otherData = new byte[255];
        otherData[0] = data[0];
        if (colorMode == 0) {//蓝、白、红
            otherData[1] = 0x01;//投喂灯使用时间
            otherData[2] = (byte) colorMode;//颜色模式
            otherData[3] = 60;//速度

            otherData[4] = 100;//蓝色亮度
            otherData[5] = 100;//白色亮度
            otherData[6] = 100;//红色亮度

            otherData[7] = 90;//色温：月色
            otherData[8] = 90;//色温：鱼游
        } else if (colorMode == 1) {
            otherData[1] = 0x01;//投喂灯使用时间
            otherData[2] = (byte) colorMode;//颜色模式
            otherData[3] = 80;//速度

            otherData[4] = 100;//蓝色亮度
            otherData[5] = 100;//白色亮度
            otherData[6] = 60;//红色亮度

            otherData[7] = 80;//色温：月色
            otherData[8] = 60;//色温：鱼游
        } else if (colorMode == 2) {
            otherData[1] = 0x01;//投喂灯使用时间
            otherData[2] = (byte) colorMode;//颜色模式
            otherData[3] = 100;//速度

            otherData[4] = 100;//蓝色亮度
            otherData[5] = 100;//白色亮度
            otherData[6] = 30;//红色亮度

            otherData[7] = 30;//色温：月色
            otherData[8] = 30;//色温：鱼游
        }
        // Copies the tail from index 9 unchanged, so data needs at least 9 bytes and at most 255.
        System.arraycopy(data, 9, otherData, 9, data.length - 9);
        return otherData;
    }

    /**
     * 开关设置封装
     *
     * @param otherData
     * @param setData
     * @return
     */
    public static byte[] getJointOtherMoonlightArray(byte[] otherData, byte[] setData) {
        LogUtil.e(TAG, "setData===" + HexStrUtils.bytesToHexString(setData));
        // setData overwrites otherData in place from index 9. It must fit in otherData.length - 9
        // bytes.
        System.arraycopy(setData, 0, otherData, 9, setData.length);
        return otherData;
    }


    /**
     * 亮度设置封装
     *
     * @param otherData
     * @param setData
     * @return
     */
    public static byte[] getJointOtherMoonlightDemoArray(byte[] otherData, byte[] setData) {
        // Writes setData into otherData from index 13, in place.
        System.arraycopy(setData, 0, otherData, 13, setData.length);
        return otherData;
    }

    /**
     * 色温设置指令封装
     *
     * @param otherData
     * @param setData
     * @return
     */
    public static byte[] getJointOtherAdaptArray(byte[] otherData, byte[] setData) {
        // Writes setData into otherData from index 18, in place.
        System.arraycopy(setData, 0, otherData, 18, setData.length);
        return otherData;
    }

}
