/*
 * Holds one raw ConcurrentHashMap reference, null until something assigns it.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 并发注册表
 */
public final class ConcurrentRegistry {
    public ConcurrentHashMap registry;
}
