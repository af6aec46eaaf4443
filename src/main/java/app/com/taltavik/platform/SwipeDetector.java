/*
 * Recognises a swipe from timed touch points: addPoint appends positions to fixed 1100-slot
 * buffers, and each detectSwipe call compares the oldest point still in its 400 ms window against
 * the newest. When the distance along the dominant axis exceeds the threshold, it passes one of
 * four codes to GameManager.handleSwipe, sets swipeFired and empties the buffer; while swipeFired
 * is set, detectSwipe returns at once.
 */
package app.com.taltavik.platform;

import app.game.GameManager;

public final class SwipeDetector {

    /**
     * Read once at construction, so a 240-pixel-wide canvas gives 40 pixels; the canvas must exist
     * before this detector is built.
     */
    private int swipeThreshold = GameMIDlet.instance.gameCanvas.getWidth()/ 6 ;
    int points[][];
    long times[];
    int startIndex,lastIndex;
    long lastTime;
    boolean swipeFired = false;

    public SwipeDetector() {
        points = new int[1100][2];
        times = new long[1100];
        lastIndex = -1;
        startIndex = 0;
        lastTime = 0;
    }

    public final void addPoint(int x, int y) {
        // Ignores a point arriving in the same millisecond as the previous one, and every point
        // once all 1100 slots are used.
        if(System.currentTimeMillis() - lastTime < 1 || lastIndex == points.length - 1){
            return;
        }
        lastIndex++;
        points[lastIndex][0] = x;
        points[lastIndex][1] = y;
        this.times[lastIndex] = lastTime = System.currentTimeMillis();

    }

    public final void detectSwipe() {
        if(swipeFired){
            return;
        }
        if(lastIndex == -1){
            return;
        }
        // drop the oldest point once it is older than 400 ms
        if(times[startIndex] != 0 && System.currentTimeMillis() - times[startIndex] > 400){
            // Drops at most one expired point per call, so the window catches up over several
            // calls.
            startIndex++;
            if(startIndex > lastIndex){
                startIndex = 0;
                lastIndex = -1;
                return;
            }
        }
        // Start minus end: with start (200,100), end (150,110) and a 40-pixel threshold, disX is
        // 50 and disY is -10, so the horizontal branch sends code 118.
        int disX = points[startIndex][0] - points[lastIndex][0];
        int disY = points[startIndex][1] - points[lastIndex][1];
        if (Math.abs(disX) > Math.abs(disY)) {

            if(Math.abs(disX) > swipeThreshold){
                if(disX > 0 ){
                    GameManager.handleSwipe(118);
                    swipeFired = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0;
                    return;
                }
                else{
                    GameManager.handleSwipe(119);
                    swipeFired = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0;
                }
            }

        } else {
            if(Math.abs(disY) > swipeThreshold){
                if(disY > 0 ){
                    GameManager.handleSwipe(120);
                    swipeFired = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0;
                    return;
                }
                else{
                    GameManager.handleSwipe(121);
                    swipeFired = true;
                    startIndex = 0;
                    lastIndex = -1;
                    lastTime = 0;
                }
            }
        }
    }
}
