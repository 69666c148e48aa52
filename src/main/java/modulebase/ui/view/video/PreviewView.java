package modulebase.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import modulebase.ui.manager.VideoManager;

/**
 * Shows the video room's camera preview: once its surface is there VideoManager previews on it,
 * and the preview stops when the surface goes.
 */
public class PreviewView extends FrameLayout implements SurfaceHolder.Callback {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The background behind the preview, a drawable resource. */
    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoManager.getInstance().startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VideoManager.getInstance().stop();
    }
}
