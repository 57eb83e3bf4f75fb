/*
 * Copies one file to another path, creating any missing parent directories and streaming the bytes
 * through a 4 KB buffer. The result is true only when the source exists and the whole copy ends
 * without an exception.
 */
package talnonix.com.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 
 * 功能描述
 * 主要对文件做一些常用的操作。
 * 
 */
public class EditFileUtil {
	/*****
	 * 复制单个文件 
	 * @param oldPath String 原文件路径
	 * @param newPath String 复制后路径
	 * @return boolean 
	 */ 
	   public boolean copyFile(String oldPath, String newPath) { 
	       try { 
	           int byteRead = 0; 
	           File oldfile = new File(oldPath);
	           if (oldfile.exists()) { 
	               File newFile = new File(newPath);
					// For a bare file name getParentFile() returns null, so this check throws and
					// the outer catch returns false.
					if (!newFile.getParentFile().exists()) {// 判断目录是否存在
						newFile.getParentFile().mkdirs();
					}
	               try (InputStream inStream = new FileInputStream(oldPath); 
	                    FileOutputStream fs = new FileOutputStream(newFile)) { 
	                   byte[] buffer = new byte[4096]; 
	                   // read returns -1 at end of stream, and only byteRead bytes are written
	                   // because the last read may fill the buffer only partly.
	                   while ( (byteRead = inStream.read(buffer)) != -1) { 
	                       fs.write(buffer, 0, byteRead); 
	                   } 
	                    fs.flush(); 
	                   return true; 
	               } 
	           } 
	           return false; 
	       }
	       catch (Exception e) { 
	          return false; 
	       } 
	   } 
}
