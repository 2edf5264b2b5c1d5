/*
 * Six nested senders tie the content and favorites request types to Server.TOP. Each passes a path
 * under /top/content or /top/favorite and its response class up to BaseSender through super. Four
 * of them override isCacheable to return true: category list, VOD list, content detail and
 * favorite list. The content-list-by-category sender and the favorite-management sender have no
 * override, so they keep BaseSender's own answer. VideoSenderManager picks one of these classes by
 * the request's class name.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryRequest;
import com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory.GetContentListByCategoryResponse;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListResponse;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.FavoriteManagementRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.FavoriteManagementResponse;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * top服务器的内容和收藏请求：栏目、点播列表、详情、栏目内容（横幅）、收藏. 查询类请求可缓存.
 */
public final class ContentSenders {

    /**
     * Private, so the outer class is never instantiated; it only groups the nested senders.
     */
    private ContentSenders() {
    }

    /**
     * CategoryListRequest的发送器.
     */
    public static final class CategoryListSender extends BaseSender<CategoryListRequest, CategoryListResponse> {

        /**
         * Every sender here takes the same (request, callback) pair and fixes the server, path and
         * response class itself, so a caller chooses only the request.
         */
        public CategoryListSender(CategoryListRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/content/categoryList", CategoryListResponse.class);
        }

        /**
         * Returning true marks this sender's answers as cacheable. ResponseCache.clear() drops
         * every stored answer at once, not only this sender's.
         */
        @Override
        protected boolean isCacheable() {
            return true;
        }
    }

    /**
     * VodListRequest的发送器.
     */
    public static final class VodListSender extends BaseSender<VodListRequest, VodListResponse> {

        public VodListSender(VodListRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/content/vodList", VodListResponse.class);
        }

        @Override
        protected boolean isCacheable() {
            return true;
        }
    }

    /**
     * ContentDetailRequest的发送器.
     */
    public static final class ContentDetailSender extends BaseSender<ContentDetailRequest, ContentDetailResponse> {

        public ContentDetailSender(ContentDetailRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/content/contentDetail", ContentDetailResponse.class);
        }

        @Override
        protected boolean isCacheable() {
            return true;
        }
    }

    /**
     * GetContentListByCategoryRequest的发送器.
     */
    public static final class GetContentListByCategorySender extends BaseSender<GetContentListByCategoryRequest, GetContentListByCategoryResponse> {

        /**
         * Unlike the three content senders above, this one has no isCacheable override, so every
         * call keeps BaseSender's default. Its path segment, contentListByCategory, also differs
         * from the class name.
         */
        public GetContentListByCategorySender(GetContentListByCategoryRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/content/contentListByCategory", GetContentListByCategoryResponse.class);
        }
    }

    /**
     * GetFavoriteRequest的发送器.
     */
    public static final class GetFavoriteSender extends BaseSender<GetFavoriteRequest, GetFavoriteResponse> {

        /**
         * Reads favorites from /top/favorite/list. Its isCacheable below returns true, while the
         * manage sender, which shares the /top/favorite prefix, has no override.
         */
        public GetFavoriteSender(GetFavoriteRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/favorite/list", GetFavoriteResponse.class);
        }

        @Override
        protected boolean isCacheable() {
            return true;
        }
    }

    /**
     * FavoriteManagementRequest的发送器.
     */
    public static final class FavoriteManagementSender extends BaseSender<FavoriteManagementRequest, FavoriteManagementResponse> {

        /**
         * Targets /top/favorite/manage and has no isCacheable override, unlike the list sender
         * next to it.
         */
        public FavoriteManagementSender(FavoriteManagementRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/favorite/manage", FavoriteManagementResponse.class);
        }
    }
}
