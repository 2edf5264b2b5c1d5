/*
 * Writes plain-text crash reports through DmpBase.nativeWriteCrashLog in two cases: an exception
 * that reaches uncaughtException, and a watched thread that stops handling messages for longer
 * than watchdog_timeout. Each report joins device, memory and application sections from shared
 * helpers with an exception section. The constructor caches the process name, app label and
 * version, the previously installed default handler and the main looper's thread. startAnrMonitor
 * runs a watchdog that posts a message to heartbeatHandler each second, and each handled message
 * stamps lastHeartbeat; a stale stamp triggers anrException. After a crash report, control passes
 * to the earlier default handler.
 */
package com.huawei.dmpbase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DmpExceptionHandler implements Thread.UncaughtExceptionHandler {
	// Log tag of this class
	private static final String TAG = "DmpBase";
	
	// Pre-defined strings
	private static final String MEM_INFO_OS_TOTAL	= "OS Total:";
	private static final String MEM_INFO_OS_FREE	= "OS Free:";
	private static final String MEM_INFO_APP_RES	= "App Resident:";
	private static final String MEM_INFO_APP_VIR	= "App Virtual:";
	
	// Pre-defined values
	private static final long watchdog_timeout		= 6000;
	
	// Default exception handler
	private Thread.UncaughtExceptionHandler defaultHandler = null;
	
	// ANR monitor
	private Thread					mainThread		= null;
	/**
	 * Uptime of the last heartbeat handled; 0 means none yet, which the watchdog ignores. It is
	 * atomic because the watchdog thread reads what the handler's thread writes.
	 */
	private AtomicLong				lastHeartbeat	= new AtomicLong(0);
	
	// Cached fields
	private String					brand			= Build.BRAND;
	private String					model			= Build.MODEL;
	private String					board			= Build.BOARD;
	private String					revision		= Build.VERSION.INCREMENTAL;
	private String					androidRelease	= Build.VERSION.RELEASE;
	/**
	 * Set in the constructor: processName is empty when no running process matches this pid, and
	 * appName and appVersion stay null, printed as "null", when the package lookup fails.
	 */
	private String					processName		= null;
	private String					appName			= null;
	private String					appVersion		= null;
	
	// Constructor
	public DmpExceptionHandler(Context context) {
		
		// Get process name
		processName		= getCurProcessName(context);
		
		// Get app-related info
		String	packageName = context.getPackageName();
		PackageManager	pm	= context.getPackageManager();
	    try {
			PackageInfo	packInfo	= pm.getPackageInfo(packageName, 0);
			appName	= pm.getApplicationLabel(packInfo.applicationInfo).toString();
			appVersion	= packInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
			// Only the message is logged, and construction carries on.
			Log.e(TAG, e.getMessage());
		}
	    
        // Keep the previous default crash handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        // Retrieve main thread for ANR monitoring
        mainThread = context.getMainLooper().getThread();
	}
	
	/**
	 * Scans running processes for this process's pid and returns its name, or an empty string when
	 * none matches.
	 */
	private static String getCurProcessName(Context context) {
		int pid	= android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid)
				return appProcess.processName;
		}
		return "";
	}
	
	// Start ANR monitor
	public void startAnrMonitor() {
		// A Thread can be started only once, so a second call throws IllegalThreadStateException.
		anrWatchdog.start();	
	}
	
	// ANR Monitor
	@SuppressLint("HandlerLeak")
	private final Handler heartbeatHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds this object, so
		// heartbeats track that thread's message queue, while anrException prints mainThread's
		// stack.
		@Override
		public void handleMessage(Message msg) {
			// Update the timestamp of last message handled
			lastHeartbeat.set(DmpBase.getUpTime());
		}
	};
	
	/**
	 * Loops until interrupted; an InterruptedException from sleep ends the loop quietly.
	 */
	private final Thread anrWatchdog = new Thread() {
		@Override
		public void run() {
			
			// Initialize variables
			long currentTime = 0L; 
			long lastChecktime = 0L;
			long lastDetected = 0L;
			
			try {
				
				// Monitor main thread every second
				while(true) {
					
					sleep(1000);
				
					// Get current time and heartbeat time
					currentTime	= DmpBase.getUpTime();
					// Example in getUpTime units: heartbeat at 10000, last check at 16500, now
					// 17500. Then 17500 > 16000 and 17500 < 22500, so a stall of 7500 is reported.
					// Later passes find lastDetected equal to that heartbeat and stay silent until
					// a new heartbeat arrives.
					long heartbeatTime = lastHeartbeat.get();
					
					// If no heartbeat within watchdog timeout, ANR happens
					if(heartbeatTime > 0L				// Received 1 heartbeat at least	
						&& currentTime < lastChecktime + watchdog_timeout // Watchdog itself was not suspended since last check
						&& currentTime > heartbeatTime + watchdog_timeout // ANR condition detected		
						&& lastDetected != heartbeatTime) { // Haven't detected the same heartbeat before
						
						// ANR detected, write log
						Log.e(TAG, "ANR detected!");
						lastDetected =	heartbeatTime;
						anrException(currentTime - heartbeatTime);
					}
					
					// Send me a message
					heartbeatHandler.sendEmptyMessage(0);
					// Taken after posting, so the next pass can tell whether the watchdog itself
					// was held up for longer than watchdog_timeout and skip reporting then.
					lastChecktime = DmpBase.getUpTime();
				}
			} catch (InterruptedException e) {}
		}
	};
	
	// Build application-related string
	private String buildAppInfo(long uptime) {
		StringBuilder appInfoBuilder = new StringBuilder();
		appInfoBuilder.append("[APPLICATION]\r\n");
		appInfoBuilder.append("Cmd Line:")			.append(processName)	.append("\r\n");
		appInfoBuilder.append("App Name:")          .append(appName)		.append("\r\n");
		appInfoBuilder.append("App Version:")       .append(appVersion)		.append("\r\n");
		
		// Counts from DmpBase.getInitialTime and prints whole units of 1000 and the remainder,
		// e.g. 12345 becomes 12.345.
		long RunningTime = uptime - DmpBase.getInitialTime();
		appInfoBuilder.append("Running Seconds:").append(RunningTime/1000) .append(".").append(RunningTime%1000).append("\r\n");
		
		appInfoBuilder.append("DMP Base Version:" ) .append(DmpBase.nativeGetDmpBaseVer()).append("\r\n");
		appInfoBuilder.append("\r\n");
		
		return appInfoBuilder.toString();
	}
	
	// Build system- and device-related string
	private String buildDeviceInfo(long uptime) {
		
		// Construct string
		StringBuilder sysInfoBuilder = new StringBuilder();
		sysInfoBuilder.append("[DEVICE]\r\n");
		sysInfoBuilder.append("Brand:")				.append(brand)			.append("\r\n");
        sysInfoBuilder.append("Model:")             .append(model)			.append("\r\n");
        sysInfoBuilder.append("Board:")             .append(board)			.append("\r\n");
        sysInfoBuilder.append("Revision:")          .append(revision)		.append("\r\n");
        sysInfoBuilder.append("Android Version:")   .append(androidRelease)	.append("\r\n");
        String cpuUsage = DmpBase.nativeGetCpuUsageHistory();
        sysInfoBuilder.append("CPU Usage:")   		.append(cpuUsage)		.append("\r\n");
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // Wall-clock time formatted with Locale.US, so the digits do not depend on the device
        // locale.
        String timeNow = sdf.format(Calendar.getInstance().getTime());
        sysInfoBuilder.append("System Time:")		.append(timeNow)		.append("\r\n");
        sysInfoBuilder.append("Boot Up Seconds:").append(uptime/1000).append(".").append(uptime%1000).append("\r\n");
        sysInfoBuilder.append("\r\n");
        
        return sysInfoBuilder.toString();
	}
	
	// Build memory-related string
	private String buildMemoryInfo() {
		
		// Construct string
		StringBuilder memInfoBuilder = new StringBuilder();
		memInfoBuilder.append("[MEMORY]\r\n");
		// Shifting right by 10 divides by 1024 before the MB label, e.g. 2097152 prints as 2048.
		memInfoBuilder.append(MEM_INFO_OS_TOTAL)	.append(DmpBase.getTotalMemory() >> 10)	.append("MB\r\n");
		memInfoBuilder.append(MEM_INFO_OS_FREE)	.append(DmpBase.getFreeMemory() >> 10)	.append("MB\r\n");
		memInfoBuilder.append(MEM_INFO_APP_RES)	.append(DmpBase.getAppResidentMemory() >> 10)		.append("MB\r\n");
		memInfoBuilder.append(MEM_INFO_APP_VIR)	.append(DmpBase.getAppVirtualMemory() >> 10)		.append("MB\r\n");
		memInfoBuilder.append("\r\n");
		
		return memInfoBuilder.toString();
	}
	
	// Build ANR exception string
	public void anrException(long anrDuration) {
		
		// Get uptime
		long uptime = DmpBase.getUpTime();
		
		// Call native function to write ANR report
		StringBuffer crashStrBuilder = new StringBuffer();
		// Same section order as uncaughtException: device, memory, application, then exception.
		crashStrBuilder.append(buildDeviceInfo(uptime));
		crashStrBuilder.append(buildMemoryInfo());
		crashStrBuilder.append(buildAppInfo(uptime));
		crashStrBuilder.append("[EXCEPTION]\r\n");
		crashStrBuilder.append("Thread:").append(android.os.Process.myPid()).append(" (main)\r\n");
		crashStrBuilder.append("Name:EXC_ANR\r\n");
		// Dividing by 1000.0 keeps the fraction, e.g. 7500 prints as 7.5.
		crashStrBuilder.append("Reason:The application hasn't respond to system events for ").append(anrDuration / 1000.0).append(" seconds.").append("\r\n");
		
		// Output stack
		if(mainThread != null) {
			// Stack of mainThread at the moment of reporting, one numbered line per frame.
			StackTraceElement[] elements	= mainThread.getStackTrace();
			int stackDepth = 0;
			for(StackTraceElement element : elements) {
				crashStrBuilder.append("Stack ").append(stackDepth).append(":").append(element.toString()).append("\r\n");
				++stackDepth;
			}
			crashStrBuilder.append("\r\n");
		}
		
		// Write report
		DmpBase.nativeWriteCrashLog(crashStrBuilder.toString());
	}
	
	// Intercept the uncaught exception
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// The finally block hands the exception to the earlier default handler even if building or
		// writing the report throws.
		try {
			// Get uptime
			long uptime = DmpBase.getUpTime();
			
			// Call native function to write crash report
			StringBuffer crashStrBuilder = new StringBuffer();
			crashStrBuilder.append(buildDeviceInfo(uptime));
			crashStrBuilder.append(buildMemoryInfo());
			crashStrBuilder.append(buildAppInfo(uptime));
			crashStrBuilder.append("[EXCEPTION]\r\n");
			crashStrBuilder.append("Thread ID:").append(thread.getId()).append("\r\n");
			crashStrBuilder.append("Thread Name:").append(thread.getName()).append("\r\n");
			String excMsg = ex.getMessage();
			// A null message leaves out the Name line, while Reason always carries toString.
			if(null != excMsg)
				crashStrBuilder.append("Name:").append(excMsg).append("\r\n");
			crashStrBuilder.append("Reason:").append(ex.toString()).append("\r\n");
			StackTraceElement[] elements	= ex.getStackTrace();
			int stackDepth = 0;
			if(elements.length > 0) {
				for(StackTraceElement element : elements) {
					crashStrBuilder.append("Stack ").append(stackDepth).append(":")
							.append(element.toString()).append("\r\n");
					++stackDepth;
				}
			}
			
			// Print stack of cause exception
			Throwable rootCause = ex;
			// Follows getCause to the innermost throwable; its stack is printed only when it
			// differs from ex and has frames.
			while(null != rootCause.getCause()) {
				rootCause = rootCause.getCause();
			}
			if(rootCause != ex) {
				elements = rootCause.getStackTrace();
				if(elements.length > 0) {
					stackDepth = 0;
					crashStrBuilder.append("Caused by:").append(rootCause.toString()).append("\r\n");
					for(StackTraceElement element : elements) {
						crashStrBuilder.append("Stack ").append(stackDepth).append(":")
							.append(element.toString()).append("\r\n");
						++stackDepth;
					}
				}
			}
			
			crashStrBuilder.append("\r\n");
			
			DmpBase.nativeWriteCrashLog(crashStrBuilder.toString());
			
		} finally {
			// When no earlier default handler was installed, nothing runs after the report.
			if(null != defaultHandler) {
	            // Propagate process crash to Android default handler
				Log.i("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
	            defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
