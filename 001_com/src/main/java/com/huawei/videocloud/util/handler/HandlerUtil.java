/*
 * Runs callbacks later on a single shared ViewHandler, giving each scheduled call an integer id
 * that can be used to cancel it or to ask whether it is still pending. init must run before any
 * other method, since it creates the handler the others use, and that handler binds to the Looper
 * of the thread calling init. Each call wraps the callback and its arguments in a HandlerHolder
 * carried as the message's obj, which the handler unpacks to invoke the callback with those
 * arguments.
 */
package com.huawei.videocloud.util.handler;

import android.os.Message;

/**
 * 通用消息处理框架工具类
 */
public class HandlerUtil {

	/**
	 * 自造消息处理Handler
	 */
	private static ViewHandler mHandler = null;

	/**
	 * 自造What值，每次发送消息时递增
	 */
	private static int messageWhat;

	/**
	 * 防止创建本类
	 */
	private HandlerUtil() {

	}

	/**
	 * 初始化Handler上下文
	 */
	public static void init() {
		mHandler = new ViewHandler() {
			@Override
			public final void handleMessage(Message msg) {
				// 空消息和错误消息体的消息不处理
				if (msg == null || !(msg.obj instanceof HandlerHolder))
					return;

				HandlerHolder holder = (HandlerHolder) msg.obj;

				// 回调函数为空则不处理
				if (holder.callBack == null)
					return;

				// 触发该消息的回调函数
				holder.callBack.handleMessage(holder.objs);
			}
		};
		messageWhat = 0;
	}

	/**
	 * 此方法返回的MessageWhat值用于在未来取消执行
	 * 
	 * @param handlerCallBack
	 * @param obj
	 * @return : 自造MessageWhat值
	 */
	public static int handleMessage(HandlerCallBack handlerCallBack, Object... obj) {
		// A zero delay still goes through the message queue, so the callback runs later on the
		// handler's thread rather than inline.
		return handleMessage(0, handlerCallBack, obj);
	}

	/**
	 * 带延时执行操作的方法，此方法返回的MessageWhat值用于在未来取消执行
	 * 
	 * @param delay
	 * @param handlerCallBack
	 * @param obj
	 * @return : 自造MessageWhat值
	 */
	public static int handleMessage(long delay, HandlerCallBack handlerCallBack, Object... obj) {

		// Ids count up from 1; when the counter reaches Integer.MAX_VALUE it wraps to 0, so the id
		// handed out after MAX_VALUE - 1 is 0.
		messageWhat++;
		// 防止溢出
		if (messageWhat == Integer.MAX_VALUE) {
			messageWhat = 0;
		}

		// 创建消息体
		HandlerHolder holder = new HandlerHolder();
		holder.callBack = handlerCallBack;
		holder.objs = obj;

		// 创建消息
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = holder;

		// 指定延迟时间后触发代码执行
		mHandler.sendMessageDelayed(msg, delay);

		// 返回MsgWhat码
		return messageWhat;
	}

	/**
	 * 取消一个延时操作
	 * 
	 * @param messageWhat
	 */
	public static void removeCallBack(int messageWhat) {
		// Drops every pending message with this id whose callback has not yet run; callbacks that
		// already ran are unaffected.
		mHandler.removeMessages(messageWhat);
	}

	/**
	 * 判断是否有指定ID的消息
	 * 
	 * @param messageWhat
	 * @return : 消息是否存在
	 */
	public static boolean hasMessage(int messageWhat) {
		return mHandler.hasMessages(messageWhat);
	}

	/**
	 * 消息回调接口
	 */
	public interface HandlerCallBack {
		public void handleMessage(Object[] obj);
	}

	/**
	 * 内部消息体类
	 */
	private static class HandlerHolder {
		private Object[] objs = null;
		private HandlerCallBack callBack = null;
	}
}
