package app.com.taltavik.platform;

import java.io.InputStream;
import java.io.InputStreamReader;

public class d {


	public static short[] loadShortArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
         short result[] = new short[1000];
		char c;
		String str = "",fName;
		int count =0;
        
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(fName = "/_1" + resource);
            System.out.println(fName);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				if((int)c != 44){str += c;continue;}
				if(str.equals("}"))break;
				if(count >= result.length ){
					short[]result2 = result;
                    int amountToGrow =1000;
                    result = new short[result2.length + amountToGrow];
					System.arraycopy(result2, 0, result, 0, result2.length);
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
		short tmp[] = new short[count];
		System.arraycopy(result, 0, tmp, 0, count);
		return tmp;
	}
	public static byte[]loadByteArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
		byte result[] = new byte[1000];
		char c;
		String str = "",fName;
		int count =0;
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(fName = "/_1" + resource);
                System.out.println(fName);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				if((int)c != 44){str += c;continue;}
				if(str.equals("}"))break;
				if(count >= result.length ){
                    byte[]result2 = result;
                    int amountToGrow =1000;
                    result = new byte[result2.length + amountToGrow];
					System.arraycopy(result2, 0, result, 0, result2.length);
				}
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
        byte tmp[] = new byte[count];
        System.arraycopy(result, 0, tmp, 0, count);
        return tmp;
	}
	public static int[]loadIntArray(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
        int result[] = new int[1000];
		char c;
		String str = "",fName;
		int count =0;

		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(fName = "/_1" + resource);
                System.out.println(fName);
			InputStreamReader isr = new InputStreamReader(is);
			// comma separated values, terminated by a "}" entry
			while (true) {
				c = (char)isr.read();
				if((int)c != 44){str += c;continue;}
				if(str.equals("}"))break;
				if(count >= result.length ){
					int[]result2 = result;
                    int amountToGrow =1000;
                    result = new int[result2.length + amountToGrow];
					System.arraycopy(result2, 0, result, 0, result2.length);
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
        int tmp[] = new int[count];
        System.arraycopy(result, 0, tmp, 0, count);
        return tmp;
	}
    public static String loadText(String resource){
		if(!resource.startsWith("/"))resource ="/"+resource;
		String result = null;
		String str = "",fName;
		try{
			Class resourceClass = new String().getClass() == null ? classForName("com.taltavik.platform.d") : new String().getClass();
			InputStream is = resourceClass.getResourceAsStream(fName = "/_1" + resource);
            System.out.println(fName);
			InputStreamReader isr = new InputStreamReader(is);
			int c;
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

    private static Class classForName(String s) {
         try {
            return Class.forName(s);
         }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
