package ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// The ads picked to show, "startup" or "exit" by type, with their downloaded icons
public class SavedAds {

	public void Insert(Context context, SavedAdsBean ad) {
		DatabaseHelper helper = new DatabaseHelper(context);
		ContentValues values = new ContentValues();
		values.put("appname", ad.getAppname());
		values.put("googleplayurl", ad.getGoogleplayurl());
		values.put("slno", ad.getSlno());
		values.put("packagename", ad.getPackagename());
		values.put("type", ad.getType());
		if (ad.getAppIcon() != null) {
			ByteArrayOutputStream icon = new ByteArrayOutputStream();
			ad.getAppIcon().compress(Bitmap.CompressFormat.PNG, 100, icon);
			values.put("appicon", icon.toByteArray());
		}
		values.put("downloadtype", ad.getDownloadType());
		helper.getWritableDatabase().insert(DatabaseHelper.TABLE_SAVED_ADS, null, values);
		helper.close();
	}

	public ArrayList<SavedAdsBean> GetAllAds(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_SAVED_ADS,
				new String[] { "appname", "googleplayurl", "slno", "packagename", "type", "appicon", "downloadtype" },
				null, null, null, null, "_id");
		ArrayList<SavedAdsBean> ads = new ArrayList<SavedAdsBean>();
		while (cursor.moveToNext()) {
			byte[] icon = cursor.getBlob(5);
			ads.add(new SavedAdsBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length), cursor.getString(6)));
		}
		cursor.close();
		helper.close();
		return ads;
	}

	public void DeleteStartAdTable(Context context, String type) {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.getWritableDatabase().delete(DatabaseHelper.TABLE_SAVED_ADS, "type = ?", new String[] { type });
		helper.close();
	}

	public void DeleteExitAdTable(Context context, String type) {
		DeleteStartAdTable(context, type);
	}

	public void deleteAllRecords(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.getWritableDatabase().delete(DatabaseHelper.TABLE_SAVED_ADS, null, null);
		helper.close();
	}
}
