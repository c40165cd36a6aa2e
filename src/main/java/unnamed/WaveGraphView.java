/*
 * Graph view that draws a second polyline from the data it is given. setData quantizes the data
 * into integer gains and builds the line points. onDraw draws the base graph first and then these
 * lines over it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class WaveGraphView extends GraphView {

    public WaveGraphView(Context context) {
        super(context);
    }
    private float points2[];
    private Paint paint2 = createPaint(2);

    @Override
    protected void setData(double[] data) {
        int[] gains = quantize(data);
        points2 = buildPoints(gains);
    }

    @Override
    protected float[] buildPoints(int[] gains) {
        // The array is laid out as drawLines segments of four floats (x0, y0, x1, y1). Each
        // segment starts where the previous one ended.
        float[] pts = new float[632];
        int i = 0;
        int y = 0;
        pts[0] = 32f;
        pts[1] = 54f;
        pts[2] = pts[0] + 1f;
        pts[3] = 55f - gains[0];
        y = 4;
        // Samples every third gain, from index 3 to 465, 155 samples in all. Each sample moves x
        // right by 4. Gains must therefore hold at least 466 entries.
        for (i = 3; i < 467; i += 3) {
            pts[y] = pts[y - 2];
            pts[y + 1] = pts[y - 1];
            pts[y + 2] = pts[y] + 4f;
            // y counts down from 55, so a larger gain draws higher. A gain of 10 gives y 45, which
            // scaleY then halves to 22.5.
            pts[y + 3] = 55f - gains[i];
            y += 4;
        }

        pts = scaleY(pts, .5d);
        pts = scaleValues(pts, 1f);
        return pts;
    }

    /**
     * Scales only the odd indices, which hold the y coordinates, in place. The same array is
     * returned.
     */
    private float[] scaleY(float[] tab, double scale) {
        for (int i = 1; i < tab.length; i += 2) {
            tab[i] *= scale;
        }
        return tab;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points2 != null && paint2 != null) {
            canvas.drawLines(points2, paint2);
        }
    }
}
