/*
 * Holds display metrics and a column count, both set by initInstance, and derives per-column pixel
 * widths from them; getInstance throws until initInstance has run.
 */
package app.ads2;

import android.util.DisplayMetrics;

public class ScreenMetricsProvider {

    static ScreenMetricsProvider instance;
    private DisplayMetrics metrics;
    private int columns;

    private ScreenMetricsProvider(DisplayMetrics metrics, int columns) {
        this.metrics = metrics;
        this.columns = columns;
    }

    public static ScreenMetricsProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Data provider not instanciated. Call initInstance from your main activity.");
        }
        return instance;
    }

    /**
     * columns must be nonzero, because both width getters divide by it and integer division by 0
     * throws ArithmeticException.
     */
    public static void initInstance(DisplayMetrics metrics, int columns) {
        instance = new ScreenMetricsProvider(metrics, columns);
    }

    public int getColumnWidth() {
        // Integer division by the column count drops the remainder, so 1080 px in 7 gives 154.
        return metrics.widthPixels / columns;
    }

    /**
     * Computed the same way as getColumnWidth.
     */
    public int getTileWidth() {
        return metrics.widthPixels / columns;
    }
}
