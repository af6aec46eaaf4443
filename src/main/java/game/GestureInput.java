/*
 * Turns drag gestures on the game canvas into swipe codes for GameManager. The constructor
 * registers one drag zone and sets this object as the listener; unregister removes every zone
 * registered on that canvas.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import app.game.GameManager;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

class GestureInput extends GestureSupport implements GestureListener{

	
	 GestureInput() {
		 GestureInteractiveZone dragZone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
		 GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, dragZone);
		 GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
	}
	 
	public final void unregister(){
		GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
	}
	 
	
	@Override
	public void gestureAction(Object source, GestureInteractiveZone zone, GestureEvent event) {
		// The axis with the larger drag distance decides the direction, and a tie goes to
		// vertical; movement must exceed 10 on that axis. Example: dx 15, dy -4 sends 119, while
		// dx 8, dy 3 sends nothing.
		if(Math.abs(event.getDragDistanceX()) > Math.abs(event.getDragDistanceY())){
			if(Math.abs (event.getDragDistanceX()) > 10){
				if (event.getDragDistanceX()>0){
					// right flick
					GameManager.handleSwipe(119);
				}
				else{
					// left flick
					GameManager.handleSwipe(118);
				}					
			}			
		}
		else{
			if(Math.abs(event.getDragDistanceY()) > 10){
				if(event.getDragDistanceY() > 0){
					// down flick
					GameManager.handleSwipe(121);
				}
				else{
					// up flick
					GameManager.handleSwipe(120);
				}
			}				
		}
			
	}


}
