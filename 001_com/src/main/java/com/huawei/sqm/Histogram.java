/*
 * Keeps three running count histograms, one for each HistogramTypeId slot, so that each type gets
 * the counts gathered since that type was last fetched. Each fetchHistogram call pulls a fresh
 * comma-separated list of counts from the binder and adds it element by element into all three
 * accumulators. It then returns the accumulator for the requested type, resets it to "0" and
 * records its total. takeConsumedCount hands that total out once and then clears it.
 */
package com.huawei.sqm;

import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

public class Histogram
{
    private static final String TAG = "Histogram";
    private static final String ALL_ZERO = "0";
    
    // Each histogram is a comma-separated list of integer counts
    private String histograms[] = { ALL_ZERO, ALL_ZERO, ALL_ZERO };
    private ClientBinder binder = null;
    private String sessionId = null;
    private int    appId;
    
    /**
     * Holds the total of the histogram last returned for each type, indexed like histograms. It
     * stays set until takeConsumedCount reads it or the next fetch overwrites it.
     */
    private int    consumedCounts[] = { 0, 0, 0 };
    
    public Histogram(ClientBinder binder, String sessionId, int appId)
    {
        this.binder = binder;
        this.sessionId = sessionId;
        this.appId = appId;
    }
    
    /**
     * Adds up the entries of a comma list, trimming each and skipping blanks, so "1, 2,,3" gives
     * 6. Null or empty input gives 0. A non-numeric entry makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int sumCounts(String histogram)
    {
        int sum = 0;
        if (!TextUtils.isEmpty(histogram)) {
            String[] values = histogram.split(",");
            for (String value : values) {
                String trimValue = value.trim();
                if (!trimValue.isEmpty()) {
                    sum += Integer.parseInt(trimValue);
                }
            }
        }
        return sum;
    }
    
    /**
     * A second call without a fetch in between returns 0. The type id indexes the array directly,
     * so it must be 0 to 2.
     */
    public int takeConsumedCount(HistogramTypeId type)
    {
        int typeId = type.getTypeId();
        int count = consumedCounts[typeId];
        consumedCounts[typeId] = 0;
        return count;
    }
    
    public String fetchHistogram(HistogramTypeId type)
    {
        // fetch new histogram from the binder
        String ret = binder.sqmExecute2(235, appId, sessionId, "0");
        
        int typeId = type.getTypeId();
        
        // Every slot absorbs the new counts, not only the requested one, so types that are fetched
        // less often do not lose data.
        histograms[0] = Histogram.mergeHistogram(histograms[0], ret);
        histograms[1] = Histogram.mergeHistogram(histograms[1], ret);
        histograms[2] = Histogram.mergeHistogram(histograms[2], ret);
        
        ret = histograms[typeId];
        consumedCounts[typeId] = sumCounts(histograms[typeId]);
        // Resetting after reading means the next fetch of this type starts from only the counts
        // that arrive later.
        histograms[typeId] = ALL_ZERO;
        
        return ret;
    }
    
    /**
     * Sums the two lists position by position and treats missing positions of the shorter list as
     * zero, so "1,2" and "3,4,5" give "4,6,5". An empty source returns hisInc unchanged, and an
     * empty increment keeps the source, so "0" with "3,4" gives "3,4".
     */
    private static String mergeHistogram(String hisSrc, String hisInc)
    {
        String ret = "";
        DmpLog.i(TAG, "get histogram is :" + hisSrc + ";  " + hisInc);
        if (!TextUtils.isEmpty(hisSrc))
        {
            if (TextUtils.isEmpty(hisInc))
            {
                ret = hisSrc;
            }
            else
            {
                String hisSrcCountArray[] = hisSrc.split(",");
                String hisIncCountArray[] = hisInc.split(",");
                int maxCount = hisSrcCountArray.length > hisIncCountArray.length ?
                        hisSrcCountArray.length : hisIncCountArray.length;
                int sum = 0;
                StringBuffer buffer = new StringBuffer();
                for (int i=0; i<maxCount; ++i)
                {
                    sum = 0;
                    if (i < hisSrcCountArray.length)
                    {
                        sum += Integer.parseInt(hisSrcCountArray[i]);
                    }
                    if (i < hisIncCountArray.length)
                    {
                        sum += Integer.parseInt(hisIncCountArray[i]);
                    }
                    buffer.append(String.valueOf(sum));
                    if (i < maxCount-1) { buffer.append(","); }
                }
                ret = buffer.toString();
            }
        }
        else
        {
            ret = hisInc;
        }
        return ret;
    }
}
