/*
 * Collects app, screen, network and device details into a string-keyed map when the canvas is
 * constructed; the canvas itself paints nothing. Values come from the MIDlet's descriptor
 * attributes, AppStorage settings, the platform user agent and system properties. The IMEI, IMSI,
 * cell ID and location area code are each looked up through a chain of vendor-specific property
 * names. The map sits in a static field, so each new instance replaces the map built by the
 * previous one.
 */
package game;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DeviceInfoCanvas extends Canvas{

/**
 * All instances share this map, and each constructor call rebuilds it. Every value is a String,
 * and appending "" turns a null lookup into the text "null".
 */
private static com.taltavik.platform.ValueMap deviceInfo;

public DeviceInfoCanvas(){
	// Switching to full-screen first makes getWidth and getHeight below report the whole display
	// rather than the area left after the title and commands.
	setFullScreenMode(true);
	deviceInfo = new com.taltavik.platform.ValueMap();
	deviceInfo.put("platform","J2me");
	deviceInfo.put("appName", GameMIDlet.instance.getAppProperty("MIDlet-Name") + "");
	deviceInfo.put("appVersion",GameMIDlet.instance.getAppProperty("MIDlet-Version") + "");
	deviceInfo.put("screenWidth", getWidth() + "");
	deviceInfo.put("screenHeight", getHeight() + "");
	// Each construction draws a fresh random number. Math.abs keeps it non-negative except for
	// Integer.MIN_VALUE, which has no positive counterpart and stays negative.
	deviceInfo.put("sessionID", (Math.abs(GameMIDlet.instance.random.nextInt())) + "");
	deviceInfo.put("scoreUUID", AppStorage.getSetting("UUID") + "");
	deviceInfo.put("iap_uid", AppStorage.getSetting("iap_uid") + "");
	deviceInfo.put("isTouch", GameMIDlet.instance.isTouchSupported() + "");
	deviceInfo.put("uuid","NULL");
	deviceInfo.put("imei", getImei() + "");
	deviceInfo.put("imsi", getImsi() + "");
	// No "" is appended here because getCellId always returns a non-null String.
	deviceInfo.put("cellId", getCellId());
	deviceInfo.put("mcc", System.getProperty("com.nokia.mid.mcc") + "");
	deviceInfo.put("mnc", System.getProperty("com.nokia.mid.mnc") + "");
	deviceInfo.put("smsc",System.getProperty("wireless.messaging.sms.smsc") + "");
	deviceInfo.put("locale",System.getProperty("microedition.locale") + "");
	deviceInfo.put("lac", getLac() + "");
	// Stored as "true" or "false" depending only on whether the PIM version property exists.
	deviceInfo.put("pimSupport", (System.getProperty("microedition.pim.version") != null) + "");
	// The presence of the first certificate attribute in the descriptor sets the signed flag,
	// again as "true" or "false".
	deviceInfo.put("isSigned",(GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null) + "");
	// The result is "true" only when the encodings property exists and contains "video/3gpp", and
	// "false" when the property is absent.
	deviceInfo.put("support3gp",((System.getProperty("video.encodings") != null)?(System.getProperty("video.encodings")).indexOf("video/3gpp") != -1 : false) + "");	
	deviceInfo.put("lattitude","");
	deviceInfo.put("longitude","");
	deviceInfo.put("adLocation","");
	deviceInfo.put("version","1");
	deviceInfo.put("customUA",PlatformUtils.userAgent() + "");
}

/**
 * Leaves the canvas unpainted; all of the class's work happens in the constructor.
 */
protected final void paint(Graphics g){
	
}

// Tries the vendor-specific system properties in turn until one yields a value.
private static String getImei() {
	// A lookup may throw, for example a SecurityException. The catch below then keeps whatever the
	// last successful lookup gave, which can still be the text "null".
	String imei = "";
     try {
	      // A key counts as missing when its lookup gives null, the text "null" or an empty
	      // string, and only then is the next key tried.
	      if(((imei= System.getProperty("com.imei")) == null) || imei.equals("null") || imei.equals("")) {
	    	  imei= System.getProperty("phone.imei");
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei= System.getProperty("com.nokia.IMEI");
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.nokia.mid.imei") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.sonyericsson.imei") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("IMEI") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.motorola.IMEI") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.samsung.imei") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.siemens.imei") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("com.lge.imei") ;
	      }
	      if((imei == null) || imei.equals("null") || imei.equals("")){
	    	  imei=System.getProperty("imei") ;
	      }
	   }
     catch (Exception e) {
    	 
    }
    return imei==null ? "": imei;
}


/**
 * Uses the same fallback rule as getImei over the IMSI keys: null, "null" and "" count as missing,
 * an exception ends the search early, and a final null becomes an empty string.
 */
private static String getImsi() {
	String imsi = "";
    try {
         if (((imsi= System.getProperty("IMSI")) == null) || imsi.equals("null") || imsi.equals("")) {
        	 imsi = System.getProperty("phone.imsi");
        }
        if ((imsi == null) || imsi.equals("null") || imsi.equals("")) {
        	imsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
        }
        if ((imsi == null) || imsi.equals("null") || imsi.equals("")) {
        	imsi = System.getProperty("com.nokia.mid.imsi");
        }
        if ((imsi == null) || imsi.equals("null") || imsi.equals("")) {
        	imsi = System.getProperty("IMSI");
        }
        if ((imsi == null) || imsi.equals("null") || imsi.equals("")) {
        	imsi = System.getProperty("imsi");
        }
    } catch (Exception ex) {
        
    }
    return imsi==null ? "": imsi;
}
   
/**
 * Applies the same fallback rule to the cell ID keys and never returns null.
 */
private static String getCellId() {
	String cellId = "";
    try {
    	 if (((cellId=System.getProperty("phone.cid")) == null) || cellId.equals("null") || cellId.equals("")) {
    		 cellId= System.getProperty("CellID");
	    }
	    if ((cellId == null) || cellId.equals("null") || cellId.equals("")) {
	    	cellId = System.getProperty("Cell-ID");
	    }
	    if ((cellId== null) || cellId.equals("null") || cellId.equals("")) {
	    	cellId= System.getProperty("com.nokia.mid.cellid");
	    }
	    if ((cellId == null) || cellId.equals("null") || cellId.equals("")) {
	    	cellId=System.getProperty("com.sonyericsson.net.cellid") ;
	    }
	    if ((cellId == null) || cellId.equals("null") || cellId.equals("")) {
	    	cellId= System.getProperty("com.samsung.cellid");
	    }
	    if ((cellId == null) || cellId.equals("null") || cellId.equals("")) {
	    	cellId = System.getProperty("com.siemens.cellid");
	    }
    } catch (Exception ex) {
       
    }
    return cellId==null ? "": cellId;
}
/**
 * After phone.lac it tries two more location area code keys under the same missing-value rule, and
 * returns an empty string when the last lookup gives null.
 */
private static String getLac() {
	String lac = "";
    try {
            if (((lac= System.getProperty("phone.lac")) == null) || lac.equals("null") || lac.equals("")) {
            	lac= System.getProperty("com.nokia.mid.lac");
            }
            if ((lac == null) || lac.equals("null") || lac.equals("")) {
            	lac=System.getProperty("com.sonyericsson.net.lac");
            }
    } catch (Exception ex) {
       
    }
    return lac==null ? "": lac;
}

}
