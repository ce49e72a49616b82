/*
 * Shows a vivo native ad as an interstitial-style popup, using one of five layouts picked at
 * random, through a lazily created singleton. init stores the activity and host frame and sets up
 * the shared image loader. loadAd requests an ad, and onADLoaded keeps the first response and
 * notifies the adapter. showAd inflates a layout, opens a centred PopupWindow, fills it with the
 * response's images and text, and shows the right close button after two seconds. Closing the
 * popup, clicking the ad, or a failed load (after a three-second delay) each call loadAd again
 * with the saved code id.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.INativeInteractionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeInteractionManager implements INativeInteractionManager, NativeAdListener{

    private static final String TAG = "NativeInteraction";
    private static NativeInteractionManager m_instance;
    private Activity m_activity;
    private FrameLayout mframeLayout;
    private AQuery mAQuery;
    private VivoNativeAd mNativeAdvanceAd;
    private NativeResponse mINativeAdData;
    /**
     * Holds the last id given to loadAd, and the reloads after a close, a click or a failure use
     * it.
     */
    private String codeId;

    /**
     * Every layout here must contain each view id that showAd and setAdData look up, including
     * native_close, right_close_button and native_ad_container.
     */
    private static int[] layouts = new int[]{
            R.layout.native_new_interstitial_layout,
            R.layout.native_new_interstitial_layout1,
            R.layout.native_new_interstitial_layout2,
            R.layout.native_new_interstitial_layout3,
            R.layout.native_new_interstitial_layout4,
    };


    public static NativeInteractionManager getInstance() {
        if (m_instance == null) {
            m_instance = new NativeInteractionManager();
        }
        return m_instance;
    }

    @Override
    public void init(Activity activity, FrameLayout framelayout, String codeId) {
        m_activity = activity;
        mframeLayout = framelayout;
        ImageLoaderConfiguration imageconfig = ImageLoaderConfiguration.createDefault(m_activity);
        // ImageLoader is a process-wide singleton and must be initialised before showImage can
        // display anything.
        ImageLoader.getInstance().init(imageconfig);
    }

    @Override
    public void loadAd(String codeId) {
        this.codeId = codeId;
        Log.e(TAG, "加载插屏广告");

        // The native ad object is built only once, from the first code id. Later calls reuse it,
        // so a different codeId changes only the saved id used for reloads.
        if (mNativeAdvanceAd == null) {
            NativeAdParams adParams = new NativeAdParams.Builder(codeId).build();
            mNativeAdvanceAd = new VivoNativeAd(m_activity, adParams, this);
        }
        // 进行广告加载
        mNativeAdvanceAd.loadAd();

    }

    /**
     * style: 为 0 时隐藏 native_close
     *
     * @param style
     */
    @Override
    public void showAd(int style) {
        showAd(style, 0);
    }

    @Override
    public void showAd(int style, double freq) {
        Log.e(TAG, "展示插屏广告");


        // Nothing is shown until onADLoaded has stored a response with at least one image URL.
        if (null == mINativeAdData || mINativeAdData.getImgUrl() == null || mINativeAdData.getImgUrl().isEmpty()) {
            return;
        }
        //获取界面对象
        LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Math.random() is in [0, 1), so the index runs from 0 to 4. For example, 0.73 × 5 = 3.65
        // truncates to layout 3.
        int index = (int) (Math.random() * layouts.length);
        View view = inflater.inflate(layouts[index], null, false);

        mAQuery = new AQuery(view);
        // The popup sizes itself to its content and is focusable, and it is centred over the host
        // frame.
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.showAtLocation(mframeLayout, Gravity.CENTER, 0, 0);

        // This fills the views after the popup is shown and also starts the timer that reveals the
        // close button.
        setAdData(mINativeAdData, view, pw);

        Log.e(TAG, style + "showAd");
        // Style 0 hides the small close view, and any other value leaves it as inflated.
        if (style == 0) {
            view.findViewById(R.id.native_close).setVisibility(View.INVISIBLE);
        }

        // The right close button starts invisible here and is made visible two seconds later by
        // the timer in setAdData.
        view.findViewById(R.id.right_close_button).setVisibility(View.INVISIBLE);
    }

    private void setAdData(final NativeResponse nativeResponse, final View view, final PopupWindow pw) {

        ImageView interstitialImage = view.findViewById(R.id.native_icon);
        // Only the first image URL is displayed.
        if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
            showImage(nativeResponse.getImgUrl().get(0), interstitialImage);
        }

        ImageView nativeAppIcon = view.findViewById(R.id.native_ad);
        if (nativeResponse.getIconUrl() != null) {
            showImage(nativeResponse.getIconUrl(), nativeAppIcon);
        }


        mAQuery.id(R.id.apptitle).text(nativeResponse.getTitle() != null ? nativeResponse.getTitle() : "");
        mAQuery.id(R.id.appdesc).text(nativeResponse.getDesc() != null ? nativeResponse.getDesc() : "");
        // An APP status of 0 gets the install label, and any other status gets the open label.
        mAQuery.id(R.id.native_but).text(nativeResponse.getAPPStatus() == 0 ? "点击安装" : "立即打开");


        // Each show starts a new Timer thread, and the reveal is posted back to the UI thread
        // because views may only be changed there.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.findViewById(R.id.right_close_button).setVisibility(View.VISIBLE);
                    }
                });


            }

        }, 2000);


        // Dismissing the popup starts a reload, but mINativeAdData keeps the old response until
        // onADLoaded replaces it, so a showAd in between shows the same ad again.
        mAQuery.id(R.id.right_close_button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(codeId);
                    }
                });
            }
        });

        VivoNativeAdContainer clickView = view.findViewById(R.id.native_ad_container);
        // Passes the container and the button to the SDK so that clicks on them are reported
        // through onClick.
        nativeResponse.registerView(clickView, null, view.findViewById(R.id.native_but));
    }


    private void showImage(String url, ImageView interstitialImage) {
        ImageLoader.getInstance().displayImage(url, interstitialImage);
    }


    /**
     * 广告事件的回调
     *
     * @param list
     */

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        //广告加载成功, 判空后保存广告数据

        if (null != list && list.size() > 0) {
            // Only the first response is kept, and a null or empty list is ignored without
            // notifying the adapter and without retrying.
            mINativeAdData = list.get(0);
            Log.e(TAG, "插屏广告加载成功");

            AdHelper.getAdapter().onInteractionLoaded();
        }
    }

    /**
     * 广告加载失败的回调函数, 包括失败的错误信息
     *
     * @param adError
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "插屏广告加载失败" + adError.toString());
        // Each failure schedules another try with the same code id three seconds later, with no
        // cap on retries.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(codeId);
                    }
                });


            }

        }, 3000);
    }

    /**
     * 广告被点击时调用.
     *
     * @param nativeResponse
     */
    @Override
    public void onClick(NativeResponse nativeResponse) {
        // 广告点击事件的回调
        Log.e(TAG, "插屏广告点击");
        // A click requests a fresh ad, and until that ad loads, mINativeAdData still holds the
        // clicked response.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(codeId);
            }
        });
    }

    /**
     * 广告展示时的曝光回调
     *
     * @param nativeResponse
     */
    @Override
    public void onAdShow(NativeResponse nativeResponse) {

    }


}
