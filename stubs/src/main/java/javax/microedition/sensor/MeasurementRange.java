// Stand-in for JSR-256 MeasurementRange: the smallest and largest value a channel can measure.
package javax.microedition.sensor;

public class MeasurementRange {

    private final double smallestValue;
    private final double largestValue;
    /**
     * Stored but not returned in this stub; JSR-256 provides getResolution.
     */
    private final double resolution;

    public MeasurementRange(double smallestValue, double largestValue, double resolution) {
        if (smallestValue > largestValue || resolution < 0) {
            throw new IllegalArgumentException("bad measurement range");
        }
        this.smallestValue = smallestValue;
        this.largestValue = largestValue;
        this.resolution = resolution;
    }

    public double getSmallestValue() {
        return smallestValue;
    }

    public double getLargestValue() {
        return largestValue;
    }
}
