/*
 * Polls a Task on the main thread and publishes its results. startObserverProgress() posts a
 * runnable to a main-looper Handler; the runnable calls Task.run(), sends the value as a message
 * and reposts itself after interval milliseconds. The Handler turns each message into an onNext on
 * a subject that observableProgress() exposes read-only. Polling stops when the task returns
 * TASK_ERROR or when removeObserverProgress() is called.
 */
package com.healthcare.gemflower.general;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ObserveProgressTask {

    public static final long TASK_ERROR = Long.MIN_VALUE;
    /**
     * The gap between polls, in milliseconds, as passed to postDelayed.
     */
    public static final int DEFAULT_INTERVAL = 5;

    private Task task;
    private int interval = DEFAULT_INTERVAL;

    PublishSubject<Long> updateProgressEvent = PublishSubject.create();

    /**
     * 进度更新消息
     */
    private static final int MSG_PROGRESS = 1;


    public interface Task {
        // TASK_ERROR表示要结束任务，其他情况执行任务

         long run();
    }

    public ObserveProgressTask(Task task) {
        this.task = task;
    }


    public ObserveProgressTask(Task task, int interval) {
        this.task = task;
        this.interval = interval;
    }


    public Observable<Long> observableProgress() {
        return updateProgressEvent.hide();
    }

    /**
     * 启动进度
     */
    public void startObserverProgress() {
        // Each call posts another run, so calling it while polling is already active starts a
        // second loop.
        handler.post(progressTask);
    }


    /**
     * 移除进度监听任务
     */
    public void removeObserverProgress() {
        // Removes only the pending poll; a progress message that is already queued is still
        // delivered.
        handler.removeCallbacks(progressTask);
    }

    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            // 监听任务是否结束
            long progress = task.run();
            if (progress == TASK_ERROR) {
                // 结束当前任务
                return;
            }

            // 更新状态
            handler.obtainMessage(MSG_PROGRESS, progress).sendToTarget();

            handler.postDelayed(progressTask, interval);
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                if (msg.obj == null) {
                    return;
                }

                Long progress = (Long) msg.obj;

                updateProgressEvent.onNext(progress);
            }
        }

    };

}
