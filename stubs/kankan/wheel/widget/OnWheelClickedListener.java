// Stand-in for the kankan wheel widget (not available here): an item of the wheel was tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
