/*
 * Picks at most one promotional Vas entry from a list of video data and opens an alert activity
 * for it. It records each shown id with today's date in the "vas" database table. addBannerData
 * keeps entries whose "showType" extension is "1" or "2". processVasData then checks that the
 * context is an Activity and that neither the gift product nor the upgrade dialog is showing. An
 * entry is shown only when recording it changes the table, which limits each id to one alert per
 * day. Once the shared hasShowAlter flag is set, it stops all further processing for the life of
 * the singleton.
 */
package com.huawei.videocloud.ui.content.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.db.impl.VasDBHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.main.AlertTipsAttendActivity;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.Vas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WelfareAlterHelper {
    private static final String TAG = "WelfareAlterHelper";
    /**
     * Created lazily with double-checked locking; volatile makes a thread that skips the lock see
     * a fully constructed instance.
     */
    private static volatile WelfareAlterHelper sInstance;
    /**
     * Set when an alert is started, and nothing here clears it, so every later addBannerData call
     * returns at once.
     */
    private boolean hasShowAlter;
    private static final String ALERT_AND_BANNER = "2";
    private static final String ONLY_ALERT = "1";

    private WelfareAlterHelper() {

    }

    public static WelfareAlterHelper getInstance() {
        if (sInstance == null) {
            synchronized (WelfareAlterHelper.class) {
                if (sInstance == null) {
                    sInstance = new WelfareAlterHelper();
                }
            }
        }
        return sInstance;
    }

    public void addBannerData(Context context, List<BaseVideoData> datas) {
        Logger.i(TAG, "addBannerData: ");
        if (hasShowAlter) {
            Logger.i(TAG, "addData: had alter dialog return");
            return;
        }

        List<Vas> vasList = new ArrayList<>();

        // An empty list reaches processVasData and returns there.
        for (BaseVideoData data : datas) {
            if ((Object) data instanceof Vas) {
                Logger.i(TAG, "addBannerData: is Vas data");
                Vas vas = (Vas) (Object) data;
                List<NamedParameter> nameParameterList = vas.getExtensionInfo();
                if (ArrayUtils.isEmpty(nameParameterList)) {
                    Logger.i(TAG, "addBannerData: nameParameterList is emtpy");
                    continue;
                }
                // Each qualifying showType parameter adds the same Vas again, so an entry with two
                // such parameters appears twice in vasList; the second copy then finds its id
                // already stored for today.
                for (NamedParameter namedParameter : nameParameterList) {
                    Logger.i(TAG, "addBannerData: " + namedParameter.getKey());
                    if (!"showType".equals(namedParameter.getKey())) {
                        Logger.i(TAG, "processBannerData: key is showType");
                        continue;
                    }
                    String value = namedParameter.getValue();

                    // 1 表示仅激活弹框， 2 表示kv图和激活弹框都增加
                    if (ONLY_ALERT.equals(value) || ALERT_AND_BANNER.equals(value)) {
                        vasList.add(vas);
                    }
                }
            }
        }
        processVasData(context, vasList);
    }

    private void processVasData(Context context, List<Vas> vasList) {
        Logger.i(TAG, "processVasData: ");
        if (ArrayUtils.isEmpty(vasList)) {
            Logger.i(TAG, "addVasData: vas list is empty return");
            return;
        }

        if (!(context instanceof Activity)) {
            Logger.i(TAG, "processVasData: mcontext is not activity return");
            return;
        }

        // Assumes the Activity's Application is App, otherwise this cast throws
        // ClassCastException.
        App app = (App) ((Activity) context).getApplication();
        if (app.getGiftProductDialogShow()) {
            Logger.i(TAG, "processVasData: gift product dialog is showing return");
            return;
        }

        if (app.isShowUpgradeDialog()) {
            Logger.i(TAG, "processVasData: upgrade dialog is showing return");
            return;
        }

        for (Vas vas : vasList) {

            // 本地缓存vas id，判断，跟更新日期
            String vasId = vas.getId();
            VasDBHelper helper = VasDBHelper.getInstance(context);
            boolean isInsertOrUpdate;
            if (TextUtils.isEmpty(vasId)) {
                Logger.d("VasDBHelper", "VasId is empty");
                isInsertOrUpdate = false;
            } else {
                // The day key is an eight-digit year-month-day string in the default time zone, so
                // a new calendar day makes every stored id eligible again.
                String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
                ContentValues values = new ContentValues();
                values.put("vasId", vasId);
                values.put("time", date);
                // Reads every row of the table; the cursor feeds checkVasStatus and also supplies
                // the row count and the first row for trimming.
                Cursor cursor = helper.database.query("vas", null, null, null, null, null, null);
                long rows = 0L;
                if (cursor != null) {
                    int count = cursor.getCount();
                    VasDBHelper.VASSTATUS status = VasDBHelper.checkVasStatus(cursor, vasId, date);
                    switch (status) {
                        // Already recorded today, so rows stays 0 and this entry shows no alert;
                        // the loop moves on to the next one.
                        case VAS_EXIST_SAME:
                            rows = 0L;
                            Logger.d("VasDBHelper", "VasId already store");
                            break;
                        // Recorded on an earlier day, so the stored date is refreshed; one updated
                        // row makes rows 1, which shows the alert.
                        case VAS_EXIST_DATE_DIFFERENT:
                            rows = helper.database.update("vas", values, "vasId=?", new String[]{vasId});
                            Logger.d("VasDBHelper",
                                    "count=" + count + "isInsertOrUpdate=" + rows + "Upgrade  data success");
                            break;
                        case VAS_NOT_EXIST:
                            rows = helper.database.insert("vas", null, values);
                            // keep at most 20 entries: drop the oldest one
                            if (count >= 20) {
                                // The count is taken before the insert. With 20 rows stored, the
                                // insert makes 21, and deleting the first row of the earlier
                                // cursor brings it back to 20. rows then holds the delete count
                                // instead of the insert result.
                                cursor.moveToFirst();
                                String oldestId = cursor.getString(cursor.getColumnIndexOrThrow("vasId"));
                                rows = helper.database.delete("vas", "vasId=?", new String[]{oldestId});
                            }
                            break;
                        default:
                            break;
                    }
                    cursor.close();
                }
                // A null cursor leaves rows at 0, so the entry is skipped.
                isInsertOrUpdate = rows > 0L;
            }
            // The first entry that changed the table wins; the break leaves any remaining entries
            // unrecorded.
            if (isInsertOrUpdate) {
                AlertTipsAttendActivity.start(context, vas);

                hasShowAlter = true;
                break;
            } else {
                Logger.i(TAG, "processVasData: no need show dialog");
            }

        }
    }
}
