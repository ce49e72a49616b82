/*
 * Loads one native ad at a time and draws it as a custom banner inside a parent container, which
 * is set once through setParentView. load creates the native ad object on first use and reuses it
 * afterwards. Its listener keeps the first response, reports events to the base loader, shows at
 * once when asked, and retries two seconds after each failure. show inflates a fresh banner view
 * from that response and registers it with the SDK. hide clears the container and, by default,
 * loads the next ad. m_loading blocks overlapping loads.
 */
package com.jaltelix.qysdk.vivo.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.loader.BaseAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IBannerLoader;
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

/**
 * 自定义横幅广告类
 */
public class NativeBannerLoader extends BaseAdLoader implements IBannerLoader {
    private static final String TAG = "NativeBannerLoader";
    public static final String TYPE = "NativeBanner";

    private Activity m_activity = null;
    private RelativeLayout m_bannerContainer = null;
    /**
     * Wall-clock milliseconds of the last close tap; only written in this class.
     */
    private long m_closeTime = 0;

    private VivoNativeAd m_adFeed;
    private NativeResponse m_nativeResponse;
    private View m_view;

    private boolean m_loading = false;
    /**
     * Kept in a field because the listener is created once and outlives the first call; onADLoaded
     * and the retry read the latest caller's value.
     */
    private boolean m_showNow = false;

    public NativeBannerLoader() {
        super(TYPE);
    }

    /**
     * 设置广告父容器
     *
     * @param activity 父Activity
     * @param parent   父容器对象
     */
    @Override
    public void setParentView(Activity activity, RelativeLayout parent) {
        // Only the first call takes effect; later calls with another activity or container are
        // ignored.
        if (m_activity != null) {
            return;
        }
        m_activity = activity;
        m_bannerContainer = parent;

        // The image loader must be set up before any show calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
    }

    /**
     * 加载广告
     *
     * @param showNow true：加载完成后直接展示，false：仅加载不展示
     */
    @Override
    public void load(final boolean showNow) {
        // A call made while a load is in flight is dropped, along with its showNow value.
        if (m_loading) {
            return;
        }
        m_showNow = showNow;
        super.load(showNow);

        // 广告对象如果存在，则到时直接加载，无需重新创建
        if (m_adFeed == null) {
            NativeAdParams.Builder builder = new NativeAdParams.Builder(m_codeId);
            NativeAdParams nativeAdParams = builder.build();

            m_adFeed = new VivoNativeAd(m_activity, nativeAdParams, new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    m_loading = false;
                    // An empty result clears m_loading but reports neither a load nor a failure,
                    // and schedules no retry.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    // Only the first response is kept.
                    m_nativeResponse = list.get(0);
                    onDo(IAdLoader.ACTION.LOAD);
                    if (m_showNow) {
                        show();
                    }
                }

                /**
                 * 加载广告失败
                 *
                 * @param adError
                 */
                @Override
                public void onNoAD(AdError adError) {
                    m_loading = false;
                    onFail(IAdLoader.ACTION.LOAD, adError.getErrorCode(), adError.getErrorMsg());

                    // 2秒后自动再加载广告
                    Timer timer = new Timer();
                    // The Timer fires on its own thread, so the retry moves to the UI thread and
                    // reads m_showNow at that moment.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // 再次加载广告
                            m_activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    load(m_showNow);
                                }
                            });
                        }
                    };
                    timer.schedule(task, 2000);
                }

                @Override
                public void onClick(NativeResponse nativeResponse) {
                    onDo(IAdLoader.ACTION.CLICK);
                }

                @Override
                public void onAdShow(NativeResponse nativeResponse) {
                    onDo(IAdLoader.ACTION.SHOW);
                }
            });
        }
        // Set just before loadAd, so any load call made while waiting hits the guard at the top.
        m_loading = true;
        m_adFeed.loadAd();
    }

    /**
     * 展示广告。
     * 创建一个广告View，然后将广告View引用放入父容器中
     *
     * @return 是否成功展示，false：展示失败，true：展示成功
     */
    @Override
    public boolean show() {
        Log.e(TAG, "展示自定义广告");
        // 删除原来的广告View
        if (m_view != null) {
            m_bannerContainer.removeView(m_view);
        }

        // 显示广告父容器
        m_bannerContainer.setVisibility(View.VISIBLE);

        // 重新加载广告View
        if (m_nativeResponse == null || m_nativeResponse.getImgUrl() == null || m_nativeResponse.getImgUrl().isEmpty()) {
            // With no usable image, a load starts without showing. The container was already made
            // visible above and stays that way.
            load(false);
            Log.e(TAG, "显示失败，广告未加载成功！");
            return false;
        }

        // 构建广告View
        LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so addView can attach it; each show builds a new view.
        m_view = inflater.inflate(R.layout.native_banner, null, false);
        m_bannerContainer.addView(m_view);

        // 更新广告View样式
        updateStyle(m_bannerContainer, m_view);

        // 设置关闭按钮是否显示
        m_view.findViewById(R.id.native_close).setVisibility(View.INVISIBLE);
        m_view.findViewById(R.id.right_close_button).setVisibility(View.VISIBLE);

        // 创建一个AQuery辅助类，简化重复的代码
        final AQuery aQuery = new AQuery(m_view);

        // Add the parent container
        VivoNativeAdContainer adContainer = m_view.findViewById(R.id.native_layout);

        aQuery.id(R.id.right_close_button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close time is recorded before the CLOSE event and before hide, which by
                // default starts the next load.
                m_closeTime = System.currentTimeMillis();
                onDo(IAdLoader.ACTION.CLOSE);
                hide();
            }
        });

        // 显示广告图片
        showImage(m_nativeResponse.getImgUrl().get(0), m_view.findViewById(R.id.native_icon));
        // 显示广告标识
        if (m_nativeResponse.getAdLogo() != null) {
            ((ImageView) m_view.findViewById(R.id.native_ad)).setImageBitmap(m_nativeResponse.getAdLogo());
        }
        // 标题为空则使用描述
        String title = m_nativeResponse.getTitle();
        // A null title falls back to the description and, if that is null too, to a fixed phrase;
        // empty strings are kept as they are.
        if (title == null) {
            title = m_nativeResponse.getDesc();
        }
        if (title == null) {
            title = "好魔性啊，来尝试下？";
        }
        aQuery.id(R.id.apptitle).text(title);
        // Both text views get the same chosen string.
        aQuery.id(R.id.appdesc).text(title);

        // 设置按钮文字，根据应用安装状态显示不同文案
        String actionBtnStr = "立即打开";
        // Status 0 gets the install label; any other value keeps the open label.
        if (m_nativeResponse.getAPPStatus() == 0) {
            //未安装
            actionBtnStr = "点击安装";
        }
        aQuery.id(R.id.native_but).text(actionBtnStr);

        // 注册广告 register ad view.
        m_nativeResponse.registerView(adContainer, null, m_view.findViewById(R.id.native_but));

        // Reached only after the view is built and registered, so the base loader hears of a show
        // only when it succeeds.
        super.show();
        return true;
    }

    /**
     * 隐藏广告
     */
    @Override
    public void hide() {
        hide(true);
    }

    /**
     * 隐藏广告View
     *
     * @param refresh true，隐藏后自动加载下一个广告
     */
    @Override
    public void hide(boolean refresh) {
        super.hide();
        //之前添加的Banner view删除，后面重新创建
        m_bannerContainer.removeAllViews();
        m_bannerContainer.setVisibility(View.INVISIBLE);
        if (refresh) {
            load(false);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the references are dropped. The next load builds a new VivoNativeAd.
        if (m_nativeResponse != null) {
            m_nativeResponse = null;
        }
        if (m_adFeed != null) {
            m_adFeed = null;
        }
    }

    @Override
    public boolean refresh() {
        // Loads and shows once loaded; returns true even when a load in flight drops the call.
        load(true);
        return true;
    }

    //加载图片
    private void showImage(String url, ImageView view) {
        // Universal Image Loader fetches and sets the bitmap asynchronously, using the init from
        // setParentView.
        ImageLoader.getInstance().displayImage(url, view);
    }

}
