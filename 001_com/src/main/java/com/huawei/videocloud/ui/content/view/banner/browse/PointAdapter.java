/*
 * Supplies the page-indicator dots for a banner as a fixed list of views, one per page, built once
 * in the constructor. The two dot bitmaps are decoded once and shared by every dot.
 * setCurrentPoint moves the selected bitmap from the previously selected dot to the new one, and
 * getView hands back the prebuilt views.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 点点adapter
 *
 */
public final class PointAdapter extends BaseAdapter
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * 点点的数量
     */
    int pointCount;
    
    /**
     * Index of the dot that last received the selected bitmap; starts at 0 before any selection is
     * set here.
     */
    int currentIndex = 0;

    /**
     * 点点的view的集合
     */
    private List<View> pointViews = new ArrayList<View>();
    
    private Bitmap selectedBitmap = null;
    
    private Bitmap normalBitmap =null;

    /**
     * 默认构造方法
     * 
     * @param context
     *            上下文
     * @param pointCount
     *            点点的数量
     */
    public PointAdapter(Context context, int pointCount)
    {
        this.context = context;
        this.pointCount = pointCount;
        // Both bitmaps are decoded once here, so each point switch only swaps images.
        selectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ads_banner_point_selected);
        normalBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ads_banner_point_normal);
        this.initPoints();
    }
    
    void initPoints()
    {
        // Clearing first lets a repeat call rebuild exactly pointCount views instead of appending
        // more.
        pointViews.clear();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < this.pointCount; i++)
        {
            View pointView = inflater.inflate(R.layout.ads_banner_point, null);
            pointViews.add(pointView);
        }
        
        // A single page gets an invisible dot, which still takes its place in the layout.
        if(this.pointCount == 1)
        {
            pointViews.get(0).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount()
    {
        return this.pointCount;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        // Past the prebuilt views, the boxed position is returned instead of a view.
        if (position < pointViews.size())
        {
            return pointViews.get(position);
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored; each position always maps to its own prebuilt view, so dot state
        // set by setCurrentPoint survives redraws.
        View view = pointViews.get(position);
        return view;
    }
    
    public void setCurrentPoint(int index)
    {
        // Both indices must be inside the list, so with zero points, or an index too large,
        // nothing changes.
        if(index < pointViews.size()&&currentIndex<pointViews.size())
        {
            // The old dot is reset before the new one is selected, so calling with the current
            // index leaves it selected.
            ImageView imageView = (ImageView)pointViews.get(currentIndex).findViewById(R.id.image);
            imageView.setImageBitmap(normalBitmap);
            imageView = (ImageView)pointViews.get(index).findViewById(R.id.image);
            imageView.setImageBitmap(selectedBitmap);
            // Remembered so the next call knows which dot to reset.
            currentIndex = index;
        }
    }
}
