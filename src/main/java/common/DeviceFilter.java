package common;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

/**
 * Which USB peripherals the image-transmission connection takes: an RC that presents itself as an
 * Android accessory (AOA), or one of the CDC serial devices UsbConnectionClient can open (the same
 * vendor/product table it matches).
 */
public final class DeviceFilter {

    /** Vendor id, then its product ids. */
    private static final int[][] SERIAL_DEVICES = {
            {9025, 1, 67, 16, 66, 59, 68, 63, 32822, 32823},
            {5824, 1155},
            {1003, 8260},
            {7855, 4},
            {1157, 22338},
    };

    private DeviceFilter() {
    }

    /** An accessory is taken when it names its maker or model, as the RC's AOA mode does. */
    public static boolean isAccessorySupported(UsbAccessory accessory) {
        if (accessory == null) return false;
        String manufacturer = accessory.getManufacturer();
        String model = accessory.getModel();
        return (manufacturer != null && !manufacturer.isEmpty()) || (model != null && !model.isEmpty());
    }

    public static boolean isDeviceSupported(UsbDevice device) {
        if (device == null) return false;
        int vendorId = device.getVendorId();
        int productId = device.getProductId();
        for (int[] entry : SERIAL_DEVICES) {
            if (entry[0] != vendorId) continue;
            for (int i = 1; i < entry.length; i++) {
                if (entry[i] == productId) return true;
            }
        }
        return false;
    }
}
