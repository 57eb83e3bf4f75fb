/*
 * Loads network images into ImageViews asynchronously. from() lazily creates the singleton
 * together with a static LRU memory cache limited to one eighth of the maximum heap in bytes and a
 * three-thread pool; displayImage uses those statics, so from() must have run first. displayImage
 * tags the view with the cache key and serves a hit at once. On a miss it shows a placeholder,
 * then downloads, decodes and optionally crops on a worker thread, caches the result, and posts it
 * to the main thread. The bitmap is applied only if the view's tag still equals that key.
 */
package talnonix.com.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.yundu.yundushanghui.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程下载、解码，结果放进内存缓存，再回到主线程显示。
 * The url being loaded is kept as a tag on the ImageView, so a recycled row only shows its own
 * image.
 */
public class ImageManager2 {

	private static ImageManager2 imageManager;
	private static LruCache<String, Bitmap> mMemoryCache;
	private static ExecutorService mExecutor;

	public ImageManager2() {
	}

	public static synchronized ImageManager2 from(Context context) {
		if (imageManager == null) {
			imageManager = new ImageManager2();
			// 内存缓存用可用内存的 1/8
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Each entry weighs its pixel byte count rather than 1, so eviction starts
					// once the total bytes pass the limit.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
			mExecutor = Executors.newFixedThreadPool(3);
		}
		return imageManager;
	}

	/**
	 * 显示网络图片
	 *
	 * @param imageView 显示的控件
	 * @param url       图片地址
	 * @param resId     加载中、加载失败时显示的图片，0 为不显示
	 * @param scale     true 时按 width x height 居中裁剪缩放
	 */
	public void displayImage(final ImageView imageView, final String url, final int resId,
							 final boolean scale, final int width, final int height) {
		// Scaled requests get their own key, e.g. url "u" at 200x100 becomes "u_200x100", so a
		// cropped copy and the full image are cached separately.
		final String key = scale ? url + "_" + width + "x" + height : url;
		// The tag is set before the early return, so a slower load still pending for an earlier
		// key on this recycled view will not overwrite the current image.
		imageView.setTag(R.id.imagemanager2_url, key);
		Bitmap cached = mMemoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clearing or replacing the image matters for recycled views, which would otherwise keep
		// showing the previous row's picture.
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				byte[] data = loadByteArrayFromNetwork(url);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null && scale) {
						bitmap = centerSquareScaleBitmap(bitmap, width, height);
					}
				}
				// On download or decode failure nothing is cached and the view keeps the
				// placeholder.
				if (bitmap == null) {
					return;
				}
				// The cache is filled even if the view has since moved on, so a later request for
				// the same key is a hit.
				mMemoryCache.put(key, bitmap);
				final Bitmap result = bitmap;
				// Views may only be touched on the main thread, hence the post to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// If the view was rebound to another URL meanwhile, its tag differs and
						// this result is dropped for that view.
						if (key.equals(imageView.getTag(R.id.imagemanager2_url))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * 居中裁剪并缩放到 width x height
	 */
	public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int width, int height) {
		// Non-positive targets or a null bitmap return the input unchanged.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		// The larger ratio makes both sides cover the target. E.g. 400x200 into 100x100 gives
		// max(0.25, 0.5) = 0.5, scaled 200x100, then a crop from x = 50, y = 0.
		float ratio = Math.max((float) width / w, (float) height / h);
		// Rounding could land one pixel short of the target, which would put the crop rectangle
		// outside the scaled bitmap; taking the max prevents that.
		int scaledWidth = Math.max(width, Math.round(w * ratio));
		int scaledHeight = Math.max(height, Math.round(h * ratio));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2,
				width, height);
	}

	/**
	 * 下载图片数据，失败返回 null
	 */
	public byte[] loadByteArrayFromNetwork(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// Connecting may take up to 10 s and each read may wait up to 15 s.
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
