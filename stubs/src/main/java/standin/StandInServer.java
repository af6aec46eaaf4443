/*
 * Stand-in for the two remote hosts the games talk to, for running the suite
 * in MicroEmulator without the network:
 *   www.studio.example / studio.example - global high scores (2048 and the bus game),
 *                                         the 2048 score feed, and player feedback;
 *   adserver.example                    - interstitial and house ads, and the ad image.
 * Start the emulator JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so the
 * requests arrive here as proxy requests (absolute URI); plain paths work too.
 *
 *   java -cp target/classes standin.StandInServer PORT [LOGFILE]
 *
 * Every posted item is kept in memory and logged as one line to LOGFILE (stdout if none).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInServer
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** The MIDlets read replies byte by byte as (char), i.e. as ISO-8859-1. */
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final int LIST_SIZE = 30;
	private static final String AD_IMAGE_URL = "http://adserver.example/images/ad.png";

	/** One recorded high-score entry (one per UUID and game). */
	public static final class Entry
	{
		public final String uuid;
		public final String name;
		public final int score;

		Entry(String uuid, String name, int score)
		{
			this.uuid = uuid;
			this.name = name;
			this.score = score;
		}
	}

	private final int requestedPort;
	private final PrintWriter log;
	private final byte[] adImage;
	private final Map<String, Map<String, Entry>> scores = new HashMap<String, Map<String, Entry>>();
	private final List<String> feedbacks = new ArrayList<String>();
	private final List<String> feedPosts = new ArrayList<String>();
	private HttpServer server;
	private ExecutorService executor;

	/** Records go to stdout. Port 0 picks a free port. */
	public StandInServer(int port) throws IOException
	{
		this(port, null);
	}

	/** Records are appended to logFile (stdout if null). Port 0 picks a free port. */
	public StandInServer(int port, File logFile) throws IOException
	{
		requestedPort = port;
		OutputStream out = logFile == null ? System.out : new FileOutputStream(logFile, true);
		log = new PrintWriter(new OutputStreamWriter(out, UTF8), true);
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 120; x++)
				img.setRGB(x, y, 0x2E7D32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		adImage = png.toByteArray();
	}

	public synchronized void start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public synchronized int getPort()
	{
		return server == null ? requestedPort : server.getAddress().getPort();
	}

	/** The last feedback text posted, or null. */
	public synchronized String lastFeedback()
	{
		return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
	}

	/** All feedback texts posted, oldest first. */
	public synchronized List<String> feedbacks()
	{
		return new ArrayList<String>(feedbacks);
	}

	/** All score-feed posts (decoded form fields "k=v k=v"), oldest first. */
	public synchronized List<String> feedPosts()
	{
		return new ArrayList<String>(feedPosts);
	}

	/** The recorded scores of a game ("Game2048" or "StuntExtreme"), best first. */
	public synchronized List<Entry> scores(String game)
	{
		List<Entry> list = new ArrayList<Entry>();
		Map<String, Entry> byUuid = scores.get(game);
		if (byUuid != null)
			list.addAll(byUuid.values());
		// stable sort: equal scores keep the order they were first posted in
		Collections.sort(list, new Comparator<Entry>()
		{
			public int compare(Entry a, Entry b)
			{
				return Integer.compare(b.score, a.score);
			}
		});
		return list;
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null)
			{
				host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') >= 0 && !host.startsWith("["))
					host = host.substring(0, host.indexOf(':'));
			}
			host = host == null ? "" : host.toLowerCase();
			boolean local = host.isEmpty() || host.equals("localhost") || host.startsWith("[")
					|| host.matches("[0-9.]+");
			boolean studio = local || host.equals("www.studio.example") || host.equals("studio.example");
			boolean ads = local || host.equals("adserver.example");
			String path = uri.getPath() == null ? "" : uri.getPath();
			String method = ex.getRequestMethod();
			boolean get = method.equals("GET");
			boolean post = method.equals("POST");

			if (ads && get && (path.equals("/adManager/ad.php") || path.equals("/houseAd/nokia/ad.php")))
			{
				boolean house = path.startsWith("/houseAd/");
				String page = "<html><body>"
						+ "<a href=\"http://www.studio.example/game\">"
						+ "<img src=\"" + AD_IMAGE_URL + "\"/></a>"
						+ "<text value=\"" + (house ? "More games from the studio" : "Play our new game") + "\"/>"
						+ "</body></html>";
				reply(ex, 200, "text/html", page.getBytes(UTF8));
			}
			else if (ads && get && path.equals("/images/ad.png"))
			{
				reply(ex, 200, "image/png", adImage);
			}
			else if (studio && post && (path.equals("/scores/Game2048.php") || path.equals("/scores/StuntExtreme.php")))
			{
				String game = path.substring("/scores/".length(), path.length() - ".php".length());
				String list = postScore(game, readForm(ex));
				reply(ex, 200, "text/plain; charset=ISO-8859-1", list.getBytes(LATIN1));
			}
			else if (studio && post && path.equals("/fbPost/game2048_score_feed.php"))
			{
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : readForm(ex).entrySet())
					sb.append(sb.length() == 0 ? "" : " ").append(e.getKey()).append('=').append(e.getValue());
				synchronized (this)
				{
					feedPosts.add(sb.toString());
				}
				record("feed Game2048: " + sb);
				reply(ex, 200, "text/plain", "OK".getBytes(UTF8));
			}
			else if (studio && post && path.equals("/feedback.php"))
			{
				String text = readForm(ex).get("feedback");
				text = text == null ? "" : text;
				synchronized (this)
				{
					feedbacks.add(text);
				}
				record("feedback: " + text);
				reply(ex, 200, "text/plain", "OK".getBytes(UTF8));
			}
			else
			{
				reply(ex, 404, "text/plain", "Not Found".getBytes(UTF8));
			}
		}
		finally
		{
			ex.close();
		}
	}

	/**
	 * Records the posted score (best score and latest name per UUID) and returns the list
	 * in the format the game's HighScoreScreen parses: thirty entries, empty ones as
	 * empty fields, then the poster's rank ("NA" if the poster has no entry), each
	 * followed by '|'. 2048: score|name| ... rank|   bus game: name|score| ... rank|
	 */
	private String postScore(String game, Map<String, String> form)
	{
		String uuid = clean(form.get("UUID"));
		String name = clean(form.get("fname"));
		int score;
		try
		{
			score = Integer.parseInt(form.get("score").trim());
		}
		catch (RuntimeException e) // missing or not a number ("null" before a first game)
		{
			score = -1;
		}
		if (!uuid.isEmpty() && score >= 0)
		{
			if (name.isEmpty())
				name = "Player";
			synchronized (this)
			{
				Map<String, Entry> byUuid = scores.get(game);
				if (byUuid == null)
					scores.put(game, byUuid = new LinkedHashMap<String, Entry>());
				Entry old = byUuid.get(uuid);
				byUuid.put(uuid, new Entry(uuid, name, old == null ? score : Math.max(score, old.score)));
			}
			record("score " + game + ": " + uuid + " " + name + " " + score);
		}
		List<Entry> list = scores(game);
		boolean scoreFirst = game.equals("Game2048");
		StringBuilder sb = new StringBuilder();
		String rank = "NA";
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).uuid.equals(uuid))
				rank = "" + (i + 1);
		for (int i = 0; i < LIST_SIZE; i++)
		{
			Entry e = i < list.size() ? list.get(i) : null;
			String n = e == null ? "" : e.name;
			String s = e == null ? "" : "" + e.score;
			sb.append(scoreFirst ? s : n).append('|').append(scoreFirst ? n : s).append('|');
		}
		return sb.append(rank).append('|').toString();
	}

	/** Field values must not carry the list separator or break a log line. */
	private static String clean(String s)
	{
		return s == null ? "" : s.trim().replace('|', '/').replace('\n', ' ').replace('\r', ' ');
	}

	private synchronized void record(String line)
	{
		log.println(line.replace("\r", "\\r").replace("\n", "\\n"));
	}

	private static Map<String, String> readForm(HttpExchange ex) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; )
			buf.write(b, 0, n);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(buf.toByteArray(), UTF8).split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(decode(key), decode(value));
		}
		return form;
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e) // e.g. a stray '%' in a name the game did not encode
		{
			return s;
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1 || args.length > 2)
		{
			System.err.println("usage: java standin.StandInServer PORT [LOGFILE]");
			System.exit(2);
		}
		StandInServer s = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
		s.start();
		System.err.println("StandInServer listening on 127.0.0.1:" + s.getPort());
	}
}
