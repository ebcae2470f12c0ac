/*
 * Downloads the update package on a background thread into the save path, but only when external
 * storage is mounted. After each read it publishes a percentage in UpdateManager.progress and
 * sends message 1. At end of stream it sends message 2. It stops early when
 * UpdateManager.cancelUpdate is set, and always clears UpdateManager.isUpdate when it finishes.
 */
package javax.microedition.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateThread extends Thread {

	@Override
	public void run() {
		try {
			// 下载apk,如果要自定义文件名 在Name处指定
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				// sdcard挂载
				URL url = new URL(GameUpdate.URL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// HttpURLConnection reports -1 when the server gives no length, which makes the
				// computed percentage meaningless.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(GameUpdate.mSavePath);
				if (!file.exists()) {
					// 创建目录文件所在的目录
					if (!file.mkdirs()) {
						System.out.println("创建目录文件所在的目录失败！");
					}
				}

				File apkFile = new File(GameUpdate.mSavePath, GameUpdate.Name);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[10 * 1024];
				int numread = 0;
				while (true) {
					numread = is.read(buf);
					count += numread;
					// 计算进度条的当前位置
					UpdateManager.progress = (int) (((float) count / length) * 100);
					// 更新进度条
					GameUpdate.um.sendMessage(1);
					// read returns -1 at end of stream, so message 2 is sent only for a finished
					// download, not on cancel or error.
					if (numread <= 0) {
						// 下载完成通知安装
						GameUpdate.um.sendMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
					// 取消下载
					if (UpdateManager.cancelUpdate) {
						break;
					}
				}
				fos.close();
				is.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 标记更新结束
			System.out.println("UpdateManager.isUpdate = false");
			// The finally block runs after success, cancel, an IOException or unmounted storage,
			// so the flag is always reset.
			UpdateManager.isUpdate = false;
		}
	}
}
