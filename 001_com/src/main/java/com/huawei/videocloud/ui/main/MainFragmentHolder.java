/*
 * Keeps the main screen's tab fragments and decides which tabs are shown and in what order. The
 * constructor builds one fragment for each known tag and maps each tag to a tab type.
 * setFragmentInfo then copies the chosen subset into three parallel index lists that the index
 * lookups read. setFragmentInfo and the index lookups hold one static lock, so a lookup never sees
 * the lists half rebuilt.
 */
package com.huawei.videocloud.ui.main;

import android.support.v4.app.Fragment;

import com.huawei.videocloud.ui.content.DiscoverFragment;
import com.huawei.videocloud.ui.content.HomeMixFragment;
import com.huawei.videocloud.ui.main.fragment.LiveFragment;
import com.huawei.videocloud.ui.mine.MyselfShowFragment;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainFragmentHolder
{
    public enum FragmentType
    {
        HOME,
        LIVE,
        DISCOVER,
        MY
    }

    /**
     * The lock is static, so separate holders also block each other.
     */
    static final Object lock = new Object();

    /**
     * fragmentTags, fragments and fragmentTypes keep the same length and are indexed together:
     * position i in each list describes the same shown tab.
     */
    List<String> fragmentTags = new ArrayList<String>();

    /**
     * Each tag's fragment is created once per holder and reused every time setFragmentInfo lists
     * that tag.
     */
    Map<String, Fragment> fragmentsByTag = new HashMap<String, Fragment>();

    Map<String, FragmentType> typesByTag = new HashMap<String, FragmentType>();

    List<Fragment> fragments = new ArrayList<Fragment>();

    List<FragmentType> fragmentTypes = new ArrayList<FragmentType>();

    /**
     * Only the by-tag maps are filled here; the index lists start empty, so index lookups return
     * null until setFragmentInfo fills them.
     */
    public MainFragmentHolder()
    {
        fragmentsByTag.clear();
        // Home
        fragmentsByTag.put("HomeMix", new HomeMixFragment());
        // Discover Entry
        
        fragmentsByTag.put("Discover", new DiscoverFragment());
        // Live Entry
        fragmentsByTag.put("Live", new LiveFragment());
        // My Centre
        
        fragmentsByTag.put("My", new MyselfShowFragment());
        

        typesByTag.clear();
        typesByTag.put("HomeMix", FragmentType.HOME);
        typesByTag.put("Discover", FragmentType.DISCOVER);
        typesByTag.put("Live", FragmentType.LIVE);
        typesByTag.put("My", FragmentType.MY);

    }

    /**
     * Fills the index lists with the tabs to show, in the given order.
     *
     * @param tags the tab tags ("HomeMix", "Discover", "Live", "My"); a tag with no fragment is
     *            skipped, and a repeated tag is shown once
     */
    public void setFragmentInfo(List<String> tags)
    {
        synchronized (lock)
        {
            // The three lists are cleared first, so a null tag list leaves no tabs shown rather
            // than the previous set.
            fragmentTags.clear();
            fragments.clear();
            fragmentTypes.clear();
            if (tags == null)
            {
                Logger.w("MainFragmentHolder", "setFragmentInfo, tags is null");
                return;
            }
            for (String tag : tags)
            {
                Fragment fragment = fragmentsByTag.get(tag);
                // contains checks only the tags added so far. For input ["Live", "HomeMix",
                // "Live", "X"], the shown order is Live at 0 and HomeMix at 1.
                if (fragment == null || fragmentTags.contains(tag))
                {
                    Logger.w("MainFragmentHolder", "setFragmentInfo, no fragment or repeated, tag is " + tag);
                    continue;
                }
                fragmentTags.add(tag);
                fragments.add(fragment);
                fragmentTypes.add(typesByTag.get(tag));
            }
        }
    }

    /**
     * @return the position of the tab of this type, -1 when it is not shown
     */
    public int getIndex(FragmentType type)
    {
        synchronized (lock)
        {
            return fragmentTypes.indexOf(type);
        }
    }

    public Fragment getFragmentByIndex(int index)
    {
        Fragment fragment = null;
        synchronized (lock)
        {
            int count = fragments.size();
            // An out-of-range index, including a negative one, logs a warning and returns null
            // instead of throwing.
            if (index >= 0 && index < count)
            {
                fragment = fragments.get(index);
            }
            else
            {
                Logger.w("MainFragmentHolder", "getFragmentByIndex, no fragment, index is " + index + ", count is "
                        + count);
            }
        }
        return fragment;
    }

    /**
     * Uses the same range check and null result as getFragmentByIndex, reading from the type list.
     */
    public FragmentType getFragmentTypeByIndex(int index)
    {
        FragmentType type = null;
        synchronized (lock)
        {
            int count = fragmentTypes.size();
            if (index >= 0 && index < count)
            {
                type = fragmentTypes.get(index);
            }
            else
            {
                Logger.w("MainFragmentHolder", "getFragmentTypeByIndex, no fragment type, index is " + index
                        + ", count is " + count);
            }
        }
        return type;
    }

    /**
     * Returns a new list, so callers cannot change the holder's own type list.
     */
    public List<FragmentType> getFragmentTypes()
    {
        List<FragmentType> mFragmentTypes = new ArrayList<FragmentType>();
        mFragmentTypes.addAll(fragmentTypes);
        return mFragmentTypes;
    }
}
