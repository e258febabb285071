package app.video.player;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;
import android.widget.ImageView;

import app.listener.ProgressCallback;

/**
 * A TextureView which supports scale by several ScaleType.
 */
public class ScalableTextureView extends TextureView implements ProgressCallback{

    /**
     * Current Scaletype
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;


    public ScalableTextureView(Context context) {
        super(context);
    }


    /**
     * Receives the video size and applies the ScaleType.
     *
     * @param width The width of frames in the video stream.
     * @param height The height of frames in the video stream.
     */
    @Override
    public void  onProgress(int width, int height){
        // FIT_XY keeps TextureView's default, which stretches the frame to fill the view.
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float wr = viewWidth/width;
            float hr = viewHeight/height;
            float scale = 1.0f;
            if (scaleType == ImageView.ScaleType.FIT_CENTER
                    || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(wr, hr);
            }
            if (scaleType == ImageView.ScaleType.CENTER_INSIDE && scale > 1.0f) {
                scale = 1.0f;
            }
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                scale = Math.max(wr, hr);
            }


            // The pre-scale undoes the default stretch so the frame keeps its own pixel size. The
            // translate (integer-divided) centres it, and the post-scale about the view centre
            // applies the type. Example: a 1080x608 view with 640x480 video gives wr 1.69 and hr
            // 1.27. FIT_CENTER then draws about 811x608, and CENTER_CROP about 1080x810 cropped.
            // Other types keep scale 1 and show the frame centred at native size.
            Matrix matrix = new Matrix();
            matrix.preTranslate((getWidth() - width) / 2, (getHeight() - height) / 2);
            matrix.preScale(((float) width) / ((float) getWidth()), ((float) height) / ((float) getHeight()));
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setTransform(matrix);
            postInvalidate();
        }
    }

    /**
     * set Scaletype
     *
     * @param scaleType
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
