/*
 * Registers itself with the MultipointTouch singleton on construction and routes each changed
 * touch to GameManager until unregister removes the listener.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;

class MultiTouchHandler extends MultiTouchSupport implements MultipointTouchListener {

    private MultipointTouch multipointTouch;

    MultiTouchHandler(){
        multipointTouch = MultipointTouch.getInstance();
        multipointTouch.addMultipointTouchListener(this);
    }

    public final void unregister(){
        multipointTouch.removeMultipointTouchListener(this);
    }
    
    /**
     * Handles each id in the batch in order, with its current state and coordinates; states 1, 2
     * and 3 go to the pressed, released and dragged handlers, and any other state is ignored.
     */
    public  void pointersChanged( int[] touchIds) {
        for(int i = 0; i < touchIds.length; i++) {
            int touchId = touchIds[i];
            int touchState = MultipointTouch.getState(touchId);
            int x = MultipointTouch.getX(touchId);
            int y = MultipointTouch.getY(touchId);

            // state codes as reported by MultipointTouch.getState
            switch(touchState) {
            case 1:
                GameManager.instance.pointerPressed(touchId, x, y);
                break;
            case 2:
                GameManager.pointerReleased(touchId, x, y);
                break;
            case 3:
                GameManager.pointerDragged(touchId, x, y);
                break;
            }
        }
    }
}
