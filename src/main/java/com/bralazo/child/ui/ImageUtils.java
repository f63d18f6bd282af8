/*
 * Saves a bitmap to a new file named by timestamp in a folder on external storage, shows a toast
 * with the folder path, and broadcasts a media-scan request for the file. Any failure is only
 * printed, so the caller gets no signal and no toast appears.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.talnovel.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
	public static void SavePicInLocal(Context context,Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			String dirname = Environment.getExternalStorageDirectory()+"/syyg";
			File f = new File(dirname);
			if (!f.exists()) {
				// mkdir creates only this last folder, so the external storage root must already
				// exist.
				f.mkdir();
			}
			// The name is the current millisecond time, so two saves in the same millisecond
			// target one path; the delete below removes the older file first.
			long time = System.currentTimeMillis();
			dirname=dirname+"/"+time+".JPEG";
			 f = new File(dirname);
			f.delete();
			if (!f.exists()) {
				f.createNewFile();
			}
			fileOutputStream = new FileOutputStream(f);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(byteArray);
			ToastUtils.showLong(context,"保存至"+f.getParent()+"成功");
			Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(byteArrayOutputStream!=null){
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(bufferedOutputStream!=null){
				try {
					// The buffered stream is closed before the file stream so that its remaining
					// bytes are flushed into a file that is still open.
					bufferedOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
