/*
 * Records the latest upload progress for a path and posts message 1 to the owning controller's
 * handler, which can read getProgress and getTotal.
 */
package unnamed;

//进度封装类
class UploadProgressListener implements ProgressCallback {
    final UploadController owner;

    UploadProgressListener(UploadController helper) {
        owner = helper;
    }

    @Override
    public void onProgress(String path, long uploadedSize, long totalSize) {
        this.name = path;
        this.progress = uploadedSize;
        this.total = totalSize;

        // The message carries only its code, so the handler reads the values from this object, and
        // a later progress call may overwrite them before it does.
        owner.handler.obtainMessage(1).sendToTarget();
    }

    private String name;
    private long progress;

    private long total;

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
