/*
 * Builds a request signature by turning a parameter map into a key-sorted query-style string and
 * hashing it with SHA-1 into lowercase hex. sign chains buildParamString and sha1Hex.
 * buildParamString collects the keys, sorts them, and joins key=value pairs with "&". For example,
 * {b=2, a=1} is signed as the text a=1&b=2.
 */
package com.mobile.videonews.li.sciencevideo.util;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {
    /**
     * 对参数进行SHA1签名
     *
     * @param params 请求参数
     * @return 签名
     */
    public static String sign(Map<String, String> params) throws DigestException {
        String paramString = buildParamString(params);
        return sha1Hex(paramString);
    }

    /**
     * 根据参数组建字符串
     *
     * @param params 参数
     * @return 参数字符串
     */
    public static String buildParamString(Map<String, String> params) {
        // 提取参数，存入集合，并获取其key
        List<String> signList = getSortedKeys(params);
        // 每个key对应的值都要编辑成key=value形式，
        // 排序后依次拼接成String，用于加签
        String paramString = joinParams(sortList(signList), params);
        return paramString;
    }

    /**
     * 把参数的key存储到一个集合对象中
     *
     * @param params
     * @return list
     */
    private static List<String> getSortedKeys(Map<String, String> params) {
        // Collects the keys in the map's iteration order; the sorting is done afterwards by
        // sortList.
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(entry.getKey());
        }

        return list;
    }

    public static String sha1Hex(String data) throws DigestException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The text is encoded with the platform default charset before hashing.
            digest.update(data.getBytes());
            byte[] msgDigest = digest.digest();
            StringBuffer msgStr = new StringBuffer();
            for (int i = 0; i < msgDigest.length; i++) {
                // Masking with 0xff maps a byte into the range 0 to 255: byte -1 becomes "ff", and
                // byte 10 becomes "a", which is padded to "0a". The 20 digest bytes give 40 hex
                // characters.
                String tmpStr = Integer.toHexString(msgDigest[i] & 0xff);
                if (tmpStr.length() < 2) {
                    msgStr.append(0);
                }
                msgStr.append(tmpStr);
            }
            return msgStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The missing-algorithm case is rethrown as the DigestException that sign declares.
            throw new DigestException("签名错误！");
        }
    }

    private static List<String> sortList(List<String> arrayList) {
        // Sorts in place, in case-sensitive natural order, so "Z" comes before "a".
        Collections.sort(arrayList);
        return arrayList;
    }

    private static String joinParams(List<String> arrayList, Map<String, String> params) {
        StringBuilder paramsString = new StringBuilder();
        for (String key : arrayList) {
            if (paramsString.length() == 0) {
                paramsString.append(key);
            } else {
                paramsString.append("&").append(key);
            }
            // Scans every entry for each key, so each pair takes a full pass over the map. A null
            // value is appended as the text "null".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (key.equals(entry.getKey())) {
                    paramsString.append("=");
                    paramsString.append(entry.getValue());
                }
            }
        }
        return paramsString.toString();
    }

}
