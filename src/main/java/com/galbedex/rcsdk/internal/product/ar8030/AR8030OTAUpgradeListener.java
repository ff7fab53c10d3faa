package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * Progress of an AR8030 over-the-air firmware upgrade, called from the native helper:
 * start, progress in percent, then end with a negative value on failure.
 */
public interface AR8030OTAUpgradeListener {
    void onOTAUpgradeStart();

    void onOTAUpgradeProgress(int progress);

    void onOTAUpgradeEnd(int success);
}
