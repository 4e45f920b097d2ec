/*
 * Counts the bytes text would take in CP932 by classing each char as one or two bytes, without
 * encoding it.
 */
package jp.garmerix.library.std;

public class Charset {
	public static final int CP932=1;

	static public int getBytes(String text,int cp){
		int len=0;
		if ( cp == CP932 ){
			for(int i=0;i<text.length();i++){
				char d = text.charAt(i);
				// ASCII, '¥', '‾' and half-width katakana U+FF61..U+FF9F count 1, others 2: "Aア"
				// gives 3.
				if( (d > '~' &&  d != '¥' && d!= '‾')
								&& (d < 0xff61 || d > 0xff9f) )
					len += 2;
				else
					len += 1;
			}
		}else
			len = 0;
		return len;
	}
}
