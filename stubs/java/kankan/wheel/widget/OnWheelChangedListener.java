// Stand-in for the kankan wheel widget's OnWheelChangedListener (current item changed).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
