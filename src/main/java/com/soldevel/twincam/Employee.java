/*
 * Holds one stored entry: an icon bitmap, a name, a description taken from argument k, a link and
 * an install value, of which only the link and install value can change later.
 */
package com.soldevel.twincam;

import android.graphics.Bitmap;

public class Employee {
	private String name;
	private String desc;
	private String LINK;
	
	private String install;

	private Bitmap bmp;
	
	public Employee(Bitmap b, String n, String k, String LINK, String install) {
		bmp = b;
		name = n;
		desc = k;
		this.LINK = LINK;
		
		this.setInstall(install);
	}

	public Bitmap getBitmap() {
		return bmp;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getLINK() {
		return LINK;
	}

	public void setLINK(String lINK) {
		LINK = lINK;
	}

	public String getInstall() {
		return install;
	}

	public void setInstall(String install) {
		this.install = install;
	}

}
