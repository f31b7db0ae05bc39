/*
 * Counts down on a button. Each tick disables the button and shows the whole seconds left plus a
 * suffix. Finishing re-enables it and restores the text read at construction. Background swaps are
 * skipped for ids of zero or less.
 */
package com.ralvovan.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountDownButtonTimer extends CountDownTimer {

	private final Button button;
	private final CharSequence originalText;
	private final int tickBackground;
	private final int normalBackground;

	/**
	 * @param tickBackground 计时中按钮的背景资源，&lt;= 0 时不变
	 * @param normalBackground 结束后按钮的背景资源，&lt;= 0 时不变
	 */
	public CountDownButtonTimer(long millisInFuture, long countDownInterval, Button button,
			int tickBackground, int normalBackground) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// Read once here, so any text set on the button after construction is replaced on finish.
		this.originalText = button.getText();
		this.tickBackground = tickBackground;
		this.normalBackground = normalBackground;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates: 59,400 ms left shows 59.
		button.setText((millisUntilFinished / 1000) + "秒后重新获取");
		if (tickBackground > 0) {
			button.setBackgroundResource(tickBackground);
		}
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(originalText);
		if (normalBackground > 0) {
			button.setBackgroundResource(normalBackground);
		}
	}
}
