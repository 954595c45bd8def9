package com.pelnemex.tp.mgr.helper;

import android.os.Handler;
import android.os.Message;

import com.veltevio.sdk.plugin.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class FileDownloadHelper {
	/** Writes the answer's body to fileName and sends its path to the handler. */
	public static void FileDownload(String url, String fileName, Handler handler) throws Exception {
		File file = new File(fileName);
		if (!FileUtils.writeStream(fileName, new URL(url).openStream())) {
			throw new IOException("Could not write " + fileName);
		}
		Message msg = Message.obtain();
		msg.obj = new Object[] { file.getAbsolutePath() };
		handler.sendMessage(msg);
	}
}
