/*
 * Loads the diagnosis table once from the diagnose.txt asset, parsed as a JSON array, and looks
 * entries up by trace id to build DiagnoseModel objects. getInstance creates the single instance
 * under a lock, so the first context passed is the one used to read the asset. If the file cannot
 * be read or parsed, the table keeps only the entries read before the failure. buildModel then
 * returns null for every other trace id.
 */
package com.huawei.oneKey;

import android.content.Context;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于一键诊断的辅助类
 *
 */
public class SqmLiteHelp1 {
    /**
     * 标识Log的TAG
     */
    private static final String TAG = "Haplayer_SqmLiteHelp";
    
    /**
     * 一键诊断辅助类单例对象
     */
    private static SqmLiteHelp1 dbHelp;
    
    /**
     * 一键诊断辅助类上下文对象
     */
    private Context context;
    
    /**
     * 定义一个线程锁
     */
    private static final DmpLock sqmInitLock = new DmpLock();
    
    /**
     * 定义一个解码方式
     */
    private static final String MEDIA_INFO_DECODE_STYLE = "1001";
    
    /**
     * json
     */
    private String json = null;
    
    /**
     * 辅助类包含的所有节点，也就是包含错误码信息的节点
     */
    private Map<String, DiagnoseNode> nodes = new HashMap<String, DiagnoseNode>();
   
    /**
     * 构造函数
     * @param context
     * 传入上下文对象,读取一键诊断文件，转换为标准的json，存储所有节点
     */
    private SqmLiteHelp1(Context context) {
        this.context = context;
        // The file is read in the constructor, so it happens once, on the thread of the first
        // getInstance call.
        json = readDiagnoseFile();
        try {
            // Each element must be an object with all seven keys; a missing key or a wrong type
            // throws, and entries already added are kept. An unreadable file gives an empty
            // string, which fails here and leaves the table empty.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobject = (JSONObject) array.get(i);
                DiagnoseNode data = new DiagnoseNode();
                data.traceId = jobject.getString("traceId");
                data.errorCode = jobject.getInt("errorCode");
                data.description = jobject.getString("description");
                data.descriptionEnglish = jobject.getString("descriptionEnglish");
                data.solution = jobject.getString("solution");
                data.solutionEnglish = jobject.getString("solutionEnglish");
                data.status = jobject.getString("status");
                // A later entry with the same traceId replaces the earlier one.
                nodes.put(data.traceId, data);
            }
        } catch (JSONException e) {
            DmpLog.e(TAG, e);
        }
    }

    /**
     * 获取一键诊断调配器的单例方法
     * @param context     建立单例上下文
     * @return 返回单例
     */
    public static SqmLiteHelp1 getInstance(Context context) {
        // The lock makes the null check and the creation one step, so two threads cannot build two
        // instances.
        synchronized (sqmInitLock) {
            if (dbHelp == null) {
                dbHelp = new SqmLiteHelp1(context);
            }
        }
        return dbHelp;
    }

    /**
     * 读取一键诊断文件的Json内容
     * @return  返回一键诊断文件的内容
     */
    private String readDiagnoseFile() {
        StringBuilder buf = new StringBuilder();
        InputStreamReader fin = null;
        try {
        	fin = new InputStreamReader(context.getAssets().open("diagnose.txt"),
                    "UTF-8");
            char[] buffer = new char[8192];
            int len = 0;
            // Reads up to 8192 chars at a time; read returns -1 at the end of the stream, which
            // ends the loop.
            while ((len = fin.read(buffer)) > 0) {
                buf.append(buffer, 0, len);
            }
        } catch (IOException e) {
            DmpLog.e(TAG, e);
        } finally {
            // Closed in finally, so the stream is released after a read error too.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    DmpLog.e(TAG, e);
                }
            }
        }
        return buf.toString();
    }

    /**
     * 根据traceId构建一键诊断信息
     * @param traceId  跟踪标识
     * @param result   具体的错误信息
     * @return 找不到对应节点时返回null
     */
    public synchronized DiagnoseModel buildModel(String traceId, String[] result) {
        // An unknown trace id gives null, and the caller drops that record.
        DiagnoseNode node = nodes.get(traceId);
        if (node != null) {
            return new DiagnoseModel(node, result);
        } else {
            return null;
        }
    }
}
