/*
 * Stand-in for the vivo union (sign-in) SDK, which no package registry serves: just the members this
 * library calls. See VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int requestCode);

    void onVivoAccountLoginCancel();
}
