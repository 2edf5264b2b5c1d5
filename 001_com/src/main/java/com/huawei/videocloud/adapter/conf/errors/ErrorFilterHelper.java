/*
 * Loads error filter lists from two raw XML resources into maps keyed by interface type, building
 * each map on first use. It answers whether an interface and error code pair is listed, and which
 * message goes with that interface. shouldFilter reads only the default map, while getMessage
 * picks the default or local map by language. parseRaw turns a raw resource into an object through
 * the XML serializer, and ErrorMessageFactory also uses it for the node file.
 */
package com.huawei.videocloud.adapter.conf.errors;

import com.huawei.ott.controller.R;
import com.huawei.videocloud.ability.xml.SerializerService;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.sdk.mem.bean.LanguageType;
import com.elrotec.framework.plugable.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.PersistenceException;

/**
 * 错误码过滤器的读取与查询，同时提供raw资源的解析
 */
public final class ErrorFilterHelper {

    private static Map<String, ErrorFilter> localFilters = null;
    private static Map<String, ErrorFilter> defaultFilters = null;

    private static List<String> filterNames = null;

    public static synchronized boolean shouldFilter(String memType, long errorCode){
        if(defaultFilters == null){
            // The map is loaded here directly rather than through getDefaultFilters, so the
            // default file alone decides filtering and the local file's codes are not consulted.
            defaultFilters = loadFilters(R.raw.error_filter_default);
        }
        if(defaultFilters.containsKey(memType)){
            List<Long> codes = defaultFilters.get(memType).codes;
            for(Long code : codes){
                // The boxed Long is unboxed, so this is a numeric comparison; a listed code 1001
                // matches errorCode 1001.
                if(errorCode == code){
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized String getMessage(String memType, LanguageType languageType){
        Map<String, ErrorFilter> oldDefaultFilter;
        // ENGLISH reads the default file and any other language value reads the local file; null
        // is returned when the interface has no entry there.
        if(languageType.equals(LanguageType.ENGLISH)){
            oldDefaultFilter = getDefaultFilters();
        }else{
            oldDefaultFilter = getLocalFilters();
        }
        if(oldDefaultFilter.containsKey(memType)){
            return oldDefaultFilter.get(memType).message;
        }
        return null;
    }


    public static <T> T parseRaw(Class<T> type, int filterResourceId) {
        InputStream file = SessionService.getAppContext().getResources().openRawResource(filterResourceId);
        T object = null;
        try {
            // A parse failure is only logged and null is returned, which loadFilters turns into an
            // empty map.
            object = (T) SerializerService.fromStream(type, file);
        } catch (PersistenceException e) {
        	Logger.e("ErrorCommon", e.toString());
        }
        return object;
    }
    
    /**
     * 本地语言的错误码使用
     * @return
     */
    private synchronized static Map<String, ErrorFilter> getLocalFilters() {
        if (localFilters == null) {
            localFilters = loadFilters(R.raw.error_filter_local);
        }

        return localFilters;
    }

    private synchronized static Map<String, ErrorFilter> getDefaultFilters() {
        if (defaultFilters == null) {
            defaultFilters = loadFilters(R.raw.error_filter_default);
        }

        return defaultFilters;
    }

    private static Map<String, ErrorFilter> loadFilters(int filterResourceId) {
        Map<String, ErrorFilter> oldFilters = new HashMap<String, ErrorFilter>();
        ErrorFilterFile localFilterFile = parseRaw(ErrorFilterFile.class, filterResourceId);
        if (localFilterFile != null) {
            for (ErrorFilter filter : localFilterFile.filters) {
                // When an interface type is repeated, the last entry read is the one kept.
                oldFilters.put(filter.memType, filter);
            }
        }
        return oldFilters;
    }
}
