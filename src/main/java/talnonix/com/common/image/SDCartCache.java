/*
 * Caches bitmaps as PNG files in one folder on external storage, naming each file from the last
 * path segment of a URL key with its extension removed. put, get and exists all map the key
 * through urlToSDCartFilePath. get decodes in two passes so that large images are downsampled.
 * checkFile prunes only once the folder holds at least MAX_FILES_SIZE megabytes, while
 * clearImageCache empties it unconditionally.
 */
package talnonix.com.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import talnonix.com.common.util.BitmapUtil;

public class SDCartCache{

	public static String FILEPATH_CACHE_MIDSTR = "/yundu/_cache/";
	private static long MAX_FILE_SIZE = 100;//KB
	private static long MAX_FILES_SIZE = 10;//M
	public static final int CONFIG_CACHE_SHORT_TIMEOUT = 1000*60*5;
	public static final int CONFIG_CACHE_MEDIUM_TIMEOUT = 1000*60*60*2;
	public static final int CONFIG_CACHE_ML_TIMEOUT = 1000*60*60*48;
	public static final int CONFIG_CACHE_MAX_TIMEOUT = (int) (1000L*60*60*24*30);
	/**
	 * With rank above 2, only files older than CONFIG_CACHE_ML_TIMEOUT (48 hours) count as expired
	 * during pruning.
	 */
	public static final int CONFIG_CACHE_MAX_TIMEOUT_RANK = 2;//清除级别，外存大于MAX_FILE_SIZE或过期级别大于此的都要清除;

	public SDCartCache(){
	
	}

	public boolean exists(String key) {
		String filepath = urlToSDCartFilePath(key);
		boolean result = false;
		File file;
		if(filepath == null){
			return result;
		}
		file=new File(filepath);

		if(file.exists()){
			result = true;
			file.lastModified();
		}

		if(file.exists()){
			result = true;
		}else{
			result = false;
		}

		return result;
	}

	public Bitmap get(String key) {
		Bitmap result = null;
		// The key must contain a '.' and yield a non-empty name, because urlToSDCartFilePath
		// otherwise returns null.
		String filepath = urlToSDCartFilePath(key);
		File file;
		file=new File(filepath);
		
		//从外存读取，并按1000x1000采样
		if(file.exists()){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			// The first pass only fills outWidth and outHeight without allocating pixels, so
			// calculateInSampleSize can pick a sample size before the real decode.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, opt);
			opt.inSampleSize = new BitmapUtil().calculateInSampleSize(opt, 1000, 1000);
			opt.inJustDecodeBounds = false;
			result = BitmapFactory.decodeFile(filepath, opt);

		}

		return result;
	}

	/*
	 * @function 将bitmap写入外存
	 */
	public void put(String key,Bitmap value) {
		String filepath = urlToSDCartFilePath(key);
		File newfile = new File(filepath);
		Log.v("file", filepath);
		//目录不存在则创建目录
		if(!newfile.getParentFile().exists()){
			newfile.getParentFile().mkdirs();
		}
		try
		{
			newfile.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newfile));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			value.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		}
		catch (IOException e)
		{
			Log.e("fileError", "---------"+e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Error", "---------"+e.toString());
			e.printStackTrace();
		}
	}
	/*
	 * 
	 * checkFileLastTime
	 * @function 返回文件过期级别，0是未过期，1是五分钟缓存过期，2是二小时缓存过期，3是两天缓存过期，4是永久缓存清除点
	 * @returns
	 * @param file
	 */
	private int checkFileLastTime(File file){
		int result = 0;
		// The result is the file's age in milliseconds.
		long lTimeOut = System.currentTimeMillis() - file.lastModified();
		//修改时间在未来的文件视为未过期
		if(lTimeOut < 0){
			return result;
		}
		// The nested checks give the highest threshold passed; for example, a file three hours old
		// exceeds 5 minutes and 2 hours but not 48 hours, so its rank is 2.
		if(lTimeOut > CONFIG_CACHE_SHORT_TIMEOUT){
			result = 1;
			if(lTimeOut > CONFIG_CACHE_MEDIUM_TIMEOUT){
				result = 2;
				if(lTimeOut > CONFIG_CACHE_ML_TIMEOUT){
					result = 3;
					if(lTimeOut > CONFIG_CACHE_MAX_TIMEOUT){
						result = 4;
					}
				}
			}
		}
		return result;
	}
	/**
	 * 
	 * 取得目录总大小(M).
	 * @throws Exception
	 */
	private long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		// Sizes add up recursively through subfolders.
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		// The result is in whole megabytes, truncated; for example, 10,485,759 bytes gives 9 and
		// so stays under MAX_FILES_SIZE.
		return size / 1048576;
	}
	/**
	 * 
	 * 清理文件.
	 */
	private void removeFileOutSize(File file) {
		if (file.isDirectory()) {
		} else {
			// The length is in whole kilobytes; for example, 102,400 bytes is 100 KB and is
			// deleted, but 102,399 bytes is 99 KB and is kept unless old.
			if( (file.length()/1024) >= MAX_FILE_SIZE ){
				file.delete();
			}else if( checkFileLastTime(file)> CONFIG_CACHE_MAX_TIMEOUT_RANK ){
				file.delete();
			}
		}
	}
	
	/**
	 * 
	 * 清理私有缓存
	 */
	public void clearImageCache(){
		String sDCardUrl=Environment.getExternalStorageDirectory().toString();
		String url=sDCardUrl+FILEPATH_CACHE_MIDSTR;
		File file = new File(url);
		if(file.exists()){
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (! fileList[i].isDirectory()) {
					fileList[i].delete();
				} else {
					// Only empty subfolders are removed, and files inside subfolders are left in
					// place.
					if(fileList[i].listFiles().length == 0){
						fileList[i].delete();
					}
				}
			}
		}
	}
	public void checkFile() {
		String sDCardUrl=Environment.getExternalStorageDirectory().toString();
		String url=sDCardUrl+FILEPATH_CACHE_MIDSTR;
		File file = new File(url);
		if(file.exists()){
			try{
				// Pruning looks only at top-level files; subfolders are removed only when empty.
				if( getFolderSize(file) >= MAX_FILES_SIZE ){
					File[] fileList = file.listFiles();
					for (int i = 0; i < fileList.length; i++) {
						if (! fileList[i].isDirectory()) {
							removeFileOutSize(fileList[i]);
						} else {
							if(fileList[i].listFiles().length == 0){
								fileList[i].delete();
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/*
	 * urlToSDCartFilePath
	 * @function 将url转换成sdcart的路径名，可以根据sdcart根目录的变化来调整这个函数   
	 * @returns
	 * @param url
	 */
	public String urlToSDCartFilePath(String url){
		//检索出图片名
		int posEnd=url.lastIndexOf('.');
		int posStart;
		String sdCartFilePath = null;
		String tempUrl;
		if (posEnd==-1) {
			return sdCartFilePath;
		}
		posStart=url.lastIndexOf('/');
		if(posStart == -1){
			tempUrl = url.substring(0, posEnd);
		}else if(posStart >= posEnd){
			tempUrl = url.substring(posStart);
		}else{
			tempUrl = url.substring(posStart, posEnd);
		}
		//如果tempUrl为空，则保存会出错，所以当url不合法时返回空
		if(tempUrl.equals("")){
			return sdCartFilePath;
		}
		//根据标志将url转换成sd卡的路径
		String sDCardUrl=Environment.getExternalStorageDirectory().toString();
		sdCartFilePath=sDCardUrl+FILEPATH_CACHE_MIDSTR+tempUrl;

		Log.v("sdCartFilePath:",sdCartFilePath);
		return sdCartFilePath;
		
	}

	public String urlshareFilePath(String url){
		String sDCardUrl=Environment.getExternalStorageDirectory().toString();
		// The argument is appended as is, with no name extraction.
		String tempUrl = sDCardUrl+FILEPATH_CACHE_MIDSTR+url;

		Log.v("sdCartFilePath:",tempUrl);
		return tempUrl;

	}
}
