/*
 * Feeds a favorites list with one row per Vod and runs a multi-select edit mode for deleting
 * favorites. The owner fills rows with setVods, and getView reuses row views through a holder,
 * fills them in initItemData and rebinds their click handlers on every call. A long press sets the
 * shared editMode flag and selects that row; after that, taps toggle ids in checkedIds instead of
 * opening the detail page. deleteSelected passes the selected ids to the mine service, and the
 * EditListener receives both the delete result and each selection change.
 */
package com.huawei.videocloud.ui.mine.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表适配器
 */
public final class FavoriteAdapter extends BaseAdapter {
    private static final String TAG = "FavoriteAdapter";

    /**
     * Backing list in display order; getCount, getView and the click handlers all index it by
     * position.
     */
    public List<Vod> vods = new ArrayList<>();

    private Context context;

    /**
     * 选中的vod id
     */
    public Map<String, Boolean> checkedIds = new HashMap<>();

    /**
     * 是否是编辑模式
     */
    public boolean editMode = false;

    /**
     * Looked up lazily by requestRemove on the first delete and reused for later ones.
     */
    private IServiceMine service;

    /**
     * 编辑监听器
     */
    public EditListener listener;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return vods.size();
    }

    @Override
    public Object getItem(int position) {
        return vods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across setVods calls.
        return position;
    }

    /**
     * 设置数据
     *
     * @param vods 数据信息
     */
    public void setVods(List<Vod> vods) {

        // Copies the caller's items into the adapter's own list, so later changes to the passed
        // list do not reach the rows.
        this.vods.clear();

        this.vods.addAll(vods);

        notifyDataSetChanged();
    }

    /**
     * 判断是否全选
     *
     * @return true 是全选
     */
    public boolean isAllSelected() {
        // Compares counts only, so the result is right only while every key in checkedIds is an id
        // from vods; 5 rows with 5 selected ids gives true, and an empty list never counts as all
        // selected.
        return getCount() > 0 && getCount() == checkedIds.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VodItemHolder holder;

        // Child views are looked up and the skin-dependent viewer icon is set only for a freshly
        // inflated row; a recycled convertView already carries both, with its holder stored as the
        // tag.
        if (convertView == null) { // 初始化item
            holder = new VodItemHolder();

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_vods_item, null);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_check_box);
            holder.poster = (ImageView) convertView.findViewById(R.id.vod_image);
            holder.topImage = (ImageView) convertView.findViewById(R.id.vod_image_top);
            holder.viewCountIcon = (ImageView) convertView.findViewById(R.id.view_count_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.vod_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            if (AppUtils.isTelnorDarkSkin()) {
                holder.viewCountIcon.setImageResource(R.mipmap.favourite_viewer_telnor_dark);
            } else {
                holder.viewCountIcon.setImageResource(R.mipmap.favourite_viewer);
            }

            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }
        // Data and listeners are rebound on every call because a recycled row may still show
        // another position's item.
        initItemData(position, holder);
        initItemClickListener(position, holder, convertView);

        return convertView;
    }

    /**
     * 给listview的数据初始化
     *
     * @param position item的索引
     * @param holder   view的holder
     */
    private void initItemData(int position, VodItemHolder holder) {
        Logger.d(TAG, "initItemData start.");

        Vod vod = vods.get(position);
        String vodId = vod.getId();
        Integer vodType = ColumnHelpUtils.getVodType(com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(vod));

        // The checkbox is driven from checkedIds, not from the recycled view's previous state; a
        // missing entry counts as unchecked.
        if (editMode) {
            Boolean isSelected = checkedIds.get(vodId);
            if (isSelected != null && isSelected) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.nameView.setText(vod.getName());

        // 根据类型显示
        if (1 == vodType.intValue()) { // 连续剧
            Integer episodeTotal = vod.getSitcomnum();
            holder.topImage.setVisibility(View.VISIBLE);
            holder.viewCountIcon.setVisibility(View.GONE);
            // 总集数非0显示季度，否则显示集数
            String showTxt = null;
            if (vod.getEpisodeTotalCount() != null && vod.getEpisodeTotalCount() != 0) { // 季度
                showTxt = context.getString(R.string.m_his_all_seasons);
            } else { // 集数
                showTxt = context.getString(R.string.m_his_all_episodes);
            }
            // The same sitcom number fills both templates; only the text changes, seasons when
            // episodeTotalCount is non-null and non-zero, episodes otherwise.
            String episodeShowContent = String.format(showTxt, episodeTotal);
            holder.descriptionView.setText(episodeShowContent);
        } else { // 非连续剧
            int baseVisittimes = vod.getVisittimes();
            String visitAdjustTimes = null;
            // Takes the value of the first extension parameter keyed visitAdjustTimes; later
            // duplicates are ignored.
            if (null != vod.getExtensionInfo() && !vod.getExtensionInfo().isEmpty()
                    && !"".equals("visitAdjustTimes")) {
                for (NamedParameter param : vod.getExtensionInfo()) {
                    if ("visitAdjustTimes".equals(param.getKey())) {
                        visitAdjustTimes = param.getValue();
                        break;
                    }
                }
            }

            String baseVisitEnvconfig = (String) ConfigCenterWrapper.getInstance()
                    .get("cfg_top_base_visit_times");
            int configVisittimes = 0;
            // Adds the configured base and the per-item adjustment to the server count. For
            // example, visittimes 100, config "50" and adjust "7" show 157. A failed parse stops
            // the sum at that point: config "50" with adjust "x" shows 150, and config "x" adds
            // neither offset.
            try {
                if (!StringUtil.isEmpty(baseVisitEnvconfig)) {
                    configVisittimes += Integer.parseInt(baseVisitEnvconfig);
                }
                if (!StringUtil.isEmpty(visitAdjustTimes)) {
                    configVisittimes += Integer.parseInt(visitAdjustTimes);
                }
            } catch (NumberFormatException e) {
                Logger.e(TAG, "initItemData exception", e);
            }

            int visittimes = baseVisittimes + configVisittimes;
            holder.topImage.setVisibility(View.GONE);
            holder.viewCountIcon.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(String.valueOf(visittimes));
        }

        // The poster URL comes from the picture title passed to StaticClass.spliteString with a
        // comma separator.
        String imgUrl = StaticClass.spliteString(vod.getPicture().getTitle(), ",");
        ImageLoader.getImageLoader().loadImage(holder.poster, imgUrl, R.mipmap.common_256x256_img);
    }

    /**
     * item的点击和长按事件监听
     *
     * @param position    index
     * @param clickHolder holder
     */
    private void initItemClickListener(final int position, final VodItemHolder clickHolder,
                                       View layout) {
        // item点击监听
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler keeps the position from bind time, so it checks the size first in
                // case rows were removed before the tap.
                if (vods.size() <= position) {
                    Logger.d(TAG, "initItemClickListener: position is out of range return");
                    return;
                }

                String vid = vods.get(position).getId();

                if (!editMode) {
                    Logger.d(TAG, "initItemClickListener: mStatusEdit  is false return");
                    VodUtil.getInstance()
                            .goToVodDetail(context, vid, "favorite", AdjustEventValue.PLAY_FROM_FAVORITE);
                } else {
                    // The toggle reads the checkbox, which initItemData keeps in step with
                    // checkedIds; removing ids rather than storing false keeps checkedIds.size()
                    // equal to the selected count.
                    boolean isChecked = clickHolder.checkBox.isChecked();
                    if (isChecked) { // 删除选中集合
                        checkedIds.remove(vid);
                    } else { // 加入选中集合
                        checkedIds.put(vid, true);
                    }
                    clickHolder.checkBox.setChecked(!isChecked);

                    // 监听选中的回调
                    if (listener != null) {
                        listener.onSelectionChanged(isAllSelected(), checkedIds.size());
                    }
                }
            }
        });

        // item长按监听
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed, so in edit mode Android handles the
                // release as an ordinary click and the row toggles.
                if (editMode) {
                    Logger.d(TAG, "onLongClick: mStatusEdit  is false return");
                    return false;
                }
                // index
                String vid = vods.get(position).getId();

                // Reports a count of 1 for the pressed row, and notifyDataSetChanged makes every
                // visible row show its checkbox; returning true keeps the click handler from also
                // firing.
                editMode = true;
                checkedIds.put(vid, true);

                // 进入编辑模式，选中1项
                if (listener != null) {
                    listener.onEditModeEntered();
                    listener.onSelectionChanged(isAllSelected(), 1);
                }

                notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * 列表item的view holder
     */
    private static final class VodItemHolder {
        CheckBox checkBox;
        ImageView poster;
        ImageView topImage;
        ImageView viewCountIcon;
        TextView nameView;
        TextView descriptionView;
    }

    /**
     * 编辑状态和删除结果的监听
     */
    public interface EditListener {
        /**
         * Receives only the service's success flag; the adapter neither drops deleted rows from
         * vods nor changes editMode.
         */
        void onDeleteResult(boolean success);

        void onSelectionChanged(boolean all, int count);

        void onEditModeEntered();
    }

    /**
     * 删除已选
     */
    public void deleteSelected() {
        // Snapshots the ids before clearing the selection, so the request keeps its own list; with
        // nothing selected, an empty list is still sent.
        final List<String> list = new ArrayList<String>();
        list.addAll(checkedIds.keySet());
        checkedIds.clear(); // 清空选中集合
        requestRemove(list);
    }

    /**
     * delete favorite
     *
     * @param list list
     */
    private void requestRemove(final List<String> list) {
        if (service == null) {
            service = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
        }

        service.deleteFavorites(list, new IManagerFavoriteCallback() {
            @Override
            public void onManagerResult(boolean result, Map<String, String> errorInfo) {
                // The error map is not read; only the boolean result reaches the listener.
                if (listener != null) {
                    listener.onDeleteResult(result);
                }
            }
        });
    }
}
