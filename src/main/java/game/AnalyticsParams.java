package game;

import java.util.Random;
import java.util.Vector;

/**
 * An object that can be used as parameter container for the Google Analytics
 * GIF request builder.
 */
final class AnalyticsParams {
  private static final Random random = new Random(System.currentTimeMillis());
  private Vector names = new Vector();
  private Vector values = new Vector();
    
  public AnalyticsParams() {
    this.names = new Vector(15);
    this.values = new Vector(15);

    // tracker version
    set("utmwv", "1");
    // cache buster
    set("utmn", String.valueOf(Math.abs(random.nextInt()) ));
    // character set
    set("utmcs", System.getProperty("microedition.encoding"));
    // DO NOT SPECIFY ANY INFORMATION HERE THAT CAN IDENTIFY INDIVIDUALS
    // locale
    set("utmul", System.getProperty("microedition.locale"));
    set("utmje", "1");
    // changeable name for content you are viewing
    set("utmdt", "");
    // hostname
    set("utmhn", "localhost");
    // referrer
    set("utmr", "");
    set("utmt", "");
    set("utme", "");
    set("utmp", "");
  }

  /**
   * Sets a parameter.
   */
  public void set(String name, String value) {
    // Names and values are parallel vectors; setting an existing name replaces its value in place,
    // so each name keeps its first position in the query.
    if (this.names.contains(name)) {
      this.values.setElementAt(value, this.names.indexOf(name));
    }
    else {
      this.names.addElement(name);
      this.values.addElement(value);
    }
  }

  /**
   * Returns the URL for the given parameters.
   */
  public String toUrl() {
    return "http://www.google-analytics.com/__utm.gif?" + buildQuery();
  }

  /**
   * Equality compares the full URL text, so the same pairs in the same order are equal; hashCode
   * uses the same text, keeping the two consistent.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || !(obj instanceof AnalyticsParams)) return false;
    return toString().equals(obj.toString());
  }

  public int hashCode() {
    return toUrl().hashCode();
  }

  public String toString() {
    return toUrl();
  }

  /**
   * Returns the URL parameter query string.
   */
  private String buildQuery() {
    StringBuffer buffer = new StringBuffer();
    String name, value;
    int len = this.names.size();
    for (int i = 0; i < len; i++) {
      name = (String) this.names.elementAt(i);
      value = (String) this.values.elementAt(i);
      // Pairs with an empty name or value are left out, so the placeholders set to "" in the
      // constructor appear only once they are given a value.
      if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(value)) {
        buffer.append(name);
        buffer.append("=");
        buffer.append(value);
        buffer.append("&");
      }
    }

    String query = buffer.toString();
    // Every kept pair ends with "&"; the last one is dropped, so "a=1&b=2&" becomes "a=1&b=2".
    // With no kept pairs the query stays empty.
    if (query.endsWith("&"))
      query = query.substring(0, query.length()-1);
    return query;
  }
}
