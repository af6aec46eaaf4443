/*
 * Fetches an ad description over HTTP on a background thread and publishes its link, text and
 * decoded image in public static fields that the ad canvases read. loadAd and loadHouseAd build a
 * full-screen canvas only to record the screen size and touch support, set the static mode, then
 * start a thread whose run picks the paid or house fetch. The response is scanned as plain text
 * for the href, text value and img src attributes, and the image is downloaded with a second
 * request. When the paid fetch yields nothing, run falls back to an ad bundled with the app.
 */
package com.taltavik.platform;

import app.game.AdResources;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdLoader extends Canvas implements Runnable
{
	private static int screenWidth;
    private static int screenHeight;
	/**
	 * Set to 1 by loadAd or 2 by loadHouseAd before the thread starts; any other value makes run
	 * do nothing.
	 */
	private static int mode = -1;
    private static AdLoader instance;
	public static Image adImage = null;
	public static String adLink = "noAd";
    public static String adText = "";
    private static boolean adLoaded = false;
    public static Image houseAdImage = null;
	public static String houseAdLink = "noAd";
    public static String houseAdText = "";
    private static boolean houseAdLoaded = false;
	
	
	public void run() {	    
		switch(mode) {
		case 1:
			adLoaded = false;
	        fetchAd();
	        // adLoaded stays false when the request fails, the status is not 200, or parsing
	        // throws before any text is found; only then is the bundled resource used, whose
	        // vector holds the image at index 0 and the link at index 1.
	        if (!adLoaded) {
	        	Vector ad;
	        	if((ad = AdResources.loadResources(GameMIDlet.instance, "TaltaVik_Twenty48_Nokia")) != null) {
		        	adImage = (Image)ad.elementAt(0);	            	
		        	adLink = (String)ad.elementAt(1);
		        	adText = "";
		        	adLoaded = true;
		        }
		    	return;
	        }
	        break;
		case 2:
			houseAdLoaded = false;
	        fetchHouseAd();
	        break;
		}
	}	
    
	private AdLoader() {
	    setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
        instance = this;
    }
	
    protected final void paint(Graphics g) {
	}
	
	public static void loadAd () {
		// Nothing is fetched once the game is bought.
		if(GameMIDlet.bought)
			return;
        new AdLoader();
        // mode is set after the constructor and before start, so the new thread reads the value
        // chosen here.
        mode = 1;
        (new Thread (instance)).start();
    }
	
	public static void loadHouseAd () {
		if(GameMIDlet.bought)
			return;
        new AdLoader();
        mode = 2;
        (new Thread (instance)).start();
    }
    
    private static boolean fetchAd () {
        HttpConnection c = null;
		InputStream is = null;
		OutputStream os = null;
        String response = "";
		// The name comes from the MIDlet-Name attribute with spaces turned into underscores, e.g.
		// "My Game" becomes "My_Game"; an absent attribute yields the text "null".
		String application = "" + GameMIDlet.instance.getAppProperty("MIDlet-Name");
		application = replaceAll(application, " ", "_");
		String url = "http://adserver.example/adManager/ad.php?platform=j2me&aid="+application+"&h="+screenHeight+"&w="+screenWidth+"&touch="+instance.hasPointerEvents();
		int rc;
 
		// Sending a GET request to URL
		System.out.println("requesting..."+url);
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
 
			rc = c.getResponseCode();
			if (rc == HttpConnection.HTTP_OK) {
				StringBuffer b = new StringBuffer();
 
				is = c.openDataInputStream();
 
				// reading data from the input steam and displaying in
				// StringBuffer
				int ch;
				// Each byte is widened to one char, so the response is read as single-byte text.
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				response = b.toString();
				System.out.println(response);
				
				// Link and text are stored before the image is fetched, so if parseImage then
				// throws, both stay in place.
				adLink = parseLink(new String(b));
				adText = parseText(new String(b));
				if(!adText.trim().equals(""))
					adLoaded = true;
				adImage =  parseImage(new String(b));	
				adLoaded = true;
				
			} else {
				System.out.println("Error in opening HTTP Connection. Error#"+rc);
			}
		} catch (Exception e) {
			// When text was already found, a failed image step clears only the image, which leaves
			// a text-only ad and stops run from falling back.
			if(adLoaded)
				adImage = null;
			System.out.println("error in conn:"+e);
		}
		// Closing sits outside the main try so it runs after both success and failure; errors
		// while closing are ignored.
		try {
			if (is != null)
				is.close();
			if (os != null) {
				os.close();
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
		}		
		
		return false;
    }
	
	private static boolean fetchHouseAd () {
        HttpConnection c = null;
		InputStream is = null;
		OutputStream os = null;
        String response = "";
		String application = "" + GameMIDlet.instance.getAppProperty("MIDlet-Name");
		application = replaceAll(application, " ", "_");
		String url = "http://adserver.example/houseAd/nokia/ad.php?aid="+application+"&h="+screenHeight+"&w="+screenWidth+"&touch="+instance.hasPointerEvents();
		int rc;
 
		// Sending a GET request to URL
		System.out.println("requesting..."+url);
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
 
			rc = c.getResponseCode();
			if (rc == HttpConnection.HTTP_OK) {
				StringBuffer b = new StringBuffer();
 
				is = c.openDataInputStream();
 
				// reading data from the input steam and displaying in
				// StringBuffer
				int ch;
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				response = b.toString();
				System.out.println(response);
				
				houseAdLink = parseLink(new String(b));
				houseAdText = parseText(new String(b));
				if(!houseAdText.trim().equals(""))
					houseAdLoaded = true;
				houseAdImage =  parseImage(new String(b));	
				houseAdLoaded = true;
				
			} else {
				System.out.println("Error in opening HTTP Connection. Error#"+rc);
			}
		} catch (Exception e) {
			if(houseAdLoaded)
				houseAdImage = null;
			System.out.println("error in conn:"+e);
		}
		try {
			if (is != null)
				is.close();
			if (os != null) {
				os.close();
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
		}		
		
		return false;
    }
	
	/**
	 * Skips the six characters of href=" after the first <a, reads up to the next quote and turns
	 * &amp; back into &; e.g. href="p?a=1&amp;b=2" gives p?a=1&b=2. A response containing "No Ad"
	 * throws, which sends the caller into its catch block.
	 */
	private static String parseLink(String str) throws Exception {
		if(str.indexOf("No Ad") != -1)
			throw new Exception("no Ad");
		int start = str.indexOf("href=",str.indexOf("<a"));
		int end = str.indexOf("\"",start+6);
		String link = str.substring(start+6, end);
		link = replaceAll(link,"&amp;","&");
		return link;
	}
    
    private static String parseText(String str) throws Exception {
    	if(str.indexOf("No Ad") != -1)
    		throw new Exception("no Ad");
		// value=" is seven characters; an empty attribute, with the closing quote right after it,
		// returns "".
		int start = str.indexOf("value=",str.indexOf("<text"));
		int end = str.indexOf("\"",start+7);
		if(start+7 == end)
			return "";
		return str.substring(start+7, end);
	}
	
	/**
	 * Replaces every non-overlapping match from left to right; e.g. ("a b c", " ", "_") gives
	 * "a_b_c". what must not be empty, because an empty match is found at start on every pass and
	 * start would never advance.
	 */
	private static String replaceAll(String str, String what, String with) {
		int start = 0;
		StringBuffer buf = new StringBuffer();
		int end = 0;
 
		while ((end = str.indexOf(what, start)) >= 0) {
			buf.append(str.substring(start, end));
			buf.append(with);
			start = end + what.length();
		}
		buf.append(str.substring(start));
		return buf.toString();
	}
	
	private static Image parseImage(String str) throws Exception {
		if(str.indexOf("No Ad") != -1)
			throw new Exception("no Ad");
		// src=" is five characters; an empty src is treated as no ad and throws.
		int start = str.indexOf("src=",str.indexOf("<img"));
		int end = str.indexOf("\"",start+5);
		if(start+5 == end)
			throw new Exception("no Ad");
		return downloadImage(str.substring(start+5, end));
	}
    
	private static Image downloadImage(String url) throws Exception {
		HttpConnection hc = null;
		DataInputStream dis = null;
		try {
			hc = (HttpConnection) Connector.open(url);
			int length = (int) hc.getLength();
			byte[] imgData;
			dis = new DataInputStream(hc.openInputStream());
			// getLength returns -1 when the server sends no length, so the body is then read byte
			// by byte to end of stream; otherwise exactly length bytes are read.
			if (length < 0) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int b;
				while ((b = dis.read()) != -1)
					bytes.write(b);
				imgData = bytes.toByteArray();
			} else {
				imgData = new byte[length];
				dis.readFully(imgData);
			}
			return Image.createImage(imgData, 0, imgData.length);
		} finally {
			if (hc != null) {
				hc.close();
			}
			if (dis != null) {
				dis.close();
			}
		}
	}
}
