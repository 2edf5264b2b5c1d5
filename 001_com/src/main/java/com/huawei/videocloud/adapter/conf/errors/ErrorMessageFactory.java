/*
 * Builds an ErrorInfo holding a code and a user-facing message for an interface type and error
 * code. Codes listed in the filter file take their message from ErrorFilterHelper, in the app's
 * configured language. Other codes are looked up in an error node map loaded once from a raw
 * resource, and the node stored under the fallback code is used when nothing matches. The customer
 * service placeholders in the message are then replaced with the session's call number. The public
 * entry points are synchronized on the class, which also guards the lazily made singleton and its
 * scratch fields.
 */
package com.huawei.videocloud.adapter.conf.errors;

import com.huawei.ott.controller.R;
import com.huawei.videocloud.adapter.conf.CallNumberHelper;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;
import com.huawei.videocloud.sdk.mem.bean.LanguageType;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错误内容的生成器。首先对错误码进行过滤，如果在filter中，将按照当前语言来返回错误信息。
 * 其他的错误信息将会从node文件读取。错误信息中的客服电话占位符会被替换。
 */
public final class ErrorMessageFactory {

    private static ErrorMessageFactory instance = null;

    // 当前的节点文件的缓存
    private Map<Long, List<ErrorNode>> errorNodes= null;
    private String callNumber = null;
    private String message = null;

    /**
     * The node map is read only here, so the singleton keeps the same map for as long as it lives.
     */
    private ErrorMessageFactory() {
        // 加载默认的错误节点文件
        errorNodes = loadNodes(R.raw.error_node_default);
    }

    private static synchronized ErrorMessageFactory getInstance() {
        if (instance == null) {
            instance = new ErrorMessageFactory();
        }
        return instance;
    }

    /**
     * 根据应答构建错误信息
     * @param response
     * @return
     */
    public static synchronized ErrorInfo getErrorInfo(BaseErrorResponse response) {
        return getErrorInfo(response.getMemType(), response.getRetCode());
    }

    /**
     * 重载错误码构建接口，根据接口名和错误码构建错误信息
     * @param interfaceName
     * @param errorCode
     * @return
     */
    public static synchronized ErrorInfo getErrorInfo(String interfaceName, long errorCode) {
        return getInstance().buildErrorInfo(interfaceName, errorCode);
    }

    /**
     * 重载错误码构建接口，在没有办法区分到底，哪里出错的情况下，直接返回网络错误码。
     * @param errorCodeString 首字符之后为错误码，例如"D1234567"
     * @return
     */
    public static synchronized ErrorInfo getErrorInfo(String errorCodeString) {
        // The first character is dropped and the rest is parsed as a decimal number; for "D1234567"
        // the code is 1234567 under interface "HTTP".
        return getInstance().buildErrorInfo("HTTP", Long.parseLong(errorCodeString.substring(1), 10));
    }

    /**
     * 原始的错误码提示。首先查看其在不在过滤器中，如果在，则按照语言输出，如果不在，
     * 则输出node结点中该接口对应的提示，如果node中没有对应的提示，就使用默认的提示。
     * @param interfaceName
     * @param errorCode
     * @return
     */
    private ErrorInfo buildErrorInfo(String interfaceName, long errorCode) {
    	Map<Long, List<ErrorNode>> oldNodes = errorNodes;
    	ErrorInfo info = new ErrorInfo();
        Logger.d("errorCode", "interface:" + interfaceName + "errorCode:" + errorCode);
    	info.errorCode = errorCode;
        // 首先看filter文件，查询是不是全局错误码
        if (ErrorFilterHelper.shouldFilter(interfaceName, errorCode)) {
            // Filtered codes ignore the node map unless the filter file has no message for this
            // interface.
            String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            LanguageType languageType;
            // Only the value bg selects the local language; any other value, including a missing
            // one, selects English.
            if ("bg".equals(lang)) {//国际化处理
                languageType = LanguageType.LOCALE;
            } else {
                languageType = LanguageType.ENGLISH;
            }
            Logger.d("error code language:", "language:" + lang);
        	String filterMessage = ErrorFilterHelper.getMessage(interfaceName, languageType);
        	if (filterMessage != null) {
        		info.errorMessage = filterMessage;
        	} else {
        		fillDefault(oldNodes, info);
        	}
        } else {
            // 如果是非全局的，则只是用node中的数据
        	List<ErrorNode> errorList = oldNodes.get(errorCode);
        	// Several nodes may share a code. The first node in file order whose supports check
        	// accepts the interface gives the message; otherwise the fallback node is used.
        	if (errorList != null && !errorList.isEmpty()) {
        		boolean found = false;
        		for (ErrorNode node : errorList) {
        			if (node.supports(interfaceName)) {
        				info.errorMessage = node.getMessage(interfaceName);
        				found = true;
        				break;
        			}
        		}
        		if (!found) {
        			fillDefault(oldNodes, info);
        		}
        	} else {// 如果node中没有该错误码
        		fillDefault(oldNodes, info);
        	}
        }
        callNumber = CallNumberHelper.getCallNumber();
        message = info.errorMessage;
        // call_number_list is replaced first, because replacing call_number first would leave the
        // text _list after the number.
        message = message.replaceAll("call_number_list", callNumber);
        message = message.replaceAll("call_number", callNumber);
        info.errorMessage = message;
        return info;
    }

    /**
     * Uses literal replace, in the same order as buildErrorInfo; it reads only locals, so it needs
     * no lock.
     */
    public static String replaceCallNumber(String des){
    	String callNumber = CallNumberHelper.getCallNumber();
    	return des.replace("call_number_list", callNumber).replace("call_number", callNumber);
    }
    
    private static void fillDefault(Map<Long, List<ErrorNode>> oldNodes, ErrorInfo info) {
    	// 默认错误码对应的节点
    	List<ErrorNode> list = oldNodes.get(999999999L);
        // If no node is stored under this fallback code, errorMessage is left as it was.
        if (list != null && !list.isEmpty()) {
        	info.errorMessage = list.get(0).getMessage("default");
        }
	}
    
    private static Map<Long, List<ErrorNode>> loadNodes(int filterResourceId) {
        Map<Long, List<ErrorNode>> nodeMap = new HashMap<Long, List<ErrorNode>>();
        ErrorNodeFile nodeFile = ErrorFilterHelper.parseRaw(ErrorNodeFile.class, filterResourceId);
        if (nodeFile != null) {
            for (ErrorNode node : nodeFile.nodes) {
                List<ErrorNode> list = null;
                // Nodes are grouped by code, keeping file order inside each list; a parse failure
                // yields an empty map.
                if (nodeMap.containsKey(node.code)) {
                    list = nodeMap.get(node.code);
                    list.add(node);
                } else {
                    list = new ArrayList<ErrorNode>();
                    list.add(node);
                    nodeMap.put(node.code, list);
                }
            }
        }
        return nodeMap;
    }
}
