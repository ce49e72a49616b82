package com.jaltelix.qysdk.ad;

/**
 * A platform's own custom ads. No platform has one yet, so AdHelper registers null for it.
 */
public interface ICustomAdManager {
}
