/*
 * Tracks a plugin's lifecycle as thirteen independent boolean flags, each starting false and
 * changed only through its own setter. No setter reads or clears any other flag, so combinations
 * such as failed and running can both be true at once. Any ordering between these states has to be
 * kept by the callers.
 */
package com.veltevio.sdk.plugin.info;

public class PluginFlags {
    /**
     * Every flag defaults to false, so a new instance reports nothing checked, downloaded,
     * verified, started or running.
     */
    private boolean checked = false;
    private boolean ready = false;
    private boolean updating = false;
    private boolean downloaded = false;
    private boolean verified = false;
    private boolean launched = false;
    private boolean failed = false;
    private boolean canceled = false;
    private boolean paused = false;
    private boolean started = false;
    private boolean finished = false;
    private boolean installing = false;
    private boolean running = false;

    /**
     * Each setter is a plain assignment to a non-volatile field with no locking, so a value set on
     * one thread is only guaranteed visible to another through outside synchronization.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public boolean isInstalling() {
        return this.installing;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isUpdating() {
        return this.updating;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public boolean isLaunched() {
        return this.launched;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return this.failed;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }
}
