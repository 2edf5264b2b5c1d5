/*
 * Defines one public string constant, "video", for the stat reporting code.
 */
package com.huawei.videocloud.framework.component.stat.constants;

public class StatConstants {

    public static final String EDATA_REPORT_APP_IT = "video";

}
