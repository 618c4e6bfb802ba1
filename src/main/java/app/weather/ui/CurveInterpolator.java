package app.weather.ui;

import java.util.ArrayList;
import java.util.List;

/** A natural cubic spline through points with ascending x. */
public class CurveInterpolator {
    private final List<Float> xs;
    private final List<Float> ys;
    private float[] m = new float[0];

    public CurveInterpolator(int capacity) {
        xs = new ArrayList<>(capacity);
        ys = new ArrayList<>(capacity);
    }

    public void setPoints(List<Float> x, List<Float> y) {
        xs.clear();
        ys.clear();
        xs.addAll(x);
        ys.addAll(y);
        int n = xs.size();
        m = new float[n];
        if (n < 3) {
            return;
        }
        // Second derivatives, zero at both ends, by the tridiagonal sweep.
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float sig = (xs.get(i) - xs.get(i - 1)) / (xs.get(i + 1) - xs.get(i - 1));
            float p = sig * m[i - 1] + 2;
            m[i] = (sig - 1) / p;
            float d = (ys.get(i + 1) - ys.get(i)) / (xs.get(i + 1) - xs.get(i))
                    - (ys.get(i) - ys.get(i - 1)) / (xs.get(i) - xs.get(i - 1));
            u[i] = (6 * d / (xs.get(i + 1) - xs.get(i - 1)) - sig * u[i - 1]) / p;
        }
        m[n - 1] = 0;
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
    }

    /** The curve's y at x; outside the points, the nearest end's y. */
    public float interpolate(float x) {
        int n = xs.size();
        if (n == 0) {
            return 0;
        }
        if (n == 1 || x <= xs.get(0)) {
            return ys.get(0);
        }
        if (x >= xs.get(n - 1)) {
            return ys.get(n - 1);
        }
        int hi = 1;
        while (xs.get(hi) < x) {
            hi++;
        }
        int lo = hi - 1;
        float h = xs.get(hi) - xs.get(lo);
        float a = (xs.get(hi) - x) / h;
        float b = (x - xs.get(lo)) / h;
        return a * ys.get(lo) + b * ys.get(hi) + ((a * a * a - a) * m[lo] + (b * b * b - b) * m[hi]) * h * h / 6;
    }
}
