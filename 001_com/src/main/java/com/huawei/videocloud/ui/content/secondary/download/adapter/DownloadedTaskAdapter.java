/*
 * Keeps three source lists (downloaded, downloading, episodes) that updateData copies in, and
 * derives from them the visible rows for the current view type in buildRows. getView binds each
 * row, and a tap goes to toggle in select mode or to open otherwise. open can move into a sub view
 * in place by changing viewType and rebuilding rows from the lists already held, without new data
 * from the owner. The selection lives in selectedItems and allSelected and follows the row keys of
 * keyOf. Until updateData has run, rows is empty and the list shows nothing.
 */
package com.huawei.videocloud.ui.content.secondary.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.vc.telenor.service.DownloadNotificationService;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadInfoTask;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download list (MyDownloadFragment), in one of three views:
 * <ul>
 * <li>"type_view_download": a "downloading" row standing for every unfinished task (when there
 * is one), then the finished movies and series;</li>
 * <li>"type_sub_view_downloading": the unfinished tasks with their progress; a tap pauses or
 * resumes one;</li>
 * <li>"type_sub_view_downloaded": the finished episodes of the series named by keyword.</li>
 * </ul>
 * Selections are told to the fragment's handler: message 0 selects and 1 deselects msg.obj, with
 * arg1 11 for the "downloading" row, 13 for a top view row (a series selects its episodes) and 14
 * for a sub view row; message 8 selects every task, 9 refreshes the buttons and 100 opens a
 * series (obj: its name).
 */
public final class DownloadedTaskAdapter extends BaseAdapter {
    private static final String TAG = "DownloadedTaskAdapter";

    private static final String VIEW_DOWNLOAD = "type_view_download";

    private static final String VIEW_DOWNLOADING = "type_sub_view_downloading";

    private static final String VIEW_DOWNLOADED = "type_sub_view_downloaded";

    /**
     * Selection key of the "downloading" row.
     */
    private static final String DOWNLOADING_ROW = "downloading";

    /**
     * True on a sub view, where back returns to the top view.
     */
    public boolean editable;

    /**
     * Read on each bind and each tap: true shows the check boxes and makes a tap toggle the row
     * instead of opening it.
     */
    public boolean selectMode;

    /**
     * Set by selectAll and recomputed by toggle as whether the selection count equals the row
     * count.
     */
    public boolean allSelected;

    /**
     * The series whose episodes "type_sub_view_downloaded" shows.
     */
    public String keyword = "";

    /**
     * Keys of the selected rows: content ids, or DOWNLOADING_ROW.
     */
    public List<String> selectedItems = new ArrayList<String>();

    /**
     * open changes it in place when the user enters a sub view, so it can differ from the type
     * last passed to updateData.
     */
    private String viewType = VIEW_DOWNLOAD;

    private final Context context;

    private final ViewHandler handler;

    /**
     * The rows currently shown; list positions index this list, and buildRows rebuilds it from the
     * three lists below.
     */
    private final List<DownloadRecord> rows = new ArrayList<DownloadRecord>();

    private final List<DownloadRecord> downloaded = new ArrayList<DownloadRecord>();

    private final List<DownloadRecord> downloading = new ArrayList<DownloadRecord>();

    private final List<DownloadRecord> episodes = new ArrayList<DownloadRecord>();

    /**
     * Whether row 0 of the top view is the "downloading" row.
     */
    private boolean hasDownloadingRow;

    public DownloadedTaskAdapter(Context context, ViewHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * @param downloadedList  finished movies and series
     * @param downloadingList unfinished tasks
     * @param episodeList     finished episodes
     * @param type            the view to show (null: the top view)
     * @param word            the series of "type_sub_view_downloaded"
     */
    public void updateData(List<DownloadRecord> downloadedList, List<DownloadRecord> downloadingList,
            List<DownloadRecord> episodeList, String type, String word) {
        // addAll copies the elements into the adapter's own lists, so the caller's lists may
        // change later without changing the rows; a null list throws from addAll.
        downloaded.clear();
        downloaded.addAll(downloadedList);
        downloading.clear();
        downloading.addAll(downloadingList);
        episodes.clear();
        episodes.addAll(episodeList);
        // A null type means the top view, where editable becomes false.
        viewType = null == type ? VIEW_DOWNLOAD : type;
        keyword = null == word ? "" : word;
        editable = !VIEW_DOWNLOAD.equals(viewType);
        // No notifyDataSetChanged is called here, so the owner has to notify for the list to
        // redraw.
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        hasDownloadingRow = false;
        if (VIEW_DOWNLOADING.equals(viewType)) {
            rows.addAll(downloading);
        } else if (VIEW_DOWNLOADED.equals(viewType)) {
            // Only episodes whose fatherVodName equals the keyword are kept; keyword is never null
            // after updateData, and a record with a null father name is skipped.
            for (DownloadRecord record : episodes) {
                if (keyword.equals(record.fatherVodName)) {
                    rows.add(record);
                }
            }
        } else {
            // One record stands for all unfinished tasks: with 3 downloading and 4 downloaded the
            // top view has 5 rows, row 0 shows downloading.get(0)'s poster and a task count of 3.
            hasDownloadingRow = !downloading.isEmpty();
            if (hasDownloadingRow) {
                rows.add(downloading.get(0));
            }
            rows.addAll(downloaded);
        }
    }

    /**
     * Selects (or clears) every row and tells the fragment.
     */
    public void selectAll(boolean select) {
        // The selection is cleared first; with select false the method stops there and sends no
        // message.
        allSelected = select;
        selectedItems.clear();
        if (!select) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            selectedItems.add(keyOf(i));
        }
        // The top view sends one message 8, the downloading view one message 0 with arg1 11 and no
        // record for all its tasks, and the episode view one message 0 with arg1 14 per row.
        if (VIEW_DOWNLOAD.equals(viewType)) {
            handler.sendEmptyMessage(8);
        } else if (VIEW_DOWNLOADING.equals(viewType)) {
            handler.sendMessage(handler.obtainMessage(0, 11, 0, null));
        } else {
            for (DownloadRecord record : rows) {
                handler.sendMessage(handler.obtainMessage(0, 14, 0, record));
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isDownloadingRow(int position) {
        // Always false on a sub view, because buildRows resets hasDownloadingRow before it is set
        // again for the top view only.
        return hasDownloadingRow && 0 == position;
    }

    private String keyOf(int position) {
        // The fixed key of the downloading row cannot be confused with a content id, so selecting
        // it does not mark a finished row.
        return isDownloadingRow(position) ? DOWNLOADING_ROW : rows.get(position).contentId;
    }

    private static boolean isSeries(DownloadRecord record) {
        // A row counts as a series only when its taskType is "1" or "2" and its name equals its
        // father name; such a row on the top view opens the episode view.
        return ("1".equals(record.taskType) || "2".equals(record.taskType)) && record.name != null
                && record.name.equals(record.fatherVodName);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false);
            holder = new ViewHolder();
            holder.check = (ImageView) convertView.findViewById(R.id.download_item_check);
            holder.poster = (ImageView) convertView.findViewById(R.id.download_item_poster);
            holder.name = (TextView) convertView.findViewById(R.id.download_item_name);
            holder.info = (TextView) convertView.findViewById(R.id.download_item_info);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.download_item_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadRecord record = rows.get(position);
        // Check box visibility and image are set on every bind because a reused convertView still
        // shows the state of its last row.
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(selectedItems.contains(keyOf(position)) ? R.mipmap.download_checked
                : R.mipmap.download_unchecked);
        UrlImageViewHelper.setUrlDrawable(holder.poster, record.posterUri, R.mipmap.common_256x256_img);

        if (isDownloadingRow(position)) {
            holder.name.setText(R.string.m_downloading);
            holder.info.setText(context.getString(R.string.m_download_task_count, downloading.size()));
            holder.progress.setVisibility(View.GONE);
        } else if (VIEW_DOWNLOADING.equals(viewType)) {
            holder.name.setText(record.name);
            holder.info.setText(statusText(record));
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress(record.progress);
        } else {
            // On the episode view the name is the episode number formatted by m_download_episode;
            // on the top view it is the record's name.
            holder.name.setText(VIEW_DOWNLOADED.equals(viewType)
                    ? context.getString(R.string.m_download_episode, record.sitcomNumber) : record.name);
            holder.info.setText(Formatter.formatFileSize(context, record.totalSize));
            holder.progress.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that a reused view acts on the position it shows
        // now, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggle(position);
                } else {
                    open(position);
                }
            }
        });
        return convertView;
    }

    private String statusText(DownloadRecord record) {
        // Status 0 shows progress and speed, 1 paused, 2 waiting; every other status, 4 and 5
        // included, reads as failed.
        switch (record.status) {
            case 0:
                return context.getString(R.string.m_download_progress, record.progress,
                        Formatter.formatFileSize(context, record.speed));
            case 1:
                return context.getString(R.string.m_download_paused);
            case 2:
                return context.getString(R.string.m_download_waiting);
            default:
                return context.getString(R.string.m_download_failed);
        }
    }

    private void toggle(int position) {
        DownloadRecord record = rows.get(position);
        // The downloading row gives 11, any other top view row 13 and a sub view row 14.
        int action = isDownloadingRow(position) ? 11 : (VIEW_DOWNLOAD.equals(viewType) ? 13 : 14);
        String key = keyOf(position);
        // remove returns true when the key was selected, so a single call both tests and
        // deselects.
        if (selectedItems.remove(key)) {
            handler.sendMessage(handler.obtainMessage(1, action, 0, record));
        } else {
            selectedItems.add(key);
            handler.sendMessage(handler.obtainMessage(0, action, 0, record));
        }
        allSelected = selectedItems.size() == rows.size();
        notifyDataSetChanged();
    }

    private void open(int position) {
        DownloadRecord record = rows.get(position);
        // Switches to the downloading view in place and sends message 9 so the fragment updates
        // its buttons.
        if (isDownloadingRow(position)) {
            viewType = VIEW_DOWNLOADING;
            editable = true;
            buildRows();
            notifyDataSetChanged();
            handler.sendEmptyMessage(9);
        } else if (VIEW_DOWNLOAD.equals(viewType) && isSeries(record)) {
            // Switches to the episode view filtered by the series' father name and sends that name
            // with message 100.
            viewType = VIEW_DOWNLOADED;
            keyword = record.fatherVodName;
            editable = true;
            buildRows();
            notifyDataSetChanged();
            handler.sendMessage(handler.obtainMessage(100, record.fatherVodName));
        } else if (VIEW_DOWNLOADING.equals(viewType)) {
            // On the downloading view a tap changes the task's state, then message 2 is sent to
            // the fragment.
            switchState(record);
            handler.sendEmptyMessage(2);
        } else if (null != record.downloadTask) {
            // A finished movie or episode plays from its file.
            Vod vod = VodUtil.getInstance().getDownloadVod(record.downloadTask);
            VodUtil.getInstance().authoriationBookMarkFirst(context, record.contentId, vod, 0);
        }
    }

    /**
     * Pauses a running or waiting task, resumes a paused or failed one, and starts again a task
     * the engine does not know (status 5).
     */
    private void switchState(DownloadRecord record) {
        Logger.d(TAG, "switchState, status " + record.status + " of " + record.contentId);
        switch (record.status) {
            case 0:
            case 2:
                DownloadTaskManager.getDownloadManager().pauseDownload(record.contentId);
                break;
            case 1:
            case 4:
                DownloadTaskManager.getDownloadManager().resumeDownload(record.contentId);
                // After a resume the notification service is started again.
                context.startService(new Intent(context, DownloadNotificationService.class));
                break;
            case 5:
                DownloadTask task = record.downloadTask;
                // A task without a url is left as it is: nothing is started.
                if (null != task && null != task.url) {
                    Vod vod = VodUtil.getInstance().getDownloadVod(task);
                    // Unless the task's father id is the "NA_FATEHER_ID" marker, a one-item father
                    // list carries the series id and name into the new download.
                    if (!"NA_FATEHER_ID".equals(task.mFatherVodId)) {
                        Sitcom father = new Sitcom();
                        father.setVodid(task.mFatherVodId);
                        father.setName(task.mFatherVodName);
                        List<Sitcom> fathers = new ArrayList<Sitcom>();
                        fathers.add(father);
                        vod.setFatherVodList(fathers);
                    }
                    // The task starts the download again for the stored url and definition.
                    new DownloadInfoTask(context, task.url, task.definition, vod).execute("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created once per inflated row view and stored as its tag, so getView finds the child views
     * without looking them up again.
     */
    private static final class ViewHolder {
        ImageView check;
        ImageView poster;
        TextView name;
        TextView info;
        ProgressBar progress;
    }
}
