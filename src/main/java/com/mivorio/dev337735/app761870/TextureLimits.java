package com.mivorio.dev337735.app761870;

/**
 * Largest bitmap the device's hardware canvas can draw; MaxTextureSizeView records the real
 * values on its first hardware-accelerated draw.
 */
final class TextureLimits
{
    /**
     * Used until measured; BitmapLoadTask samples photos down against these values.
     */
    static int maxWidth = 2048;
    static int maxHeight = 2048;
}
