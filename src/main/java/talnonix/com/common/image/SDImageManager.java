/*
 * Fetches images by URL and caches them, with every call delegating to a new BitmapManager,
 * ImageManager2, SDCartCache or BitmapUtil instance. start() walks the URL list given to the
 * two-argument constructor, and getBitmap and getBitmapFromSDCart each pass one URL through.
 * downLoadImage loads bytes via ImageManager2, decodes them at a reduced size and stores the
 * bitmap in SDCartCache under its URL.
 */
package talnonix.com.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

import talnonix.com.common.util.BitmapUtil;

public class SDImageManager {
	private Context mContext ;
	private List<String> urlsList;
	
	public SDImageManager(Context context){
		this.mContext = context;  
	}
	
	public SDImageManager(Context context,List<String> urls){
		this.mContext = context;  
		this.urlsList = urls;
	}
	
	public void start(){
		// A null or empty list, including the one left by the single-argument constructor, makes
		// start do nothing; each bitmap fetched in the loop is discarded.
		if(urlsList != null && urlsList.size() > 0){
			for(String url : urlsList){
				new BitmapManager().getBitmap(url);
			}
		}
	}
	
	public Bitmap getBitmap(String url){
		return new BitmapManager().getBitmap(url);
	}
	
	public Bitmap getBitmapFromSDCart(String url){
		return new BitmapManager().getBitmapFormSDCart(url);
	}
	/***
	 * 从网络下载图片，按比例缩小后存入SD卡缓存
	 */
	 public void downLoadImage(String url) {
	    	byte[] tByteData = new ImageManager2().loadByteArrayFromNetwork(url);
	        if (tByteData != null) {  
	        	BitmapFactory.Options opt = new BitmapFactory.Options();
	        	opt.inSampleSize = 1;
				// With inJustDecodeBounds set, this first decode only fills opt's width and height
				// and allocates no pixels, so the sample size can be chosen before the real
				// decode.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(tByteData, 0, tByteData.length, opt);
				opt.inSampleSize = new BitmapUtil().calculateInSampleSize(opt, 1000, 1000);
				// The second decode reads pixels at the computed inSampleSize; with a sample size
				// of 2, a 4000x3000 image decodes to 2000x1500.
				opt.inJustDecodeBounds = false;
				Bitmap tBitmap = BitmapFactory.decodeByteArray(tByteData, 0, tByteData.length, opt);
	            new SDCartCache().put(url, tBitmap);  
	        }
	 }
	
}
