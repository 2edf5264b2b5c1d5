/*
 * Decides whether a version string is at or below a fixed cutoff version, comparing the numeric
 * dot-separated parts from left to right.
 */
package com.elrotec.framework.versionsafe;

import com.elrotec.framework.utils.StringUtil;

@AvailableAfterVersion("0.4.0")
public class VersionSafeTool {

     public static boolean checkAvailability(String version) {

          final String DEAD_LINE_VERSION = "0.9.10"; // If you add any @AvailableAfterVersion, please define the new latest version to empower the api
          boolean availabilityIndicator = false;

          int[] deadLineVersionArray = fetchVersionArray(DEAD_LINE_VERSION);
          int[] currentVersionArray = fetchVersionArray(version);
          if (deadLineVersionArray == null || currentVersionArray == null) {
               return availabilityIndicator;
          }

          // The first part that differs decides the result: "0.9.3" gives true at the third part
          // (10 > 3), and "0.10.0" gives false at the second (9 < 10); when all parts are equal,
          // as for "0.9.10", the result is true.
          for (int i = 0; i < deadLineVersionArray.length; i++) {
               if (deadLineVersionArray[i] > currentVersionArray[i]) {
                    availabilityIndicator = true;
                    break;
               } else if (deadLineVersionArray[i] < currentVersionArray[i]) {
                    availabilityIndicator = false;
                    break;
               } else {
                    availabilityIndicator = true;
               }
          }

          return availabilityIndicator;
     }

     /**
      * Returns null unless the string splits on dots into exactly three numeric parts, so "1.0" or
      * "0.9.x" make checkAvailability return false.
      */
     private static int[] fetchVersionArray(String version) {
          int[] versionArray = null;
          final String delimiter = "\\.";
          String[] tmpVersionArray = version.split(delimiter);
          if (tmpVersionArray.length == 3) {
               versionArray = new int[tmpVersionArray.length];
               for (int i = 0; i < tmpVersionArray.length; i++) {
                    if (!StringUtil.isNumber(tmpVersionArray[i])) {
                         return null;
                    }
                    versionArray[i] = Integer.valueOf(tmpVersionArray[i]);
               }
          }

          return versionArray;
     }

     private VersionSafeTool() {
     }
}
