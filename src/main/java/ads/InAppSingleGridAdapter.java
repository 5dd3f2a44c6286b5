package ads;

import android.content.Context;

import java.util.ArrayList;

// The exit ads' grid on the start screen
public class InAppSingleGridAdapter extends GridAdapter {

	public InAppSingleGridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
	}
}
