package com.fentalix.livewallpaper.util;

import java.io.File;

/**
 * 图片路径数组
 */
public final class ImageFiles {

	/**
	 * Two passes: the first counts matching files so the result array is sized exactly, the second
	 * fills it. A missing or unreadable folder gives an empty array.
	 */
	public static String[] listImages(String path) {
        String[] mfiles = new File(path).list();
        if (mfiles == null) {
            return new String[0];
        }
        int c = 0;
        for (int i = 0; i < mfiles.length; i++) {
            File myFile = new File(path + "/" + mfiles[i]);
            if (!myFile.isDirectory()) {
                if (isImageFile(myFile.getName())) {
                    c++;
                }
            }
        }
        String[] ret = new String[c];
        c = 0;
        for (int i = 0; i < mfiles.length; i++) {
            File myFile = new File(path + "/" + mfiles[i]);
            if (!myFile.isDirectory()) {
                if (isImageFile(myFile.getName())) {
                    ret[c++] = myFile.getName();
                }
            }
        }
        return ret;
    }

    /**
     * Checks only the text after the last dot, case-insensitively. A name with no dot is compared
     * whole, so a file named "png" also counts.
     */
    private static boolean isImageFile(String filename) {
        String extension = filename.substring(filename.lastIndexOf(".") + 1,
                filename.length());
        return (extension.equalsIgnoreCase("jpg")
                || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("bmp"));
    }
}
