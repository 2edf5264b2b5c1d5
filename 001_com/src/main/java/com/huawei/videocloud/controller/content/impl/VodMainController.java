/*
 * Drives the top-level VOD page. loadVodList runs a paged, filtered list query on a VodListTask
 * and returns the id BaseController assigned to it. sendStaticFilmRequest sends a recommendation
 * request through the video SDK service and gets the answer back as Handler messages via
 * RecmFilmBridge. List results go to the VodPageCallback, and a failed list task reports its own
 * id through onPageChanged. Cancelling registered tasks is left to BaseController, under this
 * object's lock.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;
import com.huawei.videocloud.controller.content.bean.VodFilterParams;
import com.huawei.videocloud.controller.content.callback.VodPageCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.ExcluderParameter;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播一级页面.
 */
public final class VodMainController extends BaseController implements VodMainControllerInterface {

	private static final String TAG = "VodMainController";

	/**
	 * 点播点播页面回调接口.
	 */
	protected VodPageCallback callback;
	
	/**
	 * 上下文对象.
	 */
	protected Context context;
	
	/**
	 * MEM服务引用.
	 */
	protected MemService memService;

	/**
	 * MEM服务持有者.
	 */
	protected MemServiceHolder holder;
	
	/**
	 * 构造函数.
	 * @param callback VodPageCallback
	 * @param context Context
	 */
	public VodMainController(VodPageCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
		this.memService = MemService.getInstance();
		// VodListTask reads the service through this holder, not through the memService field.
		this.holder = new MemServiceHolder(memService);
	}
	
	/**
	 * Builds one VodListRequest from a category, an optional filter and an offset; every task asks
	 * for 18 items.
	 */
	private final class VodListTask extends AsyncLoadTask<VodListResponse> {

		private int count;
		
		private String categoryId;
		
		private VodFilterParams filter;
		
		private int offset;
		
		/**
		 * loadVodList sets this after registration and before execute, and handleOnException
		 * reports it back to the page.
		 */
		int taskId;

		protected VodListTask(
				Context context, 
				String categoryId, 
				VodFilterParams filter, 
				int offset) {
			super(context);
			this.categoryId = categoryId;
			this.filter = filter;
			this.offset = offset;
			this.count = 18;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
		}

		@Override
		public VodListResponse call() throws Exception {
			VodListRequest request = new VodListRequest();
			// A null or empty category id leaves the request without a category.
			if (categoryId != null && !"".equals(categoryId)) {
				request.setVodListCategoryid(categoryId);
			}
			if (filter != null) {
				ArrayList<FilterParameter> filterList = new ArrayList<>();
				// An orderValue of -1 leaves the order type unset.
				if (filter.orderValue != -1) {
					request.setOrderType(filter.orderValue);
				}
				if (!TextUtils.isEmpty(filter.areaId)) {
					filterList.add(new FilterParameter("Producezone", filter.areaId));
				}
				if (!TextUtils.isEmpty(filter.genreId)) {
					filterList.add(new FilterParameter("Genre", filter.genreId));
				}
				if (!TextUtils.isEmpty(filter.languageId)) {
					filterList.add(new FilterParameter("Language", filter.languageId));
				}
				// The year is used only when a filterType is given. INCLUDE adds it as a
				// Publishdate filter, and any other type puts it in an exclusion list. For
				// example, a yearValue with a null filterType adds nothing.
				if (!TextUtils.isEmpty(filter.yearValue) && filter.filterType != null) {
					if (VodMainControllerInterface.FilterType.INCLUDE.equals(filter.filterType)) {
						filterList.add(new FilterParameter("Publishdate", filter.yearValue));
					} else {
						// 非包含类型时按发布日期排除
						List<ExcluderParameter> excluderList = new ArrayList<>();
						excluderList.add(new ExcluderParameter("Publishdate", filter.yearValue));
						request.setExcluderList(excluderList);
					}
				}
				// The filter list is set only when at least one filter was added, so a filter with
				// every field empty sends no list.
				if (!filterList.isEmpty()) {
					request.setFilterList(filterList);
				}
			}
			request.setCount(count);
			request.setOffset(offset);
			return holder.memService.getVodList(request, false);
		}

		@Override
		protected void onSuccess(VodListResponse result) {
			// A null response shows an empty page with a count of 0.
			if (result == null) {
				
				callback.showVodPage(null, 0);
				
			} else {
				
				List<Vod> list = result.getVodList();
				
				callback.showVodPage(list, result.getVodListCount());
				
			}

		}

		@Override
		protected void handleOnException(Exception e) {
			// A failure does not call showVodPage; the page is told through onPageChanged with
			// this task's id.
			callback.onPageChanged(taskId);
			Logger.e(TAG, e.toString());
		}
	}
	
	/**
	 * 加载点播列表.
	 *
	 * @param categoryId 输入参数
	 * @param filter VodFilterParams
	 * @param offset 输入参数
	 * @return int
	 */
	public int loadVodList(
			String categoryId,
			VodFilterParams filter,
			int offset) {
		VodListTask task = new VodListTask(
				context, 
				categoryId,
				filter,
				offset);
		// The id must be stored on the task before execute so the exception handler can report it,
		// and the same id is returned so the caller can cancel this task.
		int taskId = task.taskId = registeTask(task);
		task.execute();
		return taskId;
	} 


	/**
	 * 加载“大家都爱看”的静态推荐列表，结果经RecmFilmBridge以消息返回（what 0为列表，1为失败）.
	 *
	 * @param handler 接收结果的Handler
	 */
	public void sendStaticFilmRequest(ViewHandler handler) {
		QueryDynamicRecmFilmRequest request = new QueryDynamicRecmFilmRequest();
		// Static recommendations (type 2), one page from the start: the list has no paging.
		request.setCount(18);
		request.setOffset(0);
		request.setType(2);
		// The service is looked up by name on each call and cast to IServiceVideoSDK.
		IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance()
				.findService("videosdk.IServiceVideoSDK");
		// The answer arrives on the handler through RecmFilmBridge, not through callback.
		videoSDKService.send(request, new RecmFilmBridge(this, handler));
	}

	/**
	 * 停止所有的请求及订阅任务.
	 */
	@Override
	public synchronized void cancelAllTask() {
		// Synchronized on this controller, so it cannot interleave with cancelTask.
		super.cancelAllTask();
	}

	/**
	 * 停止指定的任务.
	 * @param taskId long
	 */
	@Override
	public synchronized void cancelTask(long taskId) {
		super.cancelTask(taskId);
	}

}
