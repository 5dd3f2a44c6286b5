package ads;

import android.graphics.Bitmap;

public class ExitBean {
	private Bitmap appIcon;
	private String slno, packagename, appname, googleurl, downloadType;

	public ExitBean(Bitmap appIcon, String slno, String packagename,
			String appname, String googleurl, String downloadType) {
		this.appIcon = appIcon;
		this.slno = slno;
		this.packagename = packagename;
		this.appname = appname;
		this.googleurl = googleurl;
		this.downloadType = downloadType;
	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public String getAppname() {
		return appname;
	}
}
