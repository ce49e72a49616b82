/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
