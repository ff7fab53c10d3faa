package app.core;

/**
 * Seeder warning block of the device list (type 0x000C): one fault bit per seeder warning.
 */
public final class EFTSeedData {
    public int mask;
}
