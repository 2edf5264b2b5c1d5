/*
 * Wraps Gson so objects become JSON text and JSON text becomes one object or a list. Each method
 * builds a fresh Gson per call and catches every exception after logging it, returning an empty
 * string, null, or an empty or partial list instead of throwing.
 */
package com.huawei.videocloud.framework.component.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Gson的引用再次封装，从功能使用来说，类似于Wrap，目的是
 * <p>
 * 1、统一序列化与反序列化的逻辑代码，如果需要进行协议的升级，修改较为方便。
 * 2、拉通业务的序列化与反序列化逻辑
 *
 *
 */

public class JSONParser {

    private static final String TAG = "JSONParser";

    private JSONParser() {

    }

    /**
     * 解析对象为JSON
     *
     * @param obj obj
     * @return 解析后JSON字符串，如果解析异常，则返回空字符串
     */
    public static <T> String toJSON(T obj) {
        String jsonResponse = "";
        try {
            Gson gson = new Gson();
            jsonResponse = gson.toJson(obj);
        } catch (Exception exception) {
            Logger.e(TAG, "toJSON failed. exception: " + exception.getMessage());
        }

        return jsonResponse;
    }

    /**
     * 序列化相应类
     *
     * @param classOfT      classOfT
     * @param jsonResponses jsonResponses
     * @return jsonResponses对应数据类型的对象
     */
    public static <T> T fromJSON(Class<T> classOfT, String jsonResponses) {
        T obj = null;
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty input without throwing, so a null result can
            // mean either bad JSON or no content.
            obj = gson.fromJson(jsonResponses, classOfT);
        } catch (Exception exception) {
            Logger.e(TAG, "fromJSON by String failed. exception:" + exception.getMessage());
        }
        return obj;
    }

    /**
     * 将Response反序列化为JsonArray
     *
     * @param classOfT      classOfT
     * @param jsonResponses jsonResponses
     * @param <T>           T
     * @return List<T>
     */
    public static <T> List<T> fromJSONArray(Class<T> classOfT, String jsonResponses) {
        List<T> objList = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            // getAsJsonArray throws when the top level is not an array, such as a single object,
            // so that input yields an empty list rather than null.
            JsonArray array = parser.parse(jsonResponses).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                Gson gson = new Gson();
                // Elements are converted one at a time into objList, so if the third of three
                // elements fails, the returned list still holds the first two.
                objList.add(gson.fromJson(jsonElement, classOfT));
            }
        } catch (Exception exception) {
            Logger.e(TAG, "fromJSONArray has exception:" + exception.getMessage());
        }
        return objList;
    }
}
