/*
 * Reads classpath resources under the "/_1" prefix and parses them either as comma-separated
 * numbers into short, byte or int arrays, or as whole text. Each method adds a missing leading
 * slash, so "map" and "/map" both open "/_1/map". It prints the path and returns null when opening
 * or parsing throws. The three array loaders share one algorithm: collect characters until a
 * comma, stop at a "}" token, grow the buffer in steps of 1000 and trim it to the count read.
 */
package app.com.taltavik.platform;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceLoader {


	public static short[] loadShortArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
         short result[] = new short[1000];
		char c;
		String str = "",path;
		int count =0;
        
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(path = "/_1" + resource);
            System.out.println(path);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				// Every character except a comma, including spaces and line breaks, is kept in the
				// token, so "3,-7,}," yields {3, -7} while "3, -7,}," fails to parse and the
				// method returns null.
				if((int)c != 44){str += c;continue;}
				// The terminator is recognised only when "}" is itself followed by a comma.
				if(str.equals("}"))break;
				// When the array is full it is copied into one 1000 slots longer, so the 1001st
				// value grows it from 1000 to 2000.
				if(count >= result.length ){
					short[]previous = result;
                    int amountToGrow =1000;
                    result = new short[previous.length + amountToGrow];
					System.arraycopy(previous, 0, result, 0, previous.length);
				}
				result[count] = Short.parseShort(str);
				str = "";
				count++;
			}
			isr.close();
		}catch(Exception e){
			System.out.println("Exception LoadResources:"+e);
			e.printStackTrace();
			return null;
		}
		// Trims to the values actually read, so an input of just "}," returns an empty array
		// rather than null.
		short trimmed[] = new short[count];
		System.arraycopy(result, 0, trimmed, 0, count);
		return trimmed;
	}
	public static byte[]loadByteArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
		byte result[] = new byte[1000];
		char c;
		String str = "",path;
		int count =0;
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(path = "/_1" + resource);
                System.out.println(path);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				if((int)c != 44){str += c;continue;}
				if(str.equals("}"))break;
				if(count >= result.length ){
                    byte[]previous = result;
                    int amountToGrow =1000;
                    result = new byte[previous.length + amountToGrow];
					System.arraycopy(previous, 0, result, 0, previous.length);
				}
				// A token outside -128..127 throws, so the whole load returns null.
				result[count] = Byte.parseByte(str);
				str = "";
				count++;
			}
			isr.close();
		}catch(Exception e){
			System.out.println("Exception LoadResources:"+resource+":"+e);
			e.printStackTrace();
			return null;
		}
        byte trimmed[] = new byte[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
	}
	public static int[]loadIntArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
        int result[] = new int[1000];
		char c;
		String str = "",path;
		int count =0;

		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(path = "/_1" + resource);
                System.out.println(path);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				if((int)c != 44){str += c;continue;}
				if(str.equals("}"))break;
				if(count >= result.length ){
					int[]previous = result;
                    int amountToGrow =1000;
                    result = new int[previous.length + amountToGrow];
					System.arraycopy(previous, 0, result, 0, previous.length);
				}
				result[count] = Integer.parseInt(str);
				str = "";
				count++;
			}
			isr.close();
		}catch(Exception e){
			System.out.println("Exception LoadResources:"+e);
			e.printStackTrace();
			return null;
		}
        int trimmed[] = new int[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
	}
    public static String loadText(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
		String result = null;
		String str = "",path;
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(path = "/_1" + resource);
            System.out.println(path);
			InputStreamReader isr = new InputStreamReader(is);
			int c;
			// Reads to end of stream one character at a time, decoded with the reader's default
			// encoding.
			while ((c = isr.read()) != -1) {
				str += (char)c;
			}
			result = str;
			isr.close();
		}catch(Exception e){
			System.out.println(e);
			return null;
		}
		return result;
	}

    private static Class classForName(String className) {
         try {
            return Class.forName(className);
         }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
