/*
 * Stand-in for the vivo union (sign-in) SDK, which no package registry serves: just the members this
 * library calls. See VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
