/*
 * Process-wide entry point for memory scans and cleans, each run by a new agent object. Scans go
 * through startScan, which cancels a running scan and then starts a fresh MemoryScanAgent with the
 * current app filter. A ScanListener scan instead joins a scan that is already in progress. Cleans
 * go through startClean, which refuses to start while a MemoryCleanAgent is still cleaning and
 * reports that through the listener's onScanError.
 */
package com.tormerio.device.clean.memory;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ad.report.Logger;
import com.tormerio.device.clean.memory.agent.MemoryCleanAgent;
import com.tormerio.device.clean.memory.agent.MemoryScanAgent;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.utils.HandlerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 单例模式
 */

public class HSAppMemoryManager {

    private MemoryScanAgent scanAgent;
    private MemoryCleanAgent cleanAgent;
    /**
     * Read only when a scan starts, so setFilter affects later scans and not one already running.
     */
    private HSAppFilter appFilter = new HSAppFilter();
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final HSAppMemoryManager INSTANCE = new HSAppMemoryManager();
    }

    private HSAppMemoryManager() {

    }

    public static HSAppMemoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void scan(CleanListener listener) {
        scan(listener, null);
    }

    /**
     * A CleanListener starts a new scan with the global-observer flag set, cancelling any scan in
     * progress rather than joining it.
     */
    public void scan(CleanListener listener, Handler handler) {
        startScan(false, true, listener, handler);
    }

    public void scan(ScanListener listener) {
        scan(listener, null);
    }

    /**
     * Joins a running scan by attaching this listener to it, so two callers share one result
     * instead of restarting the scan.
     */
    public synchronized void scan(ScanListener listener, Handler handler) {
        if (scanAgent != null && scanAgent.isScanning()){
            scanAgent.attachListener(listener, handler);
            return;
        }
        startScan(false, false, listener, handler);
    }

    /**
     * 设置过滤器
     *
     * @param filter 过滤条件
     */
    public void setFilter(@Nullable HSAppFilter filter) {
        // Null restores an empty default filter, so appFilter is never null.
        appFilter = filter == null ? new HSAppFilter() : filter;
    }

    /**
     * Synchronized with scan and addScanListener, so checking, cancelling and replacing scanAgent
     * happen as one step.
     */
    private synchronized void startScan(boolean isWithUTInfo,boolean isRegisterGlobalObserver,ScanListener listener,Handler handler){
        if(scanAgent!=null && scanAgent.isScanning()){
            scanAgent.cancel();
        }
        Logger.log("libDevice","startScanInner");
        scanAgent = new MemoryScanAgent();
        scanAgent.attachListener(listener,handler);
        scanAgent.startScan(isWithUTInfo, isRegisterGlobalObserver, appFilter);
    }

    public void cleanMemory(List<HSAppMemory> list, CleanListener listener) {
        cleanMemory(list, listener, null);
    }

    public void cleanMemory(List<HSAppMemory> list, CleanListener listener, Handler handler) {
        // A null or empty list is rejected with code 3. The error is posted through the handler
        // from HandlerUtils rather than called directly.
        if (list == null || list.isEmpty()) {
            HandlerUtils.obtainHandler(handler).post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener)
                        listener.onScanError(3, "CleanList is empty");
                }
            });
            return;
        }
        startClean(list, listener, handler);
    }

    public void cleanAll(CleanListener listener) {
        // Passes a null list and no handler. Unlike cleanMemory, it skips the empty check, so the
        // null list reaches MemoryCleanAgent.startClean unchanged.
        startClean(null, listener, null);
    }

    private synchronized void startClean(List<HSAppMemory> list, CleanListener listener, Handler handler){
        // Only one clean runs at a time. A second request gets code 2 posted to its listener, and
        // the running clean continues untouched.
        if(cleanAgent != null && cleanAgent.isCleaning()){
            Logger.log("libDevice", "is Cleaning");
            final CleanListener listener1 = listener;
            HandlerUtils.obtainHandler(handler).post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener1)
                        listener1.onScanError(2, "is Cleaning");
                }
            });
            return;
        }

        cleanAgent = new MemoryCleanAgent();
        cleanAgent.startClean(list, listener, handler);
    }

    public synchronized void addScanListener(@NonNull ScanListener listener){
        // Does nothing when no scan has been started yet. Otherwise the listener is added to the
        // most recent agent, even if that scan has finished.
        if (this.scanAgent != null)
            scanAgent.addListener(listener);
    }

    /**
     * Source-only marker for the int error codes passed to onScanError. The codes used here are 2
     * for a clean already running and 3 for an empty clean list.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FailCode{}

    public interface ScanListener {
        /**
         * @param list       内存需要清理的app集合
         * @param totalMemory 总内存
         */
        void onScanFinished(List<HSAppMemory> list, long totalMemory);
        /**
         * @param errorCode 错误码
         * @param errorMessage 错误信息提示
         */
        void onScanError(@FailCode int errorCode, String errorMessage);

    }

    /**
     * 清理内存相关的接口
     */
    public interface CleanListener extends ScanListener {
        /**
         * @param usedMemory 清理掉的app占用内存
         * @param index 返回当前清理列表的索引值
         * @param memory 清理的对应app
         */
        void onAppCleaned(int index, int usedMemory, HSAppMemory memory);
        /**
         * 清理全部结束
         */
        void onCleanFinished();


    }

}
