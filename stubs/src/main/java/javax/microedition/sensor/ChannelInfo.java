// Stand-in for JSR-256 ChannelInfo: the data type and ranges of one channel of a sensor.
package javax.microedition.sensor;

public interface ChannelInfo {

    int TYPE_DOUBLE = 1;
    int TYPE_INT = 2;

    int getDataType();

    MeasurementRange[] getMeasurementRanges();
}
