package ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

// Every ad that the ad server sent, in its order
public class AdsTable {

	public void Insert(Context context, AdBean ad) {
		DatabaseHelper helper = new DatabaseHelper(context);
		ContentValues values = new ContentValues();
		values.put("slno", ad.getSlno());
		values.put("appname", ad.getAppname());
		values.put("gurl", ad.getGurl());
		values.put("imageurl", ad.getImageUrl());
		values.put("packagename", ad.getPackagename());
		values.put("adtype", ad.getAdtype());
		values.put("downloadtype", ad.getDownloadType());
		helper.getWritableDatabase().insert(DatabaseHelper.TABLE_ADS, null, values);
		helper.close();
	}

	public ArrayList<AdBean> GetAllAds(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_ADS,
				new String[] { "slno", "appname", "gurl", "imageurl", "packagename", "adtype", "downloadtype" },
				null, null, null, null, "_id");
		ArrayList<AdBean> ads = new ArrayList<AdBean>();
		while (cursor.moveToNext()) {
			ads.add(new AdBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
		}
		cursor.close();
		helper.close();
		return ads;
	}

	public void deleteAllRecords(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.getWritableDatabase().delete(DatabaseHelper.TABLE_ADS, null, null);
		helper.close();
	}
}
