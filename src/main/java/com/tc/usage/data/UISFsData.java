/*
 * Snapshots a StatFs's block counts, block size and byte totals. The constructor delegates to
 * setData, which can be called again with a refreshed StatFs to overwrite every field in place.
 */
package com.tc.usage.data;

import android.os.StatFs;

public class UISFsData {
    public int getBlockCount;
    public long getBlockCountLong;
    public int getBlockSize;
    public long getBlockSizeLong;
    public int getAvailableBlocks;
    public long getAvailableBlocksLong;
    public int getFreeBlocks;
    public long getFreeBlocksLong;

    public long getFreeBytes;
    public long getTotalBytes;
    public long getAvailableBytes;
    public UISFsData(StatFs fs) {
        setData(fs);
    }

    public void setData(StatFs fs) {
        // The int getters return the same counts narrowed to int. On a volume with more than
        // 2^31-1 blocks they wrap, while the long fields stay exact.
        this.getBlockCount = fs.getBlockCount();

        this.getBlockCountLong = fs.getBlockCountLong();
        this.getBlockSize = fs.getBlockSize();
        this.getBlockSizeLong = fs.getBlockSizeLong();
        this.getAvailableBlocks = fs.getAvailableBlocks();
        this.getAvailableBlocksLong = fs.getAvailableBlocksLong();
        this.getFreeBlocks = fs.getFreeBlocks();
        this.getFreeBlocksLong = fs.getFreeBlocksLong();

        this.getFreeBytes = fs.getFreeBytes();
        this.getTotalBytes = fs.getTotalBytes();
        this.getAvailableBytes = fs.getAvailableBytes();
    }
}
