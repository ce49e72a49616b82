/*
 * Turns a configured type name into a new loader instance, creating a fresh object on every call.
 * Names must match one of five exact, case-sensitive strings. Any other name is logged and gives
 * null.
 */
package com.jaltelix.qysdk.vivo;

import android.util.Log;

import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoaderFactory;
import com.jaltelix.qysdk.vivo.banner.NativeBannerLoader;
import com.jaltelix.qysdk.vivo.banner.SystemBannerLoader;
import com.jaltelix.qysdk.vivo.banner.TemplateBannerLoader;
import com.jaltelix.qysdk.vivo.interaction.SystemInteractionLoader;
import com.jaltelix.qysdk.vivo.interaction.TemplateInteractionLoader;

public class ADFactory implements IAdLoaderFactory {

    private static final String TAG = "BannerFactory";

    @Override
    public IAdLoader getLoader(String type) {

        // A null type makes the switch throw NullPointerException before the error log is reached.
        switch (type) {
            case "SystemBanner":
                //系统Banner
                return new SystemBannerLoader();
            case "NativeBanner":
                return new NativeBannerLoader();
            case "TemplateBanner":
                return new TemplateBannerLoader();
            case "SystemInteraction":
                return new SystemInteractionLoader();
            case "TemplateInteraction":
                return new TemplateInteractionLoader();

        }

        //其他。。错误
        Log.e(TAG, "配置错误，未找到对应类型的Loader：" + type);
        // Callers must handle null for any unrecognised name, such as "systemBanner" written in
        // the wrong case.
        return null;
    }
}
