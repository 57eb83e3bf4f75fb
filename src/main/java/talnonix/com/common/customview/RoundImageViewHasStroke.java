/*
 * Draws its image, center-cropped, inside a circle inset by the stroke width, then draws a ring of
 * that width around it in a colour taken from resources. The paint is set up once in init and
 * reused on every draw.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yundu.yundushanghui.R;

/**
 * 带描边的圆形图片：图片居中裁剪后画在圆里，外面画一圈描边。
 */
public class RoundImageViewHasStroke extends ImageView {

    private final Path mPath = new Path();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageViewHasStroke(Context context) {
        super(context);
        init();
    }

    public RoundImageViewHasStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageViewHasStroke(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Forces CENTER_CROP, overriding any scaleType given in XML.
     */
    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels, so a density of 3 gives a 6 px stroke.
        mStrokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mStrokePaint.setColor(getResources().getColor(R.color.roundimageviewhasstroke_stroke));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = mStrokePaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPath.reset();
        // The image circle's radius is the outer radius minus the full stroke width.
        mPath.addCircle(cx, cy, radius - stroke, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring before drawing the ring keeps the ring outside the clip, so it is not cut off.
        canvas.restore();
        // A stroke is centred on its path, so radius - stroke/2 places the ring between radius -
        // stroke and radius. With radius 50 and stroke 6, the image fills out to 44 and the ring
        // spans 44 to 50.
        canvas.drawCircle(cx, cy, radius - stroke / 2, mStrokePaint);
    }
}
