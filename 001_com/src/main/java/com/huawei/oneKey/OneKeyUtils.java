/*
 * Polls the media service for diagnosis records on a background thread and keeps them in a
 * synchronized list held by the single instance. Each record is turned into a DiagnoseModel
 * through the SqmLiteHelp1 table. getInstance must be called first, because it stores the context,
 * client and player id in static fields that the poll thread reads. Each non-empty record is
 * parsed on its own short-lived thread, appended to the list and reported to the one registered
 * listener. Readers get a copy of the list through getDiagnoseList.
 */
package com.huawei.oneKey;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.remoteplayer.RemoteParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 具体实现与服务端的通信的类
 *     1.实现一键诊断信息的存储
 *     2.与服务端实现通信
 *
 */
public class OneKeyUtils {
    /**
     * Log标签
     */
    private static final String TAG = "Haplayer_OneKeyUtils";

    /**
     * 一键诊断的链表
     */
    private List<DiagnoseModel> diagnoseList = Collections.synchronizedList(new ArrayList<DiagnoseModel>());

    /**
     * 辅助一键诊断对象
     */
    private static OneKeyUtils mOneKeyUtils;

    /**
     * 辅助一键诊断上下文对象
     */
    private static Context mContext;

    /**
     * 辅助一键诊断与服务端通信类
     */
    private static ClientBinder mClient;

    /**
     * 播放器ID
     */
    private static int mId;

    /**
     * 是否正在轮询
     */
    private boolean polling = false;

    /**
     * 一键诊断信息的辅助类
     */
    private SqmLiteHelp1 dbHelper;

    /**
     * 定义一个能够监听一键诊断是否变化的接口
     *
     */
    protected static interface OnLogChangeListener {
    	
    	/**
    	 * 监听方法
    	 */
        void onLogChanged();
    }
    /**
     * 一个监听实例
     */
    private OnLogChangeListener logChangeListener;

    /**
     * 构造函数，实现了一些内部实现
     *     1.Log记录
     *     2.获取辅助类单例
     */
    private OneKeyUtils() {
        DmpLog.i(TAG, "OneKeyUtils");
        // The context used here is the one getInstance stored just before construction; later
        // calls with other contexts do not change dbHelper.
        dbHelper = SqmLiteHelp1.getInstance(mContext);
    }

    /**
     * 获取一键诊断消息
     * @return 返回一键诊断信息
     */
    public List<DiagnoseModel> getDiagnoseList() {
        // Returns a copy, so callers can iterate while worker threads keep adding to the shared
        // list.
        List<DiagnoseModel> mList = new ArrayList<DiagnoseModel>();
        mList.addAll(diagnoseList);
        return mList;
    }

    /**
     * 设置一键诊断监听器
     * @param l  监听器
     */
    public void setOnLogChangeListener(OnLogChangeListener l) {
        this.logChangeListener = l;
    }

    /**
     * 创建一个OneKeyUtils单例
     * @param context  一键诊断上下文
     * @param client  与服务通信客户端
     * @param mId  播放器ID
     * @return 返回一单例
     */
    public static OneKeyUtils getInstance(Context context, ClientBinder client, int mId) {
        DmpLog.i(TAG, "getInstance");
        // Set before construction, so the constructor's table load gets this context.
        mContext = context;
        synchronized (OneKeyUtils.class) {
            if (mOneKeyUtils == null) {
                mOneKeyUtils = new OneKeyUtils();
            }
        }
        // Client and id are overwritten on every call, so the poll thread uses whichever were
        // passed last.
        OneKeyUtils.mClient = client;
        OneKeyUtils.mId = mId;
        return mOneKeyUtils;
    }

    volatile Thread pollThread;

    /**
     * 开始轮询一键诊断数据
     */
    public void startPolling() {
        // A thread starts only when none is recorded; stopPolling clears the reference so a later
        // start can create one.
        if (pollThread == null) {
            polling = true;
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The identity check ends an old thread once stopPolling or a new start
                    // replaces pollThread, even if a newer start has set polling back to true.
                    while (polling && pollThread == Thread.currentThread()) {
                        try {
                            RemoteParameter result = mClient.getMediaService().getParameter(mId,
                                    HAGetParam.ONE_KEY_DATA.getValue());
                            DmpLog.i(TAG, "get one key data:" + result);
                            // A null result ends this thread's loop.
                            if (result == null) {
                                break;
                            } else {
                                String data = (String) result.getValue();
                                DmpLog.i(TAG, "data:" + data);
                                if (!TextUtils.isEmpty(data)) {
                                    addLogInfo2(data);
                                }
                                try {
                                    // Pauses 10 ms after each successful read; after a
                                    // RemoteException the loop retries without pausing.
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    DmpLog.e(TAG, "Thread sleep 10 ms "
                                            + "failed ,because :" + e);
                                }
                            }
                        } catch (RemoteException e) {
                            DmpLog.e(TAG, e);
                        }
                    }
                }
            });
            pollThread.start();
        }
    }

    /**
     * 停止一键诊断存储
     */
    public void stopPolling() {
        // The running thread exits after its current read, because it no longer matches
        // pollThread.
        polling = false;
        pollThread = null;
    }

    /**
     * 清空链表
     */
    public void clearList() {
        if (diagnoseList != null) {
            diagnoseList.clear();
        }
    }

    /**
     * 在新线程中将参数dataStr，也就是get到的信息转化为DiagnoseModel类对象，并且加入到链表中
     * @param dataStr getParameter 得到的string包含一键诊断信息
     */
    private void addLogInfo2(final String dataStr) {
        DmpLog.i(TAG, "addLogInfo()1");
        // Each record gets its own thread, so records may be added in a different order from the
        // one they were read in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The '|' is escaped because split takes a regex. The record needs at least three
                // fields: field 1 is the time, field 2 the trace id, and fields 3 on are message
                // arguments.
                String[] result = dataStr.split("\\|");
                String traceId = result[2];
                DiagnoseModel diagnoseModle = dbHelper.buildModel(traceId, result);
                // A record whose trace id is not in the table is dropped without notifying the
                // listener.
                if (diagnoseModle == null) {
                    DmpLog.i(TAG, "diagnoseModle object is null");
                    return;
                }
                DmpLog.i(TAG, "addLogInfo:" + diagnoseModle.toString());
                diagnoseList.add(diagnoseModle);
                // The listener is called on this worker thread, not the UI thread.
                if (logChangeListener != null) {
                    logChangeListener.onLogChanged();
                }
            }
        }).start();

    }
}
