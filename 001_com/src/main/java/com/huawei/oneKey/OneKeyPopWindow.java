/*
 * Shows the collected diagnosis records as a list in a popup centred over an anchor view, in
 * Chinese or English. Tapping a row opens a dialog with the description, solution and time. The
 * popup registers itself as the change listener of the shared OneKeyUtils instance, and start
 * begins polling and schedules a first refresh. Each change callback arrives on a worker thread
 * and posts UPDATA_LIST to a main-looper Handler, which takes a fresh snapshot of the records,
 * notifies the adapter and shows the popup again. stop detaches the listener and drops pending
 * refreshes; close stops polling, clears the shared records only if stop ran first, and dismisses
 * the popup.
 */
package com.huawei.oneKey;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

import java.util.List;

/**
 * 一键诊断存在的PopWindow继承在PopWindow类基础上，实现在AdapterView及OnLogChangeListener
 * 监听器基础上
 *
 */
public class OneKeyPopWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        OneKeyUtils.OnLogChangeListener {
    /**
     * Log标识
     */
    private static final String TAG = "Haplayer_OneKeyPopWindow";

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 目标视图对象
     */
    private View anchorView;

    /**
     * 用于显示一键诊断信息的ListView
     */
    private ListView listView;

    /**
     * 是否停止一键诊断存储数据的标识
     */
    private boolean stopped = false;

 
    /**
     * 中文类型
     */
    private static final int CHINA = 0;

    /**
     * 英语类型
     */
    private static final int ENGLISH = 1;

    /**
     * 一键诊断显示的语言类型
     */
    private int diagnoseType = -1;

    /**
     * 句柄
     */
    private Handler handler;
    /**
     * 更新UI的标识
     */
    private static final int UPDATA_LIST = 0x00;

    /**
     * 包含一键诊断的链表
     */
    private List<DiagnoseModel> diagnoseList;

    /**
     * 存取应该显示的信息的适配器
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; rows are built straight from
            // diagnoseList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Counts the current snapshot, which updateAdapter sets before the adapter is
            // attached.
            return diagnoseList.size();
        }

        /**
         * 根据一键诊断类型判断显示用ListView是显示链表中哪个信息
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            DiagnoseModel diagnose = diagnoseList.get(position);
            String msg = null;
            // For a type other than CHINA or ENGLISH, msg stays null.
            switch (diagnoseType) {
                case CHINA:
                    msg = TextUtils.isEmpty(diagnose.getDetailInfo()) ? "no detail info" : diagnose.getDetailInfo();
                    break;
                case ENGLISH:
                    msg = TextUtils.isEmpty(diagnose.getDetailEnglish()) ? "no detail info" : diagnose.getDetailEnglish();
                    break;
                default:
                    // 如果不为中文或英文，则不处理
                    break;
            }
            tv.setText(msg);
            // 按日志级别设置文字颜色
            switch (diagnose.getLogLevel()) {
                // Colours follow parseLogLevel: 0 (unknown status) is blue, 1 (info) is green, and
                // 2 (warn) and 3 (error) are both red.
                case 0:
                    tv.setTextColor(Color.BLUE);
                    break;
                case 1:
                    tv.setTextColor(Color.GREEN);
                    break;
                case 2:
                    tv.setTextColor(Color.RED);
                    break;
                case 3:
                    // Error text uses an opaque color so it stays visible against the
                    // row.
                    tv.setTextColor(Color.RED);
                    break;
                default:
                    break;
            }

            // The background is opaque white, and the 60% alpha then applies to the whole row,
            // text included.
            view.setBackgroundColor(0xffffffff);
            view.setAlpha(0.6f);
            return view;
        }
    };

    /**
     * 一键诊断辅助对象
     */
    private OneKeyUtils util;

    /**
     * 构造函数:创建一个初始化了的ListView,并且进行适配，显示在View的中央
     * 
     *  @param context    上下文
     *  @param anchor    锚的背景视图
     *  @param mClient    有关远端服务的客户端对象
     *  @param mID    播放器的ID
     *  @param diagnoseType    一键诊断类型
     */
    public OneKeyPopWindow(Context context, View anchor, ClientBinder mClient, int mID, int diagnoseType) {
        // The popup is two thirds of the anchor's size with integer division: a 900x600 anchor
        // gives 900-300 by 600-200, that is 600x400. The anchor must already be laid out, or its
        // size is 0 and so is the popup's.
        super(new ListView(context), anchor.getWidth() - anchor.getWidth() / 3, anchor.getHeight()
                - anchor.getHeight() / 3);
        DmpLog.i(TAG, "OneKeyPopWindow");
        this.diagnoseType = diagnoseType;
        // The content view passed to super is a ListView, so this cast holds.
        listView = (ListView) super.getContentView();
        this.context = context;
        this.anchorView = anchor;
        // The handler is created before the listener is registered, so a callback arriving during
        // setup finds it ready.
        createHandler();
        bindItemClick();

        // OneKeyUtils is a single shared instance, so this replaces any listener set by an earlier
        // popup and updates the shared client and player id.
        util = OneKeyUtils.getInstance(this.context, mClient, mID);
        util.setOnLogChangeListener(this);
        configure();
    }

    /**
     * 判断一键诊断类型是不是中文和英文
     * @return    返回判定结果
     */
    public boolean isTypeValid() {
        if (diagnoseType == CHINA || diagnoseType == ENGLISH) {
            return true;
        }
        return false;
    }

    /**
     * ListView点击事件监听器
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(this);
    }

    /**
     * ListView属性
     *     1.点外面不退出
     *     2.添加动画
     *     3.弹出ListView
     *     4.允许触摸
     *     5.不允许获取屏幕焦点
     */
    private void configure() {
        setOutsideTouchable(false);
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();
        setTouchable(true);
        // Not focusable, so key events keep going to the window behind the popup.
        setFocusable(false);
    }

    
    /**
     * 执行适配，并且更新
     */
    private void updateAdapter() {
        DmpLog.i(TAG, "setAdapter()1");
        // A snapshot is taken before the adapter is attached, so getCount never sees a null list.
        diagnoseList = util.getDiagnoseList();
        listView.setAdapter(adapter);
        DmpLog.i(TAG, "setAdapter()2");
    }

    /**
     * 显示显示的ListView
     */
    private void showWindow() {
        DmpLog.i(TAG, "show");
        if (anchorView != null) {
            // Called on every refresh; each call places the popup centred over the anchor.
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else {
            DmpLog.e(TAG, "show() view is null");
        }
    }

    /**
     * 回调方法，对ListView中选择的某一详细信息单独显示
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDetailDialog(position);
    }

    /**
     * 开始记录一键诊断日志
     */
    public void start() {
        DmpLog.i(TAG, "start");
        // Polling runs on its own thread; no second thread starts if one is already recorded.
        util.startPolling();
        diagnoseList = util.getDiagnoseList();
        updateAdapter();
        // The first refresh comes 100 ms later, and that refresh is what first shows the popup.
        handler.sendEmptyMessageDelayed(UPDATA_LIST, 100);
    }

    /**
     * 创建信息处理函数
     */
    private void createHandler() {
        // Bound to the main looper because onLogChanged is called from OneKeyUtils worker threads,
        // and views may only be touched on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATA_LIST:
                        // Replacing the field with a new copy before notifyDataSetChanged keeps
                        // the list the adapter reads stable between refreshes.
                        diagnoseList = util.getDiagnoseList();
                        if (diagnoseList != null) {
                            DmpLog.d(TAG, "present list size is :" + diagnoseList.size());
                            refreshView();
                        }
                        return;
                }
            }
        };
    }

    /**
     * 更新ListView视图
     */
    public void refreshView() {
        DmpLog.i(TAG, "updataView()");
        adapter.notifyDataSetChanged();
        listView.requestLayout();
        showWindow();
    }

    /**
     * 停止收集一键诊断信息
     */
    public void stop() {

        stopped = true;

        // Records still arrive in OneKeyUtils while polling runs, but from here on no refresh is
        // posted.
        util.setOnLogChangeListener(null);
        // Drops refreshes already queued so that none runs after stop.
        handler.removeMessages(UPDATA_LIST);
    }


    /**
     * 关闭界面
     *     1.停止收集一键诊断信息
     *     2.清空之前的所有一键诊断信息
     *     3.关闭ListView视图
     */
    public void close() {
        // Polling stops in every case. Without a prior stop, the listener stays registered and the
        // records stay in the shared OneKeyUtils for the next popup.
        util.stopPolling();

        if (stopped) {
            util.setOnLogChangeListener(null);
            util.clearList();
        }
        dismiss();
    }

    /**
     * 一键诊断容器
     * @param position
     *     一键诊断信息的坐标
     * @return
     *     包含这些信息的容器
     */
    private View createItemView(final int position) {
        // Without a context this returns null, and showDetailDialog then logs and shows nothing.
        if (context == null) {
            return null;
        }
        final DiagnoseModel diagnose = diagnoseList.get(position);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        layout.setAlpha(0.7f);
        // One params object is shared by all three text views, giving each a 5-pixel margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);

        TextView tvDetail = new TextView(context);
        TextView tvSolution = new TextView(context);
        TextView tvTime = new TextView(context);

        // Uses the same language rule as the list rows; for another type, detail and solution stay
        // empty and only the time shows.
        switch (diagnoseType) {
            case CHINA:
                tvDetail.setText(diagnose.getDetailInfo());
                tvSolution.setText(diagnose.getSolution());
                break;
            case ENGLISH:
                tvDetail.setText(diagnose.getDetailEnglish());
                tvSolution.setText(diagnose.getSolutionEnglish());
                break;
            default:
                break;
        }

        tvTime.setText(diagnose.getTime());

        tvDetail.setLayoutParams(lp);
        tvSolution.setLayoutParams(lp);
        tvTime.setLayoutParams(lp);

        tvDetail.setTextColor(Color.MAGENTA);
        tvSolution.setTextColor(Color.MAGENTA);
        tvTime.setTextColor(Color.MAGENTA);

        tvDetail.setTextSize(15);
        tvSolution.setTextSize(15);
        tvTime.setTextSize(15);
        layout.addView(tvDetail);
        layout.addView(tvSolution);
        layout.addView(tvTime);
        return layout;
    }

    /**
     * 显示一键诊断信息更详细的信息
     * @param position
     *     具体信息
     */
    private void showDetailDialog(int position) {
        View detailView = createItemView(position);
        if (detailView == null) {
            DmpLog.i(TAG, "showDialogInfo() create view failed");
            return;
        }
        // The dialog has no buttons, so it closes through the platform's cancel actions, such as
        // back or a tap outside.
        new AlertDialog.Builder(context)
        .setView(detailView)
        .show();
    }

    /**
     * 一键诊断信息改变的回调方法
     */
    @Override
    public void onLogChanged() {
        // Runs on a OneKeyUtils worker thread, so it only posts to the main-thread handler.
        handler.sendEmptyMessage(UPDATA_LIST);
    }
}
