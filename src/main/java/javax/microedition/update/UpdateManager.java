/*
 * Runs an update. checkUpdate shows a progress dialog on the main thread and starts UpdateThread,
 * whose messages through sendMessage move the bar and finally dismiss the dialog and open the
 * downloaded APK for install. progress, cancelUpdate and isUpdate are static so the download
 * thread and the cancel button can share them.
 */
package javax.microedition.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.talvevan.game.xq.uc.R;

import java.io.File;

/** The APK self-update: a progress dialog while UpdateThread downloads, then the install screen. */
public class UpdateManager {
	public static int progress;
	public static boolean cancelUpdate;
	public static boolean isUpdate;

	private Context context;
	private Handler handler;
	private AlertDialog dialog;
	private ProgressBar bar;

	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void checkUpdate() {
		// While isUpdate is set, a second call shows no dialog and starts no download.
		if (isUpdate)
			return;
		isUpdate = true;
		onMain(new Runnable() {
			public void run() {
				View v = LayoutInflater.from(context).inflate(R.layout.progress, null);
				bar = (ProgressBar) v.findViewById(R.id.update_progress);
				dialog = new AlertDialog.Builder(context).setTitle("正在更新").setView(v)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								// Only raises the flag for the download thread to read; the dialog
								// cannot be cancelled with back.
								cancelUpdate = true;
							}
						}).setCancelable(false).create();
				dialog.show();
				// Reset before the thread starts, so it never sees a previous run's progress or
				// cancel.
				progress = 0;
				cancelUpdate = false;
				new UpdateThread().start();
			}
		});
	}

	/** 1: show the progress, 2: the download is complete, install it. */
	public void sendMessage(final int what) {
		handler.post(new Runnable() {
			public void run() {
				if (what == 1)
					setProgress();
				else if (what == 2)
					installApk();
			}
		});
	}

	public void setProgress() {
		if (bar != null)
			bar.setProgress(progress);
	}

	public void installApk() {
		if (dialog != null)
			dialog.dismiss();
		File apk = new File(GameUpdate.mSavePath, GameUpdate.Name);
		// With no file, no install intent is sent, but the dialog has already been dismissed.
		if (!apk.exists())
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the stored context be one that is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			handler.post(r);
	}
}
