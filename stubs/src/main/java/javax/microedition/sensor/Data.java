// Stand-in for JSR-256 Data: the values one channel of a sensor measured.
package javax.microedition.sensor;

public interface Data {

    ChannelInfo getChannelInfo();

    double[] getDoubleValues();

    int[] getIntValues();
}
