package unnamed;

import java.util.List;

/**
 * One line of a chart: its values in order, its colour, and whether it is drawn.
 */
public class LineSeries {

    private final List<Float> values;
    private final int color;
    private final boolean visible;

    public LineSeries(List<Float> values, int color, boolean visible) {
        this.values = values;
        this.color = color;
        this.visible = visible;
    }

    public List<Float> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }
}
