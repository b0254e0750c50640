/*
 * Plain mutable holder; nothing in it ties availableBytes to totalBytes.
 */
package storage;

/**
 * Size of one storage volume in bytes.
 */
public class StorageInfo {
    public long totalBytes;
    public long availableBytes;
}
