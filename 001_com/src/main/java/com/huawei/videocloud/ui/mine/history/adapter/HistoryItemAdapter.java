/*
 * Backs the editable watch-history list. Each row shows a poster, a name and watch progress, a
 * checkbox in edit mode, and a delete button revealed by a horizontal swipe. Progress comes from
 * localItemInfo through setVodHistoryProgressText, or from the bookmark's time against the Vod's
 * elapsed seconds. Selection and deletion are reported to the ViewHandler as a Message carrying
 * the ComboBookmark: what 0 for checked, 1 for unchecked, 2 for delete. The fields clickable,
 * downX and upX are shared across all rows; a swipe that reveals the delete button clears
 * clickable, so the click that follows is ignored.
 */
package com.huawei.videocloud.ui.mine.history.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyGridView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.mine.history.view.MyHistoryItemLinearLayout;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 适配器
 */
public final class HistoryItemAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * Receives the selection and delete messages; the adapter does not change bookmarks itself.
     */
    private ViewHandler messageHandler;

    /**
     * Set by the caller; getCount treats null as empty, and getView reads it only for positions
     * below that count.
     */
    public List<ComboBookmark> bookmarks;

    private Context context;

    /**
     * Looked up in the constructor and again on click if it is null.
     */
    private TaskDBHelper downloadDatabase;

    /**
     * Overwritten only when the clicked item has a Vod; otherwise the value from an earlier click
     * stays in place.
     */
    private DownloadRecord downloadRecord;

    /**
     * Reset to true at the start of every getView and cleared when a swipe opens a row's delete
     * button.
     */
    boolean clickable = true;

    /**
     * Public flag toggled by the caller; when true, checkboxes show and swipe handling is skipped.
     */
    public boolean editMode = false;

    /**
     * Forces every visible checkbox on while set; any checkbox click clears it.
     */
    public boolean allSelected = false;

    /**
     * Passed to authoriationBookMarkFirst; stays 0 in this class.
     */
    private int requestCode = 0;

    /**
     * Layout direction captured once at construction; it decides which swipe direction opens the
     * delete button.
     */
    private boolean leftToRight;

    /**
     * Touch coordinates shared by all rows; the row's down and up positions are compared to detect
     * a swipe.
     */
    float downX;

    float upX;

    /**
     * Cached in convertView's tag so recycled rows skip the findViewById calls.
     */
    private static final class ItemViewHolder
    {
        ImageView historyImage = null;

        TextView nameView = null;

        TextView dateView = null;

        CheckBox checkBox = null;

        MyHistoryItemLinearLayout itemLayout;

        ImageView deleteButton;
    }

    public HistoryItemAdapter(Context context, ViewHandler h)
    {
        inflater = LayoutInflater.from(context);
        messageHandler = h;
        this.context = context;

        leftToRight = ViewUtils.isLeftToRight();
        downloadDatabase = TaskDBHelper.getInstance(App.getContext());
    }

    @Override
    public int getCount()
    {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bookmarks == null ? null : bookmarks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        clickable = true;

        final ItemViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.history_gridview_adapter, null);
            holder = new ItemViewHolder();

            holder.historyImage = (ImageView) convertView.findViewById(R.id.history_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.history_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.history_date);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.itemLayout = (MyHistoryItemLinearLayout) convertView
                    .findViewById(R.id.item_all);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_btn);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A recycled row may still be slid open from its previous item, so it is closed before
        // rebinding.
        if (holder.itemLayout.scrollToLeft)
        {
            holder.itemLayout.slide(0);
            holder.itemLayout.setIsScrollToLeft(false);
        }

        if (holder.itemLayout.scrollToRight)
        {
            holder.itemLayout.slide(0);
            holder.itemLayout.setScrollToRight(false);
        }

        // During MyGridView's measuring pass, the row is returned after only the slide reset,
        // skipping content binding and listeners.
        if (parent instanceof MyGridView)
        {
            MyGridView myGridView = (MyGridView) parent;
            if (myGridView.isOnMeasure())
            {
                return convertView;
            }
        }

        // Checkbox state follows allSelected rather than per-item state, so rebinding a row clears
        // any single selection unless all are selected.
        if (editMode)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (allSelected)
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }

        final ComboBookmark item = bookmarks.get(position);
        PlayItemInfo localItemInfo = item.localItemInfo;
        if (null != localItemInfo)
        {
            holder.nameView.setText(localItemInfo.name);
            setVodHistoryProgressText(holder.dateView, localItemInfo);
            String mUrl = localItemInfo.iconUri;
            // A null or empty iconUri leaves the image unloaded.
            if (null != holder && null != holder.historyImage && null != mUrl && !(mUrl.isEmpty()))
            {
                ImageLoader.getImageLoader().loadImage(holder.historyImage, mUrl, R.mipmap.common_750x424_img);  // 这里特殊处理
            }
        }
        else
        {
            final Vod vod = item.myself;
            final Vod parentVod = item.parent;
            if (null != vod)
            {
                VodUtil.getInstance().setHistoryVodName(context, vod, parentVod, holder.nameView);

                TextView textView = holder.dateView;
                if (null == item)
                {
                    textView.setText("");
                }

                if (null != item && null != item.myself)
                {
                    Bookmark bookmark = item.bookmark;
                    if (null != bookmark)
                    {
                        // The update time must render to at least 10 characters before progress is
                        // shown.
                        String time = "" + bookmark.getUpdateTime();
                        // 观看日期
                        if (!time.isEmpty() && time.toCharArray().length >= 10)
                        {
                            ComboBookmark comboBookmark = item;
                            int past = bookmark.getTime();
                            int total = comboBookmark.myself.getElpseSeconds();

                            // remain is passed to TimeFormatUtil.formatTime, but only percent
                            // reaches the text.
                            int remain = total - past;

                            TimeFormatUtil.formatTime(remain);

                            // Integer division rounds down, e.g. 1799 of 1800 s gives 99%; a total
                            // of 0 shows 0%.
                            int percent = total == 0 ? 0 : past * 100 / total;
                            // Exactly 100% shows the watched string instead of a percentage.
                            if (percent == 100)
                            {
                                textView.setText(App.getContext().getResources().getString(R.string.m_watched));
                            }
                            else
                            {
                                String percentStr = String.format(App.getContext().getString(R.string.m_watching),
                                        percent + "%");
                                textView.setText(percentStr);
                            }
                        }
                    }
                }
                else
                {
                    textView.setText("");
                }

                // The image comes from the parent when present, otherwise from the Vod itself.
                Vod media = vod;
                if (null != parentVod)
                {
                    media = parentVod;
                }
                String url = "";
                if ((media.getPicture() != null) && (media.getPicture().getTitle() != null))
                {
                    // Uses the small (S) picture size when a title is present; otherwise url stays
                    // empty.
                    url = media.getPicture().getTitleOfSize(Picture.PictureSize.S);
                }
                UrlImageViewHelper.setUrlDrawable(holder.historyImage, url, R.mipmap.common_750x424_img);
            }
        }

        // The listener is replaced on every bind so it always refers to this position's item.
        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Message message = new Message();
                message.what = 2;
                message.obj = item;
                messageHandler.sendMessage(message);
            }
        });

        // Returning true consumes the up event, so no click fires for a swipe; returning false
        // lets an ordinary tap become a click.
        convertView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (editMode)
                {
                    Logger.w("HistoryItemAdapter", "onTouch: isEidt is false return");
                    return false;
                }

                // A swipe counts only if it moves more than 20 px. Left-to-right, down at 300 and
                // up at 250 gives -50, which slides the row by 200 to show delete; a rightward
                // move of 30 closes it.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    downX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    upX = event.getX();

                    if (leftToRight)
                    {
                        if (upX - downX > 0 && Math.abs(upX - downX) > 20)
                        {
                            holder.itemLayout.slide(0);
                            holder.itemLayout.setIsScrollToLeft(false);
                            clickable = true;
                            return true;
                        }
                        if (upX - downX < 0 && Math.abs(upX - downX) > 20)
                        {
                            if (!holder.itemLayout.scrollToLeft)
                            {
                                holder.itemLayout.slide(200);
                                holder.itemLayout.setIsScrollToLeft(true);
                                clickable = false;
                                return true;
                            }
                        }
                    }
                    else
                    {
                        // In right-to-left layouts the gestures are mirrored: a rightward swipe
                        // opens the row by sliding -200, and a leftward one closes it.
                        if (upX - downX > 0 && Math.abs(upX - downX) > 20)
                        {
                            if (!holder.itemLayout.scrollToRight)
                            {
                                holder.itemLayout.slide(-200);
                                holder.itemLayout.setScrollToRight(true);
                                clickable = false;
                                return true;
                            }
                        }
                        if (upX - downX < 0 && Math.abs(upX - downX) > 20)
                        {
                            holder.itemLayout.slide(0);
                            holder.itemLayout.setScrollToRight(false);
                            clickable = true;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A visible checkbox means edit mode; the click toggles it and reports what 1 when
                // it becomes unchecked, 0 when it becomes checked.
                if (((ItemViewHolder) v.getTag()).checkBox.getVisibility() == View.VISIBLE)
                {
                    allSelected = false;
                    Message message = new Message();
                    if (((ItemViewHolder) v.getTag()).checkBox.isChecked())
                    {
                        ((ItemViewHolder) v.getTag()).checkBox.setChecked(false);
                        message.what = 1;
                    }
                    else
                    {
                        ((ItemViewHolder) v.getTag()).checkBox.setChecked(true);
                        message.what = 0;
                    }
                    message.obj = item;
                    messageHandler.sendMessage(message);
                }
                else
                {
                    // False right after a swipe opened the delete button, so that tap does
                    // nothing.
                    if (clickable)
                    {

                        Vod vod = item.myself;
                        if (null != vod)
                        {
                            if (null == downloadDatabase)
                            {
                                downloadDatabase = TaskDBHelper.getInstance(App.getContext());
                            }
                            downloadRecord = downloadDatabase.getTaskByVodId(vod.getId());
                        }

                        ConnectivityManager connManager = (ConnectivityManager) (context.getApplicationContext())
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A null active network means the device is offline.
                        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

                        // Only a finished download (isDownloaded 1) with no active network goes through
                        // offline playback authorisation; anything else opens the normal detail
                        // page.
                        if (null != downloadRecord && null != downloadRecord.contentId && downloadRecord.isDownloaded == 1
                                && networkInfo == null)
                        {
                            if (vod != null)
                            {
                                VodUtil.getInstance()
                                        .authoriationBookMarkFirst(context, downloadRecord.contentId, vod, requestCode);
                            }
                        }
                        else
                        {
                            VodUtil.getInstance().goToComboBookmarkDetail(context, item, "history", AdjustEventValue.PLAY_FROM_HISTORY);
                        }
                    }
                }

            }

        });

        return convertView;
    }

    /**
     * Writes a percentage from localItemInfo, or empty text when it is null.
     */
    private void setVodHistoryProgressText(TextView dateView, PlayItemInfo localItemInfo)
    {
        if (null != localItemInfo)
        {
            int totalMinutes = 0;
            int pastMinutes = 0;
            totalMinutes = localItemInfo.totalDuration;
            pastMinutes = localItemInfo.position;

            // totalDuration and position are both divided by 1000 before the percentage is taken.
            totalMinutes = totalMinutes / 1000;
            pastMinutes = pastMinutes / 1000;

            // For example 90000 of 120000 gives 90 of 120, which is 75%. Totals under 1000 become
            // 0 and show 0%.
            int percent = totalMinutes == 0 ? 0 : pastMinutes * 100 / totalMinutes;
            if (percent == 100)
            {
                dateView.setText(App.getContext().getResources().getString(R.string.m_watched));
            }
            else
            {
                String percentStr = String
                        .format(App.getContext().getString(R.string.m_watching), percent + "%");
                dateView.setText(percentStr);
            }
        }
        else
        {
            dateView.setText("");
        }
    }

}
