/*
 * Gives each device an identifier that stays the same from call to call. getDeviceId first reads a
 * cached value from a .DEVICES file. Only when that read gives nothing does it join the IMEI and
 * the MAC address, or a random UUID if both are empty, then hashes the result with MD5 into
 * lowercase hex and writes it back. readDeviceID and saveDeviceID both find that file through
 * getDevicesFile, which uses external storage when it is mounted and the app's internal files
 * directory otherwise, so a value saved under one storage state is not found under the other.
 */
package com.peldario.plugin.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIdUtil {

    // 存放设备信息的文件夹名称
    private final static String CACHE_DEVICES_DIR = "csair-mmp-devices/devices";

    // 存放设备信息的文件名称
    private final static String DEVICES_FILE_NAME = ".DEVICES";

    /**
     * 获取应用的手机唯一标识id
     * @param act
     */
    public String getDeviceOnlyId(Activity act){
        return getDeviceId(act);
    }

    /**
     * 获取应用的手机唯一标识id
     * @param context
     */
    public static String getDeviceId(Context context) {
        //从本地文件中获取设备标识
        String deviceid =  readDeviceID(context);
        // Any non-empty file content is returned unchanged. A null result (file missing or
        // unreadable) or an empty one falls through and the id is built again.
        if(deviceid != null && !"".equals(deviceid)) {
            return deviceid;
        }

        //生成设备标识，取imei码和mac地址拼接再MD5加密
        StringBuffer deviceStr = new StringBuffer();

        // imei
        try {
            // getIMEI returns an empty string when READ_PHONE_STATE is not granted. An exception
            // here drops only the IMEI part, and the MAC step still runs.
            deviceStr.append(getIMEI(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mac
        try {
            String macStr = getLocalMac(context);
            // Colons are removed, so a MAC read as "0A:1B:2C:3D:4E:5F" adds "0A1B2C3D4E5F". If
            // getLocalMac throws, the catch below leaves the buffer as it was.
            deviceStr.append(macStr.replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 生成随机数
        if(deviceStr.length() <= 0) {
            // This runs only when neither IMEI nor MAC produced any text. A random UUID with its
            // four dashes removed gives 32 hex characters, so this id stays the same across calls
            // only through the saved file.
            deviceStr.append(UUID.randomUUID().toString().replace("-", ""));
        }

        // false selects lowercase, so when hashing succeeds the stored id is 32 lowercase hex
        // characters.
        String deviceInfo = getMD5(deviceStr.toString(), false);
        //如果设备标识不为空，持久化
        if(deviceStr.length() > 0) {
            // The id is written to the same path that readDeviceID reads, so later calls return
            // this value instead of building a new one.
            saveDeviceID(deviceInfo, context);
        }
        return deviceInfo;
    }

    /**
     * 读取存储在DEVICE_ID文件中的设备信息
     */
    private static String readDeviceID(Context context) {
        // A missing .DEVICES file throws FileNotFoundException, so this method returns null.
        File deviceFile = getDevicesFile(context);
        StringBuffer sbs = new StringBuffer();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            fileInputStream = new FileInputStream(deviceFile);
            // The whole file is read one char at a time as UTF-8, the same encoding saveDeviceID
            // writes with. Nothing is trimmed, so any extra characters in the file become part of
            // the id.
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            int i = -1;
            while ((i = reader.read()) > -1) {
                sbs.append((char) i);
            }
            reader.close();
            return sbs.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tm.getDeviceId();
    }

    private static String getLocalMac(Context context) {
        // mac地址
        StringBuffer sb = new StringBuffer();
        try {
            // 先取eth1，没有再取wlan0
            NetworkInterface iF = NetworkInterface.getByName("eth1");
            if (iF == null) {
                iF = NetworkInterface.getByName("wlan0");
            }
            if (iF == null) {
                return "";
            }
            byte[] addr = iF.getHardwareAddress();
            for (byte b : addr) {
                // %02X pads each byte to two uppercase hex digits: byte 10 gives "0A:" and byte -1
                // gives "FF:". Six bytes give 17 characters once the last colon is dropped.
                sb.append(String.format("%02X:", b)); // 将字节表示为十六进制字符串
            }
            // 去掉最后的“:”号
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    private static void saveDeviceID(String device_id, Context context) {
        File deviceFile = getDevicesFile(context);
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            fos = new FileOutputStream(deviceFile);
            osw = new OutputStreamWriter(fos, "UTF-8");
            // Any earlier content is overwritten. An IOException is only printed, which leaves no
            // cached id, so the next call builds one again.
            osw.write(device_id);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * md5算法
     *
     * @param isUpper 如果是true那么返回大写字母
     *                如果传入false,那么返回小写字母
     */
    private static String getMD5(String stringInput, boolean isUpper) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(stringInput.getBytes());
            result = bytesToHex(bytes, isUpper);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes, boolean isUpper){
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                // A signed byte is mapped to 0..255, so -1 becomes 255 and gives "ff". Values
                // below 16 get a leading zero, so 10 gives "0a", and each byte adds exactly two
                // characters.
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        if(isUpper){
            return md5str.toString().toUpperCase();
        }else{
            return md5str.toString().toLowerCase();
        }
    }

    private static File getDevicesFile(Context context) {
        String status = Environment.getExternalStorageState();
        // Mounted external storage is preferred; otherwise the same relative directory is made
        // under the internal files directory. The file itself is created only when saveDeviceID
        // writes it.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = new File(Environment.getExternalStorageDirectory(), CACHE_DEVICES_DIR);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            return new File(baseDir, DEVICES_FILE_NAME);
        } else {
            File baseDir = new File(context.getFilesDir(), CACHE_DEVICES_DIR);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            return new File(baseDir, DEVICES_FILE_NAME);
        }
    }
}
