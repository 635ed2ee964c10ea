/*
 * Reads a text file bundled in the app's assets and returns its content as one string. The lines
 * are joined with no separator between them. A failed open or read is logged and leaves only the
 * text read so far, so a missing asset yields "".
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asset读取工具类
 */

public class AssetReader {

    /**
     * 从assets读取文件
     *
     * @param context 上下文
     * @param assetName asset名字
     * @return 文件字符串
     */
    public String readAsset(Context context, String assetName) {
        // Held outside the try so the finally block can close the reader even if reading fails
        // partway.
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            AssetManager am = context.getAssets();
            // InputStreamReader without a charset decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(
                    am.open(assetName)));

            // readLine drops line terminators, so "a\nb" in the asset comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
