package com.mivorio.dev337735.app761870;

/**
 * Ad settings of this app: no ad network is configured.
 */
final class AdConfig
{
    /**
     * Any value but "none" makes ActivityHelper.shouldShowAds return true.
     */
    static final String AD_NETWORK = "none";

    enum AdPosition { CONTENT }
}
