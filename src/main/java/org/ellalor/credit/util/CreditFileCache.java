/*
 * Caches strings as files in a "credit" folder. Each file is named by Hashing.hash of its key and
 * holds base64 of the content's UTF-8 bytes. The folder sits in external cache storage when that
 * is mounted and otherwise in internal cache. One shared instance holds the application context.
 */
package org.ellalor.credit.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.interlaken.common.util.ConfigSource;
import org.interlaken.common.util.Hashing;

public class CreditFileCache {

	static CreditFileCache instance;

	Context context;

	/**
	 * An Activity or other non-Application context is swapped for its application context. A null
	 * context leaves the field null.
	 */
	private CreditFileCache(Context context) {
		if (context != null) {
			if (!(context instanceof Application)) {
				context = context.getApplicationContext();
			}
			this.context = context;
		}
	}

	public static CreditFileCache getInstance(Context context) {
		if (instance == null) {
			synchronized (CreditFileCache.class) {
				if (instance == null) {
					instance = new CreditFileCache(context);
				}
			}
		}
		return instance;
	}

	private boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Checked on every read and write; the folder is recreated if it was removed, for example by
	 * clear.
	 */
	private File getCacheDirectory() {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null || !isExternalStorageMounted()) {
			cacheDir = context.getCacheDir();
		}
		File ret = new File(cacheDir, "credit");
		if (!ret.exists()) {
			ret.mkdirs();
		}
		return ret;
	}

	/**
	 * Returns null for an empty key or a key with no file; otherwise reads the whole file and
	 * undoes the base64 step.
	 */
	public String readString(String key) throws IOException {
		BufferedSource reader = null;
		try {
			if (TextUtils.isEmpty(key)) {
				return null;
			}
			String id = Hashing.hash(key);
			File cacheDir = getCacheDirectory();
			File f = new File(cacheDir, id);
			if (f.exists()) {
				reader = Okio.buffer(Okio.source(f));
				return ByteString.decodeBase64(reader.readString(Charset.forName("UTF-8"))).utf8();
			} else {
				return null;
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	public void clear() throws IOException {
		ConfigSource.deleteFile(getCacheDirectory());
	}

	/**
	 * SneakyThrows lets the IOException from file work escape unchecked. Empty keys or content
	 * return false with nothing written; an existing file is overwritten.
	 */
	@SneakyThrows
	public boolean writeString(String key, String content) {
		BufferedSink bw = null;
		try {
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
				return false;
			}
			String id = Hashing.hash(key);
			File cacheDir = getCacheDirectory();
			File f = new File(cacheDir, id);

			if (!f.exists()) {
				f.createNewFile();
			}

			bw = Okio.buffer(Okio.sink(f));
			bw.writeString(ByteString.encodeUtf8(content).base64(), Charset.forName("UTF-8"));
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
		return true;
	}

}
