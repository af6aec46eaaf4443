package game;

public final class StatusCodes {
	
	public static final Integer code402;
	public static final Integer code403;
	public static final Integer code404;
	private static Integer lastCode;
	public static final Integer code405;
	public static final Integer code408;
	public static final Integer code409;
	public static final Integer code410;

	static {
		new Integer(401);
		code402 = new Integer(402);
		code403 = new Integer(403);
		code404 = new Integer(404);
		code405 = lastCode = new Integer(405);
		new Integer(407);
		code408 = new Integer(408);
		code409 = new Integer(409);
		code410 = new Integer(410);
	}
}
