/*
 * Shows the loading screen for about 1.5 seconds and then opens MainFragmentActivity. onCreate
 * starts a background LoadingThread that checks a running flag every 500 ms and posts one message
 * to mHandler. The handler runs on the main thread, stops the thread, starts the main screen and
 * finishes this one. onDestroy clears the flag and drops any pending message, so leaving early
 * opens nothing.
 */
package com.welnolin.smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.welnolin.smartpark.R;

public class LoadingActivity extends Activity {
    private static final int MSG_TYPE_LOADING = 11;
    private LoadingThread mLoadingThread;

    private class LoadingThread extends Thread {
        private boolean isLoading = true;
        /**
         * Counts 500 ms passes, not seconds. It is never reset and the loop breaks after posting,
         * so each thread posts at most once.
         */
        int waitSecond = 0;

        private LoadingThread() {
        }

        public boolean isRunning() {
            return this.isLoading;
        }

        public void setRunning(boolean running) {
            this.isLoading = running;
        }

        public void run() {
            super.run();
            while (this.isLoading) {
                SystemClock.sleep(500);
                this.waitSecond++;
                // Each pass sleeps 500 ms. The message is posted when waitSecond reaches 3, after
                // about 1.5 s, unless the screen was left during the last sleep.
                if (this.waitSecond > 2 && this.isLoading) {
                    Message msg = Message.obtain();
                    msg.what = MSG_TYPE_LOADING;
                    LoadingActivity.this.mHandler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Created while the activity is built, so it is bound to the main thread's looper and
     * handleMessage runs on the UI thread rather than on the loading thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_LOADING:
                    // Stop the loading thread and move on to the main screen
                    if (LoadingActivity.this.mLoadingThread != null
                            && LoadingActivity.this.mLoadingThread.isRunning()) {
                        LoadingActivity.this.mLoadingThread.setRunning(false);
                        LoadingActivity.this.mLoadingThread = null;
                    }
                    // Finishing right after starting the main screen takes the loading screen out
                    // of the back stack.
                    Intent intent = new Intent(LoadingActivity.this, MainFragmentActivity.class);
                    LoadingActivity.this.startActivity(intent);
                    LoadingActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // A fresh thread is made on each create because a Java Thread can be started only once.
        this.mLoadingThread = new LoadingThread();
        this.mLoadingThread.start();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the loop at its next check, and removing a message already sent
        // keeps the main screen from opening.
        if (this.mLoadingThread != null && this.mLoadingThread.isRunning()) {
            this.mLoadingThread.setRunning(false);
            this.mLoadingThread = null;
        }
        this.mHandler.removeMessages(MSG_TYPE_LOADING);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }
}
