/*
 * Holds one IndoorLevelPickerView in a final field that the constructor sets once.
 */
package app.maps.ui;

import com.naver.maps.map.widget.IndoorLevelPickerView;

public final class IndoorLevelPickerHolder {
    public IndoorLevelPickerHolder(IndoorLevelPickerView pickerView) {
        this.pickerView = pickerView;
    }

    public final IndoorLevelPickerView pickerView;
}
