/*
 * Shows the user's downloads as a grid of posters: an optional first "downloading" tile, then one
 * tile for each finished download. fetchData takes the tasks from DownloadTaskManager and has
 * VodUtil sort them into downloading, finished and pending lists. It also sets hasDownloading,
 * which shifts every finished item by one position in binding, counting and click handling. One
 * Handler and Runnable re-run fetchData every five seconds, and the RecyclerView attach and detach
 * callbacks start and cancel that loop. Clicking the first tile opens the downloading sub-view;
 * clicking a finished item opens the downloaded sub-view or starts offline playback.
 */
package com.huawei.videocloud.ui.mine.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click listener for every item view it creates; each view carries its
 * bound position as a tag.
 */
public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> implements View.OnClickListener
{
    private static final String TAG = "DownloadAdapter";

    /**
     * Snapshot of the manager's tasks, cleared and refilled on every fetchData.
     */
    private List<DownloadTask> allTasks = new ArrayList<DownloadTask>();

    /**
     * Filled by VodUtil.updateDownloadData; only its first record is shown, as the downloading
     * tile.
     */
    private List<DownloadRecord> downloadingTasks = new ArrayList<DownloadRecord>();

    /**
     * Finished records; they back every tile except the downloading one.
     */
    private List<DownloadRecord> downloadedTasks = new ArrayList<DownloadRecord>();

    private List<DownloadRecord> pendingTasks = new ArrayList<DownloadRecord>();

    private Context context;

    /**
     * Set from downloadingTasks after each fetch; while true, position 0 is the downloading tile
     * and finished records start at position 1.
     */
    private boolean hasDownloading = false;

    /**
     * Created lazily in fetchData, which the constructor calls, so it exists before any attach
     * callback touches it.
     */
    private Handler handler;

    /**
     * Runs fetchData again, which reposts itself, forming the periodic refresh loop.
     */
    private Runnable refreshRunnable;

    public DownloadAdapter(Context context)
    {
        this.context = context;
        // Loads the lists and creates the handler and runnable that the attach callbacks later
        // use.
        fetchData();
    }

    final void fetchData()
    {
        Logger.d(TAG, "fetchData start.");

        // Each list is cleared before refilling so that repeated refreshes do not pile up
        // duplicates.
        allTasks.clear();
        allTasks.addAll(DownloadTaskManager.getInstance().getAllTasks(false));

        downloadingTasks.clear();
        downloadedTasks.clear();
        pendingTasks.clear();

        VodUtil.getInstance()
                .updateDownloadData(allTasks, pendingTasks, downloadedTasks, downloadingTasks, pendingTasks);
        hasDownloading = downloadingTasks.size() > 0;

        // Runs after the lists and hasDownloading are updated, so item count and bindings match
        // the new data.
        notifyDataSetChanged();

        if (null == handler)
        {
            handler = new Handler();
        }

        if (null == refreshRunnable)
        {
            refreshRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    fetchData();
                }
            };
        }

        // Any pending run is dropped first so only one chain exists; the runnable calls fetchData,
        // which posts again, so after the first call this keeps repeating every five seconds.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 5000);
    }

    /**
     * Listens to the RecyclerView's own window attachment: the loop stops while the view is
     * off-window and restarts with a fresh five-second delay when it returns.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener()
    {
        @Override
        public void onViewAttachedToWindow(View v)
        {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 5000);
        }

        @Override
        public void onViewDetachedFromWindow(View v)
        {
            handler.removeCallbacks(refreshRunnable);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // Window attach and detach of the RecyclerView now also control the loop, in addition to
        // adapter attach and detach.
        recyclerView.addOnAttachStateChangeListener(attachListener);
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 5000);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering and cancelling here keeps a detached adapter from refreshing in the
        // background.
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_preview, null);
        DownloadViewHolder viewHolder = new DownloadViewHolder(view);
        // Every item shares this listener; onClick works out the item from the view's tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position)
    {
        // With a download in progress, position 0 maps to downloadingTasks[0] and position n to
        // downloadedTasks[n-1]. For example, 3 finished items give 4 tiles, and position 2 shows
        // downloadedTasks.get(1).
        if (hasDownloading)
        {
            DownloadRecord departmentDownloading = downloadingTasks.get(0);
            String posterUri = departmentDownloading.posterUri;
            if (0 == position)
            {
                holder.nameView.setText(departmentDownloading.name);
                UrlImageViewHelper.setUrlDrawable(holder.posterView, posterUri, R.mipmap.common_256x256_img);
                // "0" is not "1", so the downloading tile never shows the series flag.
                showSeriesFlag("0", holder);
                // INVISIBLE keeps the poster's layout space while the downloading icon is shown in
                // its place.
                holder.posterView.setVisibility(View.INVISIBLE);
                holder.downloadingIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Guards against a position past the finished list, leaving the holder unchanged.
                if (downloadedTasks.size() <= position - 1)
                {
                    Logger.w(TAG, "onBindViewHolder, position is not in downloadedTaskList return. ");
                    return;
                }
                DownloadRecord departmentDownloaded = downloadedTasks.get(position - 1);
                String url = departmentDownloaded.posterUri;
                holder.nameView.setText(departmentDownloaded.name);
                UrlImageViewHelper.setUrlDrawable(holder.posterView, url, R.mipmap.common_256x256_img);
                showSeriesFlag(departmentDownloaded.taskType, holder);
                holder.posterView.setVisibility(View.VISIBLE);
                holder.downloadingIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            // Recycled holders may come from the downloading tile, so visibility is reset here.
            holder.posterView.setVisibility(View.VISIBLE);
            holder.downloadingIcon.setVisibility(View.GONE);

            String posterUrl = "";
            String vodName = "";
            String vodType = "";
            // Without a download in progress, positions map one-to-one onto downloadedTasks.
            DownloadRecord downloadTaskBean = downloadedTasks.get(position);
            if (null != downloadTaskBean)
            {
                posterUrl = downloadTaskBean.posterUri;
                vodName = downloadTaskBean.name;
                vodType = downloadTaskBean.taskType;
            }
            showSeriesFlag(vodType, holder);
            Logger.d(TAG,
                    "Download task at position of " + position + " ,and posterUrl is : " + posterUrl + " vodName is : "
                            + vodName);
            UrlImageViewHelper.setUrlDrawable(holder.posterView, posterUrl, R.mipmap.common_256x256_img);
            holder.nameView.setText(vodName);
        }

        // onClick reads this tag back to find the clicked record.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        int itemCount;
        if (hasDownloading)
        {
            // The extra slot is the downloading tile.
            itemCount = downloadedTasks.size() + 1;
        }
        else
        {
            itemCount = downloadedTasks.size();
        }
        Logger.d(TAG, "itemCount is : " + itemCount);
        return itemCount;
    }

    @Override
    public void onClick(View view)
    {
        int position = (int) view.getTag();

        if (hasDownloading)
        {

            // Uses the same offset as onBindViewHolder so the click matches the tile shown.
            if (position == 0)
            {
                Intent intent = DownloadActivity.createIntent(context, "type_sub_view_downloading", null);
                context.startActivity(intent);
            }
            else
            {
                DownloadRecord departmentDownloaded = downloadedTasks.get(position - 1);
                // fatherVodName is passed as the third argument, which playOfflineVod hands to the
                // downloaded sub-view.
                playOfflineVod(departmentDownloaded.contentId, departmentDownloaded.taskType, departmentDownloaded.fatherVodName);

            }
        }
        else
        {
            DownloadRecord departmentDownloaded = downloadedTasks.get(position);
            playOfflineVod(departmentDownloaded.contentId, departmentDownloaded.taskType, departmentDownloaded.fatherVodName);
        }
    }

    final class DownloadViewHolder extends RecyclerView.ViewHolder
    {
        ImageView seriesFlag;

        ImageView downloadingIcon;

        ImageView posterView;

        TextView nameView;

        public DownloadViewHolder(View itemView)
        {
            super(itemView);
            seriesFlag = (ImageView) itemView.findViewById(R.id.series_poster_top);
            downloadingIcon = (ImageView) itemView.findViewById(R.id.isDownloading);
            posterView = (ImageView) itemView.findViewById(R.id.poster);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Only the value "1" shows the flag; any other value, including null, hides it and keeps its
     * space.
     */
    private static void showSeriesFlag(String vodType, DownloadViewHolder holder)
    {
        if (null == holder)
        {
            Logger.w(TAG, "showSeriesFlag: holder is null return");
            return;
        }

        if ("1".equals(vodType))
        {
            holder.seriesFlag.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.seriesFlag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reused across clicks; each playback overwrites its fields before launching.
     */
    private Playable playable;

    private void playOfflineVod(String vodId, String vodType, String uri)
    {
        // Task types "1" and "2" open the downloaded sub-view for the given name instead of
        // playing directly.
        if ("1".equals(vodType) || "2".equals(vodType))
        {
            Intent intent = DownloadActivity.createIntent(context, "type_sub_view_downloaded", uri);
            context.startActivity(intent);
            return;
        }

        // Resets the player's start-time tracking before a new offline playback is prepared.
        PlayerCore.setStartTime(System.currentTimeMillis());
        PlayerCore.resetFirstPlayTime();
        if (null == playable)
        {
            playable = new Playable();
        }
        playable.videoType = VideoEnum.VOD;
        playable.sourceId = "offline://" + vodId;
        playable.offline = true;
        playable.autoPlay = true;

        DownloadTask task = DownloadTaskManager.getInstance().getTask(vodId);
        if (null != task)
        {
            Vod vod = VodUtil.getInstance().getDownloadVod(task);
            // Any father id other than "NA_FATEHER_ID" turns the playable into a series and
            // attaches the parent Vod as pairedVod.
            if (!"NA_FATEHER_ID".equals(task.mFatherVodId))
            {
                Vod parent = VodUtil.getInstance().getDownloadFatherVod(task, vod);
                playable.videoType = VideoEnum.SERIES;
                playable.pairedVod = parent;
            }
            playable.vod = vod;
        }
        else
        {
            // With no task found, the preference lookup below runs with a null key.
            vodId = null;
        }

        // A stored "isGone-false" leads to no action, "isGone-not-exist" shows the off-shelf
        // toast, and any other value, including "isGone-true", opens the full-screen player.
        String canBePlayTag = PreferenceHelper.getString(vodId, "isGone-true");
        if (!"isGone-false".equals(canBePlayTag))
        {
            if ("isGone-not-exist".equals(canBePlayTag))
            {
                ToastUtil.showToast(context, R.string.m_detail_off_shelf);
            }
            else
            {
                Intent intent = new Intent(context, PlayerFullActivity.class);
                intent.putExtra("Playable", playable);
                intent.putExtra("finish", true);
                context.startActivity(intent);
            }
        }
    }
}
