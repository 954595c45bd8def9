package com.pelnemex.tp.mgr.helper;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloadHelper {
	/** Writes the answer's body to fileName and sends its path to the handler. */
	public static void FileDownload(String url, String fileName, Handler handler) throws Exception {
		File file = new File(fileName);
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
				out.write(buffer, 0, len);
			}
		}
		Message msg = Message.obtain();
		msg.obj = new Object[] { file.getAbsolutePath() };
		handler.sendMessage(msg);
	}
}
