/*
 * Blank activity placed in front of the detail page. On create it reads a shared-preference flag.
 * When the flag is set, it copies this intent's extras into a new PhoneVodDetailActivity intent,
 * starts that page and clears the flag; otherwise it finishes at once. A counter raised in both
 * onCreate and onResume decides when the activity finishes after the detail page has been opened.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ScrollView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

/* Blank intermediate activity: starts the VOD detail page when the "isStartVodDetail" flag is set,
 * otherwise finishes at once; it also finishes itself on its third create/resume. */
public class PhoneVodBlackActivity extends BaseActivity {
	private ScrollView scrollView;
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity);
		scrollView = (ScrollView) this.findViewById(R.id.black_activity_view);
		ViewUtil.getInstance().scaleView(scrollView);
		i++;
		// The flag defaults to false, so with no stored value the activity only finishes.
		boolean isStartDetail = (Boolean) ViewUtils.getSPData(App.getContext(), "isStartVodDetail", false);
		if(isStartDetail){
			//bundle 重新setextral，所以新建intent
			Intent intent = getIntent();
			// The fresh intent carries only the extras, not this intent's action or flags.
			Intent intentVodDetail = new Intent(PhoneVodBlackActivity.this, PhoneVodDetailActivity.class);
			if(intent != null){
				Bundle bundle = null;
				// An exception while reading extras is logged, and the detail page still starts,
				// without them.
				try {
					bundle = intent.getExtras();
				} catch (Exception e) {
					Logger.e("PhoneVodBlackActivity", "onCreate, getExtras exception", e);
				}
				if(bundle != null){
					intentVodDetail.putExtras(bundle);
				}
			}
			startActivity(intentVodDetail);
			// The flag is cleared so a later launch finishes straight away unless the flag is set
			// again.
			ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", false);
		}else{
			finish();
		}
		Logger.d("PhoneVodBlackActivity", "onCreate end.after i++ ,i is " + i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		i++;
		Logger.d("PhoneVodBlackActivity", "onResume.after i++ ,i is " + i);
		// With the flag set, onCreate gives 1 and the first onResume gives 2. The resume after
		// returning from the detail page gives 3, which finishes this activity.
		if(i == 3){
			finish();
		}
		
	}
	
	@Override
	public void finish() {
		Logger.d("PhoneVodBlackActivity", "finish.");
		super.finish();
	}

}
