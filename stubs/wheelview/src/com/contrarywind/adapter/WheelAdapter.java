// Stand-in for contrarywind Android-PickerView's WheelAdapter (com.contrarywind.adapter), which is
// not served: the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter {

    int getItemCount();

    Object getItem(int index);

    int indexOf(Object item);
}
