package com.priteren.ai.hvacr.observer;

/**
 * One saved file as a listing shows it: name, size in bytes, absolute path and last-modified
 * time in milliseconds, taken when the folder was read.
 */
public class FileModel {
    private String name;
    private long size;
    private String path;
    private long lastModified;

    public FileModel(String name, long size, String path, long lastModified) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }
}
