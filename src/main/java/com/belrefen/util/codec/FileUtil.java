/*
 * Reads asset and file contents as bytes or text, chooses a cache directory and writes byte arrays
 * to a path. Reads and writes catch their errors and return null or false instead. The exception
 * is readTextFromFile, which returns whatever text it collected. getCacheDir tries external
 * storage first and falls back to the app's internal cache. Both cache helpers put a .nomedia file
 * into each directory they create.
 */
package com.belrefen.util.codec;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * file operate
 */
public final class FileUtil {
	/**
	 * get file content being recorded in assets directory
	 */
	public final static byte[] readAssetBytes(Context context, String fileName) {
		if (fileName == null) {
			return null;
		}
		try {
			// The array is sized from available() and filled by one read. An empty asset gives a
			// zero-length array, while a null name or any exception gives null.
			InputStream in = context.getAssets().open(fileName);
			byte[] fileBytes = new byte[in.available()];
			if (fileBytes.length > 0) {
				in.read(fileBytes);
			}
			in.close();
			return fileBytes;
		} catch (Exception ex) {
		}
		return null;
	}

	public final static String readAssetText(Context context, String fileName) {
		byte[] fileBytes = readAssetBytes(context, fileName);
		if (fileBytes != null) {
			try {
				// Asset bytes are decoded as UTF-16LE; null when the asset can't be read or
				// decoded.
				return new String(fileBytes, 0, fileBytes.length,
						"UTF-16LE");
			} catch (Exception ex) {
			}
		}
		return null;
	}

	public final static String readFileText(String filePath) {
		return readTextFromFile(new File(filePath));
	}

	public static final String readTextFromFile(File file) {
		StringBuffer fileTxt = new StringBuffer();
		try {
			BufferedReader rdr = new BufferedReader(new FileReader(file));
			String txt = null;
			// Lines are joined without separators, so "a\nb" comes back as "ab". On IOException,
			// including a missing file, the text read so far is returned, possibly empty, never
			// null.
			while ((txt = rdr.readLine()) != null) {
				fileTxt.append(txt);
			}
			rdr.close();
		} catch (IOException io) {

		}
		return fileTxt.toString();
	}

	/**
	 * get whole content of the file at the specified path
	 */
	public final static byte[] readFileBytes(String filePath) {
		if (filePath == null) {
			return null;
		}
		try {
			File file = new File(filePath);
			InputStream in = new FileInputStream(file);
			byte[] fileBytes = new byte[in.available()];
			in.read(fileBytes);
			in.close();
			return fileBytes;
		} catch (Exception ex) {
		}
		return null;
	}

	public final static File getCacheDir(Context context, String uniqueName) {
		File rtn = getExternalCacheDir(context, uniqueName);
		if (rtn == null) {
			rtn = getInternalCacheDir(context, uniqueName);
		}
		return rtn;
	}

	public static File getExternalCacheDir(Context context, String uniqueName) {
		File dataDir = null;
		// The path <storage>/Android/data/<package>/cache/<uniqueName> is built only when storage
		// is mounted. The result is null if the base can't be created, which makes getCacheDir
		// fall back to internal storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			File androidDir = new File(sdcardDir, "Android");
			File dataDir1 = new File(androidDir, "data");
			File dataDir2 = new File(dataDir1, context.getPackageName());
			dataDir = new File(dataDir2, "cache");

			if (dataDir.exists() || dataDir.mkdirs()) {
				createNoMediaFile(dataDir);
			} else {
				dataDir = null;
			}
		}
		if (dataDir != null) {
			dataDir = new File(dataDir, uniqueName);
			// The sub-directory gets its .nomedia file only when this call creates it.
			if (!dataDir.exists()) {
				dataDir.mkdirs();
				createNoMediaFile(dataDir);
			}
		}
		return dataDir;
	}

	/**
	 * get directory of internal, which is appointed
	 */
	public final static File getInternalCacheDir(Context context,
			String uniqueName) {
		File rtn;
		// An empty or null name gives the cache directory itself.
		if (TextUtils.isEmpty(uniqueName)) {
			rtn = context.getCacheDir();
		} else {
			rtn = new File(context.getCacheDir(), uniqueName);
		}
		if (!rtn.exists()) {
			rtn.mkdirs();
			createNoMediaFile(rtn);
		}
		return rtn;
	}

	private static void createNoMediaFile(File dataDir) {
		try {
			new File(dataDir, ".nomedia").createNewFile();
		} catch (IOException ignore) {
		}
	}

	/**
	 * write byte array into specified file
	 */
	public final static boolean writeFile(String filePath, byte[] buffer) {
		if (buffer == null || filePath == null) {
			return false;
		}
		File file = new File(filePath);
		try {
			// An existing file is deleted and recreated, so old content is fully replaced.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(file);
			os.write(buffer);
			os.close();
			return true;
		} catch (Exception ignore) {
		}
		return false;
	}

}
