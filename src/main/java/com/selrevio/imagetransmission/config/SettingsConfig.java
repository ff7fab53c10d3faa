/*
 * Keeps app settings in a private SharedPreferences file and loads a JSON camera configuration in
 * the background. initConfig picks the external config file when it can be read, otherwise the
 * bundled asset, and queues a load task on the io executor. The static loadConfig methods forward
 * to the private parsers, which build a Config with Gson and publish it in the volatile mConfig.
 * The static getters and setters each read or write one key, and the decode type is also cached in
 * a static field so repeated reads skip the preferences lookup.
 */
package com.selrevio.imagetransmission.config;

import task.ConfigLoadTask;

import common.AppExecutors;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo;
import com.selrevio.imagetransmission.log.Logcat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class SettingsConfig {
    private static final String KEY_SUPPORT_WIRELESS = "support_wireless";
    public static final String KEY_RTSP_URL_1 = "rtsp_urls_1";
    public static final String KEY_RTSP_URL_2 = "rtsp_urls_2";
    public static final String KEY_ENABLE_RECTIFY = "enable_rectify";
    public static final String KEY_DECODE_TYPE = "decode_type";

    /**
     * Name of the SharedPreferences file that every getter and saver opens, always in private
     * mode.
     */
    private static final String FILE_CONFIG = "settings";
    /**
     * -1 marks the decode type as not yet read; getDecodeType fills it from preferences on first
     * use and setDecodeType overwrites it.
     */
    private static int mDecodeType = -1;
    private static final SettingsConfig sConfig = new SettingsConfig();
    /**
     * Written by a parser on the loader thread and read by callers on other threads, hence
     * volatile; it stays null until a load succeeds.
     */
    private volatile Config mConfig;

    private SettingsConfig() {
    }

    /**
     * Static entry points that run the private file or asset parser on the given instance.
     */
    public static void loadConfigFile(
            SettingsConfig instance, File file) {
        instance.parseConfigFile(file);
    }

    public static void loadConfigAssets(
            SettingsConfig instance, AssetManager assets) {
        instance.parseConfigAssets(assets);
    }

    /**
     * The load runs on the io executor, so mConfig stays null until the task finishes;
     * getCameraUnDistortParameters called before then returns null.
     */
    public void initConfig(Context context) {
        // 优先使用外部存储中的配置文件
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/SLog/config.json";
        File file = new File(filePath);
        ExecutorService executorService =
                (ExecutorService) AppExecutors.getInstance().ioExecutor;
        // task type 0 loads the file, type 1 loads the bundled asset
        if (file.exists() && file.canRead()) {
            executorService.execute(new ConfigLoadTask(this, 0, file));
        } else {
            AssetManager assets = context.getAssets();
            executorService.execute(new ConfigLoadTask(this, 1, assets));
        }
    }

    public static void setLogEnable(boolean isLogEnable) {
        Logcat.setLogEnable(isLogEnable);
    }

    private static boolean getBooleanValue(Context context, String key, boolean def) {
        SharedPreferences preferences =
                context.getSharedPreferences(FILE_CONFIG, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    /**
     * Example: with nothing stored, the first call reads the default 0 and caches it; later calls
     * return the cached value without touching preferences until setDecodeType replaces it.
     */
    public static int getDecodeType(Context context) {
        if (mDecodeType == -1) {
            mDecodeType = getIntValue(context, KEY_DECODE_TYPE, 0);
        }
        return mDecodeType;
    }

    public static SettingsConfig getInstance() {
        return sConfig;
    }

    private static int getIntValue(Context context, String key, int def) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        FILE_CONFIG, Context.MODE_PRIVATE);
        return preferences.getInt(key, def);
    }

    /**
     * Falls back to a fixed host and port when nothing is stored, while the second URL has no
     * default and returns null.
     */
    public static String getRtspUrlOne(Context context) {
        return getString(context, KEY_RTSP_URL_1, "192.168.144.25:37256");
    }

    public static String getRtspUrlTwo(Context context) {
        return getString(context, KEY_RTSP_URL_2, null);
    }

    private static String getString(Context context, String key, String def) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        FILE_CONFIG, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    /**
     * Defaults to true, so the wireless fallback in ConnectionManager stays enabled until false is
     * saved here.
     */
    public static boolean getSupportWirelessConnection(Context context) {
        return getBooleanValue(context, KEY_SUPPORT_WIRELESS, true);
    }

    public CameraInfo.CameraUnDistortParameters getCameraUnDistortParameters() {
        // Reads the volatile field once so the null check and the call use the same Config.
        Config config = mConfig;
        return config == null ? null : config.getCameraUnDistortParameters();
    }

    public static boolean isRectify(Context context) {
        return getBooleanValue(context, KEY_ENABLE_RECTIFY, false);
    }

    private void parseConfigFile(File file) {
        // Lines are joined without separators; an IOException is printed and leaves mConfig as it
        // was.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            mConfig = new Gson().fromJson(sb.toString(), Config.class);
            Logcat.d("configs from file: " + mConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseConfigAssets(AssetManager assets) {
        try (InputStream inputStream = assets.open("config.json")) {
            // The buffer is sized from available() and reused for each read; every chunk is
            // decoded with the platform default charset before it is appended.
            int length = inputStream.available();
            byte[] buf = new byte[length];
            StringBuilder sb = new StringBuilder();
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                sb.append(new String(buf, 0, len));
            }
            mConfig = new Gson().fromJson(sb.toString(), Config.class);
            Logcat.d("configs from assets: " + mConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        FILE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        edit.apply();
    }

    private static void saveInt(Context context, String key, int value) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        FILE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    private static void saveString(Context context, String key, String value) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        FILE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void setDecodeType(Context context, int decodeType) {
        // The cache is updated before saving so getDecodeType returns the new type immediately.
        mDecodeType = decodeType;
        saveInt(context, KEY_DECODE_TYPE, decodeType);
    }

    public static void setRectify(Context context, boolean rectify) {
        saveBoolean(context, KEY_ENABLE_RECTIFY, rectify);
    }

    public static void setRtspUrlOne(Context context, String url) {
        saveString(context, KEY_RTSP_URL_1, url);
    }

    public static void setRtspUrlTwo(Context context, String url) {
        saveString(context, KEY_RTSP_URL_2, url);
    }

    public static void setSupportWirelessConnection(Context context, boolean value) {
        saveBoolean(context, KEY_SUPPORT_WIRELESS, value);
    }
}
