// Stand-in for the ad SDK's AdResources: an ad service that never has an ad to give.
package app.game;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class AdResources {

    private AdResources() {
    }

    /** The SDK's ad for the app (an Image and a link) or null; this stand-in always gives null. */
    public static Vector loadResources(MIDlet midlet, String appId) {
        return null;
    }
}
