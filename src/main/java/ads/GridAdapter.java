package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevel.twincam.R;

import java.util.ArrayList;

// A grid cell per exit ad: its icon and its app's name
public class GridAdapter extends ArrayAdapter<ExitBean> {
	private int layout;

	public GridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		ExitBean ad = getItem(position);
		((ImageView) cell.findViewById(R.id.imageView1)).setImageBitmap(ad.getAppIcon());
		((TextView) cell.findViewById(R.id.textView1)).setText(ad.getAppname());
		return cell;
	}
}
