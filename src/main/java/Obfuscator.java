public class Obfuscator {
	public static Object foo;

	public static String DecodeString(String str) {
	    // too short to hold the four seed characters: nothing to decode
	    if (str.length() < 4)
	        return str;
	    StringBuffer buf = new StringBuffer(str.length() - 4);
	    // the first four characters seed the generator
	    int random = str.charAt(0) << 24;
	    random |= (str.charAt(1) & 0xff) << 16;
	    random |= (str.charAt(2) & 0xff) << 8;
	    random |= (str.charAt(3) & 0xff);

	    for (int pos = 4; pos < str.length(); ++pos) {
	    	char ch = 0;
	    	
	    	// build a 16-bit key from the generator's low bits
	    	for (char bit = 0x8000; bit != 0; bit >>= 1) {      
	    		if ((random & 1) == 1) {
	    			random = (random ^ 0x80000057) >> 1;
	    			random |= 0x80000000;

	    			ch |= bit;
	    		} else {
	    			random = random >> 1;
	    		}
	    	}
	      
	    	ch = (char)(str.charAt(pos) ^ ch);
	    
	    	buf.append(ch);
	    }
	
	    return new String(buf);
	}
}
