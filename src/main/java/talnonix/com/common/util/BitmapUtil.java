/*
 * Bitmap helpers: a power-of-two sample size for decoding, decoding a local file path, and saving
 * a bitmap as a JPEG under external storage. calculateInSampleSize reads only outWidth and
 * outHeight, so it works on Options filled by a bounds-only decode.
 */
package talnonix.com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：采样率计算、读本地图片、保存图片
 */
public class BitmapUtil {

    /**
     * 保存图片的目录
     */
    public static String FILEPATH_PHOTO = "/yundu/photo/";

    public BitmapUtil() {
    }

    /**
     * 计算采样率（2 的幂），使解码后的宽高不小于要求的宽高
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in both sides keeps 1, so it decodes at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubling continues only while both halved sides still reach the request. E.g.
            // 3000x3000 for 1000x1000: halves are 1500, so 1 becomes 2; 750 falls short, giving 2
            // and a 1500x1500 decode.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取本地图片，读不到返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            // decodeStream returns null for data it cannot decode, so the result can be null even
            // when the file exists.
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片存成 jpg 文件，返回文件路径（带 .jpg 后缀）
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The file name is the current time in milliseconds, placed under FILEPATH_PHOTO in the
        // external storage root.
        String path = Environment.getExternalStorageDirectory() + FILEPATH_PHOTO
                + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // The directories are created on first use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting, giving the largest files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
