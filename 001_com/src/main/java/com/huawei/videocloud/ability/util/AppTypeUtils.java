/*
 * Reports whether the running app's own package is installed as a system app, either built in or
 * updated over a built-in one, through a lazily created singleton. checkAppType looks up the
 * package, tests the two flag bits and folds them into one code. The other checks can be called on
 * any PackageInfo.
 */
package com.huawei.videocloud.ability.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrotec.framework.plugable.Logger;

public class AppTypeUtils
{
    private final static String TAG = "AppTypeUtils";
    public static final int UNKNOW_APP        = 0;
    public static final int USER_APP          = 1;
    public static final int SYSTEM_APP        = 2;
    public static final int SYSTEM_UPDATE_APP = 4;
    /**
     * Equals SYSTEM_APP | SYSTEM_UPDATE_APP; checkAppType returns it when either flag is set and
     * never returns those two codes alone.
     */
    public static final int SYSTEM_REF_APP    = 6;
    /**
     * Also used by CommonLibUtil.setAESKey as the fixed first input to key derivation.
     */
    public static final String OTT_HIMOVIE = "OTT_HIMOVIE";
    private static AppTypeUtils gInstance = null;
    
    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AppTypeUtils getInstance()
    {
        if (gInstance == null)
        {
            gInstance = new AppTypeUtils();
        }
        return gInstance;
    }
    
    private AppTypeUtils()
    {
        
    }
    
    public int checkAppType(Context paContext)
    {
        try
        {
            
            PackageInfo appInfo = paContext.getPackageManager()
                    .getPackageInfo(paContext.getPackageName(), 0);
            if (isSystemApp(appInfo) || isSystemUpdateApp(appInfo))
            {
                return SYSTEM_REF_APP;
            }
            else
            {
                return USER_APP;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.e(TAG, "checkAppType, NameNotFoundException:" + e);
            return UNKNOW_APP;
        }
    }
    
    public boolean isSystemApp(PackageInfo appInfo)
    {
        return (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    
    public boolean isSystemUpdateApp(PackageInfo appInfo)
    {
        return (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
    
    public boolean isUserApp(PackageInfo appInfo)
    {
        return (!isSystemApp(appInfo) && !isSystemUpdateApp(appInfo));
    }
    
}
