package com.tormerio.device.clean.memory;

/** One running app and the memory (PSS, bytes) its processes hold. */
public class HSAppMemory {
    private final String packageName;
    private long size;

    public HSAppMemory(String packageName, long size) {
        this.packageName = packageName;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public void addSize(long bytes) {
        size += bytes;
    }
}
