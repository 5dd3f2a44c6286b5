package ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

// The config id that the ad server sent last
public class SaveConfigId {

	public int Count(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DatabaseHelper.TABLE_CONFIG);
		} finally {
			helper.close();
		}
	}

	public String RetreiveConfig(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_CONFIG,
					new String[] { "config_id" }, null, null, null, null, "_id");
			String configId = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			return configId;
		} finally {
			helper.close();
		}
	}

	public void deleteConfig(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.getWritableDatabase().delete(DatabaseHelper.TABLE_CONFIG, null, null);
		helper.close();
	}

	public void insertConfig(String configId, Context context) {
		DatabaseHelper helper = new DatabaseHelper(context);
		ContentValues values = new ContentValues();
		values.put("config_id", configId);
		helper.getWritableDatabase().insert(DatabaseHelper.TABLE_CONFIG, null, values);
		helper.close();
	}
}
