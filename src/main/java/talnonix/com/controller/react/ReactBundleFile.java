/*
 * Keeps a downloaded React Native JavaScript bundle in app storage. connectFile fetches a zip over
 * HTTP, but only when the server's Last-Modified time is later than the stored bundle's
 * modification time. It then saves the zip under .bundle/temp, extracts main.jsbundle there and
 * copies it into .bundle/usr. getBundleFilePath reports that stored file, or null before any
 * download has succeeded.
 */
package talnonix.com.controller.react;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import talnonix.com.common.io.EditFileUtil;
import talnonix.com.common.util.TextUtil;

public class ReactBundleFile {
    /**
     * Only a zip entry with exactly this name is extracted, so entries inside folders or with
     * other names are skipped.
     */
    private final String bundleName = "main.jsbundle";
    private final String zipFileName = "jsbundle.zip";

    private Context context;

    public ReactBundleFile(Context context) {
        this.context = context;
    }

    /**
     * Temp holds the zip and the extracted file; the usr path holds the copy that
     * getBundleFilePath reports.
     */
    private String getBundleTempPath() {
        return TextUtil.getAppSDCartPath(context) + "/.bundle/temp/";
    }

    private String getBundlePath() {
        return TextUtil.getAppSDCartPath(context) + "/.bundle/usr/";
    }

    /**
     * Blocks the caller during network and file I/O. Exceptions are printed and swallowed, so the
     * caller is not told whether an update happened.
     */
    public void connectFile(String urlStr) {

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn;

            conn = (HttpURLConnection) url.openConnection();
            int state = conn.getResponseCode();
            if (state == HttpURLConnection.HTTP_OK) {
                String lastModifyTimeStr = conn.getHeaderField("Last-Modified");
                long lastModifyTime = new TextUtil().dateToLongMar(lastModifyTimeStr);
                boolean is_download = false;
                // Downloads when the stored file is older than the server copy, or missing, since
                // a missing file counts as time 0.
                is_download = !isNewerBundle(lastModifyTime);
                if (is_download){
                    File file = new File(getBundleTempPath() + zipFileName);
                    InputStream input = conn.getInputStream();
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    OutputStream output = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int readLength = 0;
                    while ((readLength = input.read(buffer)) != -1) {
                        output.write(buffer, 0, readLength);
                    }
                    output.flush();
                    // The zip's main.jsbundle is extracted beside it, then copied into place.
                    ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
                    // The buffer is reused for each chunk. Each read covers only the current
                    // entry, because ZipInputStream returns -1 at the end of every entry.
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        if (!entry.getName().equals(bundleName)) continue;
                        OutputStream bundle = new FileOutputStream(getBundleTempPath() + bundleName);
                        while ((readLength = zip.read(buffer)) != -1) {
                            bundle.write(buffer, 0, readLength);
                        }
                        bundle.close();
                    }
                    zip.close();
                    // The bundle is fully written in temp before the copy, so a download that
                    // throws midway never reaches the usr path; the zip is deleted afterward.
                    new EditFileUtil().copyFile(getBundleTempPath()+bundleName,getBundlePath()+bundleName);
                    file.delete();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no stored bundle exists, which makes any positive server time count as newer.
     */
    private long getFileLastModifiedTime() {
        long modifiedTime = 0L;
        File bundleFile = new File(getBundlePath() + bundleName);
        if (!bundleFile.exists()) {
            return modifiedTime;
        }

        modifiedTime = bundleFile.lastModified();
        return modifiedTime;

    }

    /**
     * Converts the local file time from milliseconds to seconds and compares it with the server
     * time. Example: local 5,000,000 ms gives 5,000; a server value of 4,000 or 5,000 means no
     * download, while 6,000 means download.
     */
    private boolean isNewerBundle(long networkResponseTime) {
        boolean isNewerBundle = false;
        long bundleFileLastModifiedTime;
        bundleFileLastModifiedTime = getFileLastModifiedTime();
        isNewerBundle = (bundleFileLastModifiedTime/1000) - networkResponseTime >= 0 ;
        return isNewerBundle;
    }

    /**
     * Null tells the caller that no downloaded bundle exists yet.
     */
    public String getBundleFilePath(){
        String usrBundleFileFullPath = getBundlePath()+bundleName;
        File file = new File(usrBundleFileFullPath);
        if(!file.exists()){
            return null;
        }else {
            return getBundlePath()+bundleName;
        }
    }

}
