package ads;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

// Downloads an ad's APK into Downloads, under the name the broadcast gives
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("url")));
		request.setTitle(intent.getStringExtra("appname"));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				intent.getStringExtra("receiver_path"));
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
