package com.jaltelix.qysdk.ad.loader;

/**
 * Makes a new loader for a configured type name.
 */
public interface IAdLoaderFactory {
    public IAdLoader getLoader(String type);
}
