/*
 * Type ids 0, 1 and 2 index the three accumulator slots in Histogram.
 */
package com.huawei.sqm;

public enum HistogramTypeId
{
    TYPE_ONCE(0),
    TYPE_CYCLE(1),
    TYPE_OTHER(2);
    
    private int typeId = 0;
    
    private HistogramTypeId(int type)
    {
        this.typeId = type;
    }
    
    public final int getTypeId()
    {
        return this.typeId;
    }
}
