/*
 * Holds sound identifiers as final boxed Integers from 402 to 410, each created once in the static
 * initializer.
 */
package game;

public final class StatusCodes {
	
	public static final Integer SOUND_ACCELERATE;
	public static final Integer SOUND_BUS_THEME;
	public static final Integer SOUND_IDLE;
	private static Integer lastCode;
	public static final Integer SOUND_CRASH;
	public static final Integer SOUND_BRAKES;
	public static final Integer SOUND_EASE_STOP;
	public static final Integer SOUND_KEY_START;

	static {
		new Integer(401);
		SOUND_ACCELERATE = new Integer(402);
		SOUND_BUS_THEME = new Integer(403);
		SOUND_IDLE = new Integer(404);
		// lastCode and SOUND_CRASH hold the same Integer object, so they compare equal even with
		// ==.
		SOUND_CRASH = lastCode = new Integer(405);
		new Integer(407);
		SOUND_BRAKES = new Integer(408);
		SOUND_EASE_STOP = new Integer(409);
		SOUND_KEY_START = new Integer(410);
	}
}
