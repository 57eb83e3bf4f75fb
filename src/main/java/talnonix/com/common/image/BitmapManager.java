/*
 * Fetches an image for a URL, first from the SD card cache and otherwise by downloading it on the
 * calling thread. A download is decoded in two passes: bounds first, then at a power-of-two sample
 * size that keeps each side at least about 1000 px. Only a bitmap that decoded successfully is
 * written back to the cache, so a failed download or undecodable data leaves the cache untouched
 * and returns null.
 */
package talnonix.com.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import talnonix.com.common.util.BitmapUtil;

/**
 * 图片获取：先读 SD 卡缓存（SDCartCache），没有再从网络下载并写入缓存
 */
public class BitmapManager {

	public BitmapManager() {
	}

	/**
	 * 取图片：SD 卡缓存优先，否则下载后存入 SD 卡；失败返回 null
	 */
	public Bitmap getBitmap(String url) {
		// A cache hit skips the network and the resampling entirely.
		Bitmap bitmap = getBitmapFormSDCart(url);
		if (bitmap != null) {
			return bitmap;
		}
		byte[] data = loadFromNetwork(url);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, so the sample size is chosen before
		// any pixel memory is allocated.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		// E.g. a 4000x3000 image has halves 2000 and 1500, both at least 1000, so the size doubles
		// to 2; at 2 the halves become 1000 and 750, so the loop stops and the image decodes at
		// 2000x1500.
		opt.inSampleSize = new BitmapUtil().calculateInSampleSize(opt, 1000, 1000);
		opt.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		if (bitmap != null) {
			new SDCartCache().put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * 只从 SD 卡缓存取图片，没有返回 null
	 */
	public Bitmap getBitmapFormSDCart(String url) {
		SDCartCache cache = new SDCartCache();
		if (cache.exists(url)) {
			return cache.get(url);
		}
		return null;
	}

	private byte[] loadFromNetwork(String urlString) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null, so getBitmap returns null and caches nothing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			input.close();
			conn.disconnect();
			return output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
