/*
 * A click handler for one genre row. After a fast-click guard, it opens VodScreenActivity and
 * passes the genre, its row position and details of the owning adapter's category.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

final class GenreClickListener implements View.OnClickListener {
    final GenresAdapter adapter;
    final String genre;
    final int position;

    GenreClickListener(GenresAdapter genresAdapter,String genre,int position) {
        adapter = genresAdapter;
        this.genre = genre;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (StaticClass.isFastClick()) {
            Logger.i("GenresAdapter", "onClick: click too fast return");
            return;
        }
        // The activity is started even when genre is empty, but in that case it gets no extras.
        Intent intent = new Intent(adapter.context, VodScreenActivity.class);
        if (!TextUtils.isEmpty(genre)) {
            // Position 0 is the "browse all" row that GenresAdapter puts first.
            intent.putExtra("position", position);
            intent.putExtra("genre", genre);
            intent.putExtra("categoryName", adapter.categoryName);
            // The extra key is spelled "isPLaylet" and the receiving screen must use the same
            // spelling.
            boolean isPlayLet = LoginConfig.getInstance().isPlaylet(adapter.categoryId);
            intent.putExtra("isPLaylet", isPlayLet);
            // The "categoryId" extra holds the scope that LoginConfig maps from the id, not the
            // raw category id.
            intent.putExtra("categoryId", LoginConfig.getInstance().getScopeById(adapter.categoryId));
        }
        adapter.context.startActivity(intent);
    }
}
