/*
 * Shows either a swipeable full-width gallery of still images or a full-screen video player for
 * one Vod, depending on the isStill flag passed in by launch. launch packs the still list,
 * position and flag into a Bundle and stores the Vod in ObjectContainer, passing only the returned
 * long key. onCreate reads these back, wires up either the gallery or playback, and registers
 * screen, time/battery and connectivity receivers. The lifecycle methods and the screen and
 * connectivity receivers all drive the shared playerControl. onDestroy unregisters the receivers,
 * releases the player and clears the VodUtil from-still flag that onCreate set.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.MGalleryView;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.MultipleViewControlCallback;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.ObjectContainer;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;

public class VodSingleStillOrTrailerActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "VodSingleStillsOrTrailerActivity";

    private Vod vod;

    /**
     * Index of the item to open: the initial gallery selection in still mode, or the start
     * argument of setVodAndPlay in trailer mode; -1 when the extra is absent.
     */
    private int position;

    /**
     * Filled only when isStill is true and the extra deserialises; otherwise null. Read by the
     * title logic and by StillAdapter.
     */
    ArrayList<Picture> stills;

    private boolean isStill;

    private MGalleryView gallery;

    private StillAdapter stillAdapter;

    /**
     * Display width in pixels, read once in onCreate; StillAdapter uses it as the width of every
     * still image.
     */
    private int screenWidth;

    private BroadcastReceiver timeBatteryReceiver;

    private ScreenReceiver screenReceiver;

    private ConnectivityReceiver connectivityReceiver;

    TextView titleView;

    PlayerMultipleView playerView;

    /**
     * Created in onCreate in both modes, because onResume, onPause and onDestroy call into it even
     * when only stills are shown.
     */
    public MultipleViewControl playerControl;

    public boolean autoPlay;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content view is set, so this runs ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_single_still_tailer_activity);
        // Puts the shared VodUtil into still mode for this activity's lifetime; onDestroy sets it
        // back to false.
        VodUtil.getInstance().setFromStill(true);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        playerView = (PlayerMultipleView) findViewById(R.id.pm_single_still_trailer);
        gallery = (MGalleryView) this.findViewById(R.id.gallery);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions are zero-based, so selecting the third of 8 stills shows
                // "3/8".
                titleView.setText((position + 1) + "/" + stills.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (getIntent() != null) {
                SafeIntent intent = new SafeIntent(getIntent());
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    // A mistyped extra only logs a message, and any field not yet read keeps its
                    // field default (false, null or 0).
                    try {
                        isStill = bundle.getBoolean("isStill", false);
                        // The Vod is not carried in the bundle. launch stored it in
                        // ObjectContainer and put the returned key under "mvod"; 0 is used when
                        // the key is missing.
                        vod = ObjectContainer.get(intent.getLongExtra("mvod", 0L), Vod.class);
                        position = bundle.getInt("position", -1);
                    } catch (ClassCastException e) {
                        Logger.d(TAG, "bundle get error: " + e.getMessage());
                    }
                    if (isStill) {
                        try {
                            // Unchecked cast of the serialised list; on any failure the error is
                            // logged and stills stays null.
                            stills = (ArrayList<Picture>) bundle.getSerializable("stillList");
                        } catch (Exception e) {
                            Logger.e(TAG, "getSerializable STILLLIST exception", e);
                        }
                    }
                }
                Logger.i(TAG, "VodSingleStillsOrTrailerActivity------->getIntentFromActivity:" + position);
        }

        // The adapter is attached only when a Vod was resolved and still mode is on, so without a
        // Vod the gallery has no items.
        if (null != vod) {
            if (isStill) {
                stillAdapter = new StillAdapter(this);
                gallery.setAdapter(stillAdapter);
                gallery.setSelection(position);
            }
        }

        playerControl = new MultipleViewControl(playerView, (MultipleViewControlCallback) null);
        // With no list the title is left unset; otherwise position 0 with 12 stills shows "1/12".
        if (null == stills) {
            Logger.e(TAG, "null == stillList");
        } else {
            int size = stills.size();
            int currentPositon = position + 1;
            titleView.setText(currentPositon + "/" + size);
        }

        if (isStill) {
            playerView.setVisibility(View.GONE);
            gallery.setVisibility(View.VISIBLE);
        } else {
            playerView.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.GONE);
            playerView.setGestureEnable(true);
            // Trailer mode: playback starts from position, then the player switches to full
            // screen.
            playerControl.setVodAndPlay(vod, position);
            playerView.onFullScreenClick();
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        // Screen on, off and user-present are all subscribed to, but ScreenReceiver only acts on
        // screen off.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, screenFilter);

        // Registered for minute clock ticks and battery changes; the receiver is given this
        // activity.
        timeBatteryReceiver = new TimeBatteryReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(timeBatteryReceiver, intentFilter);

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
        Logger.d(TAG, "onCreate!");
    }

    /**
     * launch
     *
     * @param context
     * @param vod
     * @param position
     * @param isStill
     * @param stills
     */
    @SuppressWarnings("unchecked")
    public static void launch(Context context, Vod vod, int position, boolean isStill, ArrayList<Picture> stills) {
        Intent intent = new Intent(context, VodSingleStillOrTrailerActivity.class);
        // If an instance of this activity is already in the task, the activities above it are
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stillList", stills);
        bundle.putInt("position", position);
        bundle.putBoolean("isStill", isStill);
        intent.putExtras(bundle);
        // push returns the long key that onCreate hands to ObjectContainer.get to get the same Vod
        // back.
        intent.putExtra("mvod", ObjectContainer.push(vod));
        Logger.d(TAG, "actionStart!");
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When offline at resume, the no-network view is shown and the surface stopped first;
        // onResume and restartSurface on the control still run afterwards.
        if (false == isNetworkConnected()) {
            playerView.showNoNetworkView(true);
            if (null != playerControl)
                playerControl.stopSurface(false);
        }

        if (null != playerControl) {
            playerControl.onResume();
            playerControl.restartSurface();
        }
    }

    @Override
    protected void onPause() {
        if (playerControl != null) {
            // Audio focus is given up on every pause and is not re-requested by onResume here.
            playerControl.releaseAudioFocus();
        }
        super.onPause();

    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VodUtil.getInstance().setFromStill(false);
        // isNeedResume is set before release and releaseHandler run; the connectivity and screen
        // receivers are null-checked, the time/battery receiver is not.
        playerControl.isNeedResume = true;
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        unregisterReceiver(timeBatteryReceiver);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (null != playerControl){
            playerControl.release();
        }
        if (null != playerControl){
            playerControl.releaseHandler();
        }
    }

    /**
     * isNetworkConnected
     *
     * @return boolean
     */
    private boolean isNetworkConnected() {

        // Returns false when there is no active network, otherwise that network's isConnected.
        // Used by onResume and ConnectivityReceiver.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean result;
        if (null != networkInfo) {
            result = networkInfo.isConnected();
        } else {
            result = false;
        }
        return result;

    }

    /**
     * ScreenReceiver
     */
    public final class ScreenReceiver extends BroadcastReceiver {

        /**
         * onReceive
         *
         * @param context
         * @param intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are dropped, as is anything received while this activity
            // is not on top (isTopActivity from BaseActivity). The only effect is stopping the
            // surface when the screen turns off.
            if (null == intent || null == intent.getAction()) {
                Logger.w(TAG, "onReceive: intent is null return");
                return;
            }
            String action = intent.getAction();

            if (!isTopActivity()) {
                Logger.d(TAG, "onReceive: is not top activity");
                return;
            }

            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (null != playerView && null != playerControl) {
                    if (null != playerControl) {
                        playerControl.stopSurface(false);
                    }
                }
            }
        }
    }

    /**
     * ConnectivityReceiver
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * onReceive
         *
         * @param context
         * @param intent
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // After reconnecting, the no-network view is hidden. When offline, it is shown only if
            // the player's load state is non-zero and playback is not limited. Each test calls
            // isNetworkConnected separately.
            if (null != intent && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (playerControl != null && isNetworkConnected()) {
                    playerView.showNoNetworkView(false);
                }
                if (!isNetworkConnected() && playerView.getLoadState() != 0 && playerControl != null
                        && !playerControl.isPlayLimited) {
                    playerView.showNoNetworkView(true);
                }
            }
        }
    }

    /**
     * still适配器
     *
     */
    final class StillAdapter extends BaseAdapter {
        /** 布局填充器 **/
        private LayoutInflater inflater;

        /**
         * 获得布局填充器
         *
         * @param context
         *            上下文
         */
        public StillAdapter(Context context) {
            // The adapter reads the activity's stills and screenWidth fields directly rather than
            // holding its own copy.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            // A null still list gives zero items instead of throwing.
            return stills == null ? 0 : stills.size();
        }

        @Override
        public final Object getItem(int position) {
            return stills.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                // Inflated with no parent, so the LinearLayout params set below decide the image
                // size: screen width by wrapped height.
                view = inflater.inflate(R.layout.still_item_page, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.iv_still_item);
                // 设置imageview的缩放
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 动态设置imageview的长款属性
                holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Loads the still's URL into the image, with the 750x1334 placeholder drawable passed
            // to UrlImageViewHelper.
            Picture picture = stills.get(position);
            String imageUrl = picture.getStill();
            UrlImageViewHelper.setUrlDrawable(holder.imageView, imageUrl, R.mipmap.common_750x1334_img);

            return view;
        }

        final class ViewHolder {
            private ImageView imageView;
        }

    }
}
