package com.library.baseui.view.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A "get code" text: a tap asks for a code (OnRequestCodeListener), then it counts down, one tick a
 * second, and can't be tapped until the count ends.
 */
public class CountDownView extends TextView implements View.OnClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] textColors = {0xff0893ff, 0xff939699};
    private int time = 60;
    private int left;
    private OnRequestCodeListener onRequestCode;
    private OnCountDownListener onCountDown;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {idle colour, counting colour} */
    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void init() {
        setOnClickListener(this);
        setText("获取验证码");
        setTextColor(textColors[0]);
    }

    public void setOnRequestCode(OnRequestCodeListener onRequestCode) {
        this.onRequestCode = onRequestCode;
    }

    public void setOnCountDownListener(OnCountDownListener onCountDown) {
        this.onCountDown = onCountDown;
    }

    public boolean isCounting() {
        return left > 0;
    }

    @Override
    public void onClick(View v) {
        if (!isCounting() && onRequestCode != null) onRequestCode.onRequestCode(this);
    }

    /** Starts the count: onStart, then onTick with the seconds left, then onFinish. */
    public void startCountDown() {
        left = time;
        setTextColor(textColors[1]);
        if (onCountDown != null) onCountDown.onStart();
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                setTextColor(textColors[0]);
                setText("重新获取");
                if (onCountDown != null) onCountDown.onFinish();
                return;
            }
            if (onCountDown != null) onCountDown.onTick(String.valueOf(left));
            else setText(left + "s");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onTick(String countDown);

        void onFinish();

        void onStart();
    }

    public interface OnRequestCodeListener {
        /** The view was tapped: check the phone, then call the view's request. */
        void onRequestCode(CountDownView view);

        void onRequestError(int where);

        void onRequestBack(boolean isOk, Object msg);
    }
}
