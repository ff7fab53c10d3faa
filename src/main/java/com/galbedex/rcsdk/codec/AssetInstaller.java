/*
 * Copies two bundled assets, "data_stream" and "ar8030_helper_socket", from the APK into the app's
 * external cache directory, and builds the paths to those copies. Each install method goes through
 * copyAsset and turns any exception into a logged false, so callers get a plain success flag. The
 * path getters use the same names, so a path only points at a real file once the matching install
 * has succeeded.
 */
package com.galbedex.rcsdk.codec;

import android.content.Context;

import com.galbedex.rcsdk.log.Logger;

import util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 该类用于将 assets 中的文件安装到外部缓存目录
 */
public class AssetInstaller {
    /**
     * 获取数据流文件路径
     * @param context 上下文
     * @return 文件路径
     */
    public static String getDataStreamPath(Context context)
    {
        StringBuilder builder = new StringBuilder().append(context.getExternalCacheDir().getAbsolutePath());
        // The name here must match the asset name that installDataStream passes to copyAsset, or
        // the returned path names a file that was never written.
        return StringHelper.concat(File.separator, "data_stream", builder);
    }

    /**
     * 获取Socket文件路径
     * @param context 上下文
     * @return 文件路径
     */
    public static String getSocketPath(Context context)
    {
        StringBuilder builder = new StringBuilder().append(context.getExternalCacheDir().getAbsolutePath());
        return StringHelper.concat(File.separator, "ar8030_helper_socket", builder);
    }

    /**
     * 安装数据流文件
     * @param context 上下文
     * @return 成功了返回true，否则返回false
     */
    public static boolean installDataStream(Context context)
    {
        try {
            copyAsset(context,"data_stream");
        } catch (Exception e) {
            Logger.getDefault().logException(e);
            return false;
        }
        return true;
    }

    /**
     * 安装SocketFile文件
     * @param context 上下文
     * @return 成功了返回true，否则返回false
     */
    public static boolean installSocketFile(Context context)
    {
        try {
            copyAsset(context,"ar8030_helper_socket");
        } catch (Exception e) {
            Logger.getDefault().logException(e);
            return false;
        }
        return true;
    }

    /**
     * 安装所有 assets 文件
     * @param context 上下文
     * @return 成功了返回true，否则返回false
     */
    public static boolean installAll(Context context)
    {
        try {
            // The socket file is copied first, and a throw stops the method before data_stream is
            // tried. A false result can therefore mean that nothing was installed or that only the
            // socket file was.
            copyAsset(context,"ar8030_helper_socket");
            copyAsset(context,"data_stream");
        } catch (Exception e) {
            Logger.getDefault().logException(e);
            return false;
        }
        return true;
    }

    public static void copyAsset(Context context,String fileName) throws IOException{
        File file = new File(context.getExternalCacheDir(), fileName);
        if (file.exists()) file.delete();
        // try-with-resources closes both streams, on success and when an exception is thrown.
        try (InputStream is = context.getAssets().open(fileName);
             FileOutputStream os = new FileOutputStream(file)) {
            // The asset is read in 4 KB chunks until read returns -1, and each chunk is written
            // and flushed. For example, a 10,000-byte asset takes passes of 4096, 4096 and 1808
            // bytes.
            byte[] buffer = new byte[1024*4];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
        }
    }
}
