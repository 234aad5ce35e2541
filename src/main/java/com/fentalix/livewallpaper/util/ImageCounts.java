/*
 * Frame counts for each rotating-picture group: two groups of thirteen.
 */
package com.fentalix.livewallpaper.util;

/**
 * 图片数量类
 */
public final class ImageCounts {

    public final static Integer[] IMAGE_COUNTS = {13, 13};
}
