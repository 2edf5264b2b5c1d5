package com.huawei.hianalytics.config;

import java.io.File;

public abstract class FileConfig
{
  public static final class Paths
  {
    public static final String baseDir;
    public static final String bigZipDir;
    public static final String eventDir;
    public static final String logDir;
    public static final String zipDir;

    static {
      
      // Relative path fragment starting with the platform separator, e.g. "/hianalytics/applog" on
      // Android; logs, events, logzips and bigzip sit under it.
      baseDir = File.separator + "hianalytics" + File.separator + "applog";
      
      logDir = baseDir + File.separator + "logs";
      
      zipDir = baseDir + File.separator + "logzips";
      
      bigZipDir = baseDir + File.separator + "bigzip";

      eventDir = baseDir + File.separator + "events";
    }
  }
}
