/*
 * Counts down a question's remaining answer time on a background thread. Each second it writes the
 * remaining seconds back onto the question and sends message 20 to the activity's mainHandler so
 * the UI can redraw.
 */
package com.ralvovan;

import com.ralvovan.entity.Question;

/**
 * 问题剩余回答时间的倒计时: 每秒重算剩余秒数, 通知界面刷新 (消息 20);
 * 界面关闭、问题重新加载或时间到时结束
 */
class CountdownThread extends Thread {
    final QuestionDetailActivity activity;

    CountdownThread(QuestionDetailActivity activity) {
        this.activity = activity;
        // A daemon thread does not hold the JVM open while it sleeps.
        setDaemon(true);
    }

    @Override
    public void run() {
        Question question = activity.question;
        if (question == null) {
            return;
        }
        // The deadline is fixed once from the starting value, and every tick recomputes from the
        // clock, so lateness in sleep does not pile up.
        long end = System.currentTimeMillis() + question.getDurationSeconds() * 1000L;
        // Stops when the screen is finishing or destroyed, when activity.question is replaced by
        // another object, or when the stored seconds reach zero.
        while (!activity.isFinishing() && !activity.isDestroyed()
                && activity.question == question && question.getDurationSeconds() > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            // Adding 500 ms rounds to the nearest second, and max clamps at zero; e.g. 58,600 ms
            // left gives (58600+500)/1000 = 59.
            long left = Math.max(0, (end - System.currentTimeMillis() + 500) / 1000);
            question.setDurationSeconds(String.valueOf(left));
            activity.mainHandler.sendEmptyMessage(20);
        }
    }
}
