/*
 * Finds or creates an app cache folder on external storage and builds image paths and Uris in its
 * "image" subfolder. Each cache folder it creates gets an empty .nomedia file. It can also read a
 * text file into one string.
 */
package com.belrefen.photo.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CacheUtils {

    /**
     * Returns application cache directory on the SD card
     * <i>("/Android/data/[app_package_name]/cache/[output_directory]")</i>, or null if the SD card is
     * unavailable.
     *
     * @param context         Application context
     * @param outputDirectory Directory for cache files. This directory will be created on SD card.
     * @return {@link java.io.File} Cache directory
     */
    public static File getCacheDirectory(Context context, String outputDirectory) {
        File appCacheDir = null;
        // From KitKat on, the platform's external cache directory is tried first. If that is
        // unavailable, the path is built by hand under the storage root, but only while storage is
        // mounted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File pkgDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if ( pkgDir.exists() || pkgDir.mkdirs() ) {
	        	createNoMediaFile(pkgDir);
	            appCacheDir = pkgDir;
	        }
        }
        // Still null here means no external cache is usable, and null is returned.
        if (appCacheDir != null) {
        	appCacheDir = new File(appCacheDir, outputDirectory);
        }
        if (appCacheDir != null && !appCacheDir.exists()) {
        	appCacheDir.mkdirs();
        	// A newly made subfolder also gets its own .nomedia file.
        	createNoMediaFile(appCacheDir);
        }
        return appCacheDir;
    }
    
    /**在目标文件夹下创建一个.nomedia空文件
     */
    private static void createNoMediaFile(File directory) {
    	// An IOException is ignored, and createNewFile leaves an existing file untouched.
    	try {
			File file = new File(directory, ".nomedia");
	    	file.createNewFile();
    	} catch (IOException e) {
    	}
    }

    /**从文件读取所有数据，返回字符串
     */
    public static final String readFileToString(File file) {
    	StringBuffer sb = new StringBuffer();
    	try {
	    	BufferedReader br = new BufferedReader(new FileReader(file));
	    	String line;
	    	// Lines are joined without separators, so "a\nb" reads as "ab". After an IOException
	    	// the text read so far is returned.
	    	while( null != (line = br.readLine())){
	    		sb.append(line);
	    	}
	    	br.close();
    	} catch (IOException e) { }
    	return sb.toString();
    }
    
    public final static Uri getImageUri(Context context, String fileName){
		// If getCacheDirectory returns null, Java builds the File from fileName alone, as a
		// relative path.
		return Uri.fromFile(new File(getCacheDirectory(context, "image"), fileName));
	}
	
	public final static String getImagePath(Context context, String fileName){
		return new File(getCacheDirectory(context, "image"), fileName).getAbsolutePath();
	}
}
