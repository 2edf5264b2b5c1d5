/*
 * Wraps an android.os.Handler so subclasses get the usual send, post, remove and obtain operations
 * while only implementing handleMessage, and also exposes the object as an IHandler binder stub.
 * The inner MyHandler is a static class that reaches its owner only through a WeakReference, so
 * queued messages do not keep the ViewHandler reachable; once the owner is collected, arriving
 * messages are logged and dropped. Every public operation delegates to that one inner handler, so
 * its queue and Looper are shared by local callers and by remoteMessage.
 */
package com.huawei.videocloud.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.ihandler.IHandler;
import com.elrotec.framework.plugable.Logger;

import java.lang.ref.WeakReference;

/**
 * 自定义通用的消息分发Handler，该类是一个轻封装，解除对Handler的强依赖
 */
public abstract class ViewHandler extends IHandler.Stub {

	/**
	 * 日志前缀
	 */
	private static final String TAG = "ViewHandler";

	/**
	 * 内部维护的句柄
	 */
	private MyHandler innerHandler = null;

	/**
	 * 缺省使用当前线程的Looper构造
	 */
	public ViewHandler() {
		// MyHandler here uses the no-argument Handler constructor, which binds to the calling
		// thread's Looper, so this constructor must run on a thread that has one.
		WeakReference<ViewHandler> weakRef = new WeakReference<ViewHandler>(this);

		// 构造对象
		innerHandler = new MyHandler(weakRef);
	}

	/**
	 * 使用指定的Looper构造
	 */
	public ViewHandler(Looper looper) {
		WeakReference<ViewHandler> weakRef = new WeakReference<ViewHandler>(this);
		// The Looper is read only once, inside the MyHandler constructor, where it is passed to
		// the Handler super constructor while the caller still holds it.
		WeakReference<Looper> looperRef = new WeakReference<Looper>(looper);

		// 构造对象
		innerHandler = new MyHandler(weakRef, looperRef);
	}

	/**
	 * 轻封装内部MyHandler对象
	 */
	private static class MyHandler extends Handler {
		/**
		 * Weak so that messages waiting in the queue, which reference this handler, do not hold on
		 * to the outer ViewHandler.
		 */
		WeakReference<ViewHandler> parent = null;

		MyHandler(WeakReference<ViewHandler> ref) {
			parent = ref;
		}

		MyHandler(WeakReference<ViewHandler> ref, WeakReference<Looper> looper) {
			super(looper.get());
			parent = ref;
		}

		@Override
		public void handleMessage(Message msg) {
			Logger.i(TAG, "[MyHandler][handleMessage]-->msg.what = " + msg.what);

			// 由持有者分发消息，减弱对Handler引用的强依赖
			ViewHandler ref = parent.get();
			// Null means the owner was collected; the message is then discarded after the log
			// line.
			if (ref != null)
				ref.handleMessage(msg);
		}
	}

	/**
	 * 轻封装的处理方法
	 * 
	 * @param msg
	 */
	public abstract void handleMessage(Message msg);

	/**
	 * sendMessage系列方法
	 */
	public final boolean sendEmptyMessage(int what) {
		return this.innerHandler.sendEmptyMessage(what);
	}

	public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
		return this.innerHandler.sendEmptyMessageAtTime(what, uptimeMillis);
	}

	public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		return this.innerHandler.sendMessageAtTime(msg, uptimeMillis);
	}

	public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
		return this.innerHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	public final boolean sendMessage(Message msg) {
		return this.innerHandler.sendMessage(msg);
	}

	public final boolean sendMessageDelayed(Message msg, long delayMillis) {
		return this.innerHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * 两个删除消息的方法
	 */
	public final void removeMessages(int what) {
		this.innerHandler.removeMessages(what);
	}

	public final void removeMessages(int what, Object object) {
		this.innerHandler.removeMessages(what, object);
	}

	/**
	 * 四组obtainMessage方法
	 */
	public final Message obtainMessage(int what) {
		return this.innerHandler.obtainMessage(what);
	}

	public final Message obtainMessage() {
		return this.innerHandler.obtainMessage();
	}

	public final Message obtainMessage(int what, Object obj) {
		return this.innerHandler.obtainMessage(what, obj);
	}

	public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
		return this.innerHandler.obtainMessage(what, arg1, arg2, obj);
	}

	/**
	 * 五个post相关方法
	 */
	public final boolean post(Runnable r) {
		return this.innerHandler.post(r);
	}

	public final boolean postAtFrontOfQueue(Runnable r) {
		return this.innerHandler.postAtFrontOfQueue(r);
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		return this.innerHandler.postDelayed(r, delayMillis);
	}

	public final void removeCallbacks(Runnable r) {
		this.innerHandler.removeCallbacks(r);
	}

	/**
	 * Unlike the other delegates this one is not final, so subclasses may override it; a null
	 * token removes all pending callbacks and messages.
	 */
	public void removeCallbacksAndMessages(Object token) {
		this.innerHandler.removeCallbacksAndMessages(token);
	}

	/**
	 * 判断是否有指定ID的消息
	 * 
	 * @param messageWhat
	 * @return : 消息是否存在
	 */
	public final boolean hasMessages(int messageWhat) {
		return this.innerHandler.hasMessages(messageWhat);
	}

	/*
	 * (non-Javadoc)
	 * @see com.huawei.ihandler.IHandler#getName()
	 */
	@Override
	public String getName() throws RemoteException {
		// Reports the log tag as the name, so every instance returns the same name.
		return TAG;
	}

	/*
	 * (non-Javadoc)
	 * @see com.huawei.ihandler.IHandler#remoteMessage(int, int, int)
	 */
	@Override
	public void remoteMessage(int what, int arg1, int arg2) throws RemoteException {

		// 分解调用
		Message msg = this.innerHandler.obtainMessage(what, arg1, arg2);
		// Remote calls carry only what, arg1 and arg2, so the message has no obj and is queued for
		// handleMessage on the inner handler's thread instead of running on the calling binder
		// thread.
		this.innerHandler.sendMessage(msg);

	}

}
