// Stand-in for the kankan wheel widget's ArrayWheelAdapter: one centred TextView row per array item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// cachedView is ignored and a new TextView is made on every call, unlike kankan's adapter,
		// which reuses a view passed in.
		TextView view = new TextView(context);
		view.setText(String.valueOf(items[index]));
		configureTextView(view);
		return view;
	}
}
