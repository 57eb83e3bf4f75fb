/*
 * Draws its image clipped to the largest centred circle that fits the view. The image is scaled by
 * center-crop so that it fills that circle.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片居中裁剪后只画在内切圆里。
 */
public class CircularImage extends ImageView {

    /**
     * Reused across draws so onDraw allocates nothing; it is rebuilt from the current size on each
     * draw.
     */
    private final Path mPath = new Path();

    public CircularImage(Context context) {
        super(context);
        // Each constructor forces CENTER_CROP, so a scaleType given in XML is overridden.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The radius is half the shorter side. For a 120x80 view the circle is centred at (60,40)
        // with radius 40, so the image's left and right edges are cut away.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image drawing, so anything drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
