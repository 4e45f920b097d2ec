/*
 * Static helpers shared by the rest of the library. They cover lenient text-to-number parsing that
 * strips commas and returns zero on failure, and conversion between text, packed integers and
 * java.sql Date/Time. They also write files, optionally encrypted through Crypt, pad and trim to
 * CP932 byte widths from Charset, and read the current date and time. Apart from constants they
 * keep no state, so calls may come in any order. toDate and getDate share createDate's
 * year-from-1900, zero-based-month convention.
 */
package jp.garmerix.library.std;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class BasLib {
	public static final int INT_MAX = Integer.MAX_VALUE;
	public static final boolean USE_CRYPT_SAVE = true;
	public static final String XML_HEADER ="<?xml version='1.0' encoding='utf-8' ?>\n";
	
	/**
	 * For decimal 2 this yields "%,.2f" with grouping or "%.2f" without, ready for String.format.
	 */
	public static String decimalFomatString(int decimal,boolean isSpl){
		if(isSpl)
			return "%,."+String.format("%d",decimal)+"f";
		else
			return "%."+String.format("%d",decimal)+"f";
	}
	/**
	 * Unlike the other parsers, commas are not stripped here, so "1,2" gives 0; values outside
	 * -128..127 or non-digit text are swallowed and also give 0.
	 */
	public static byte toByte(String v){
		byte ret = 0;
		try{
			if( v != "" )
				ret = Byte.parseByte(v, 10);
		}catch(Exception e){}
		return ret;
	}
	public static short toShort(String v){
		short ret = 0;
		try{
			if( v != "" )
				ret = Short.parseShort(v.replace(",",""));
		}catch(Exception e){}
		return ret;
	}
	/**
	 * Commas are stripped first, so "1,234" gives 1234; unparsable or out-of-range text gives 0,
	 * which callers cannot tell from a real zero.
	 */
	public static int toInt(String v){
		int ret = 0;
		try{
			if( v != "" )
				ret = Integer.parseInt(v.replace(",",""));
		}catch(Exception e){}
		return ret;
	}
	public static long toLong(String v){
		long ret = 0;
		try{
			if( v != "" )
				ret = Long.parseLong(v.replace(",",""));
		}catch(Exception e){}
		return ret;
	}
	/**
	 * Only the exact lowercase "true" or text parsing to a positive integer gives true; "TRUE",
	 * "0", "-1" and unparsable text give false.
	 */
	public static boolean toBoolean(String v){
		if( v.equals("true") )
			return true;
		return ( toInt(v) > 0);
	}
	public static double toDouble(String v){
		double ret = 0.0;
		try{
			if( v != "" )
				ret = Double.parseDouble(v.replace(",",""));
		}catch(Exception e){}
		return ret;
	}
	public static float toFloat(String v){
		float ret = 0.0f;
		try{
			if( v != "" )
				ret = Float.parseFloat(v.replace(",",""));
		}catch(Exception e){}
		return ret;
	}
	/**
	 * Reads hours, minutes and seconds by position from an 8-character "HH:MM:SS", ignoring the
	 * separators; empty text, "00:00:00" or any other length gives null, and non-digit fields
	 * throw NumberFormatException because nothing here catches it.
	 */
	public static Time toTime(String v){
		Time ret = null;
		if( !"".equals(v) && !"00:00:00".equals(v) && v.length() == 8)
			ret = createTime(Integer.parseInt(v.substring(0,2)),
				Integer.parseInt(v.substring(3,5)),Integer.parseInt(v.substring(6,8)));
		return ret;
	}
	/**
	 * The year is counted from 1900 and the month is zero-based, so (100, 0, 5) means the fifth of
	 * January 2000; the time is midnight in the default zone.
	 */
	public static Date createDate(int year,int month,int day){
		Calendar cal = new GregorianCalendar(year+1900,month,day);
		return  new Date(cal.getTimeInMillis());
	}
	/**
	 * The date part is fixed to the epoch day in the default zone, so only the clock fields vary.
	 */
	public static Time createTime(int hour,int minute,int second){
		Calendar cal = new GregorianCalendar(1970,0,1,hour,minute,second);
		return  new Time(cal.getTimeInMillis());
	}
	/**
	 * Accepts a 10-character "YYYY?MM?DD" read by position, whatever the separators, or a 9-digit
	 * packed value as built by toBtrDate. Empty or all-zero dates, other lengths and parse errors
	 * give null.
	 */
	public static Date toDate(String v){
		try{
			if( !"".equals(v) && !"0000/00/00".equals(v) && !"0000-00-00".equals(v) ){
				if ( v.length() == 10 )
					return createDate(Integer.parseInt(v.substring(0,4))-1900, 
										Integer.parseInt(v.substring(5,7))-1,Integer.parseInt(v.substring(8,10)));
				if ( v.length() == 9 ){
					int value = Integer.parseInt(v);
					// Inverse of toBtrDate: 131072261 gives year 131072261>>>16 = 2000, month 1
					// and day 5, passed on as (100, 0, 5).
					return createDate((value >>> 16)-1900, ((value&0xFF00)>>>8) -1,value&0xff);
				}
			}
		}catch(Exception e){}
		return null;
	}
	/**
	 * Null and dates at or before the epoch instant print as "0000-00-00", which toDate maps back
	 * to null.
	 */
	public static String toString(Date d){
		try{
			if ( d != null && d.getTime() > 0)
				return d.toString();
		}catch(Exception e){}
		return "0000-00-00";
	}
	// 文字列をファイルへ保存
	public static void saveStringToFile(String fname,String data)
			throws IOException, InvalidKeyException, IllegalBlockSizeException, 
				NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException {
		// Passes false as the append flag, so any existing file is overwritten.
		saveStringToFile(fname,data,false);
	}
	/**
	 * The boolean becomes FileOutputStream's append flag, so true adds to the end of the file.
	 * Text is encoded with the default charset, and sync pushes it to the device before the
	 * streams close.
	 */
	public static void saveStringToFile(String fname,String data,boolean makeBackUp) throws IOException{
		FileOutputStream  fp = new FileOutputStream (fname,makeBackUp);
		OutputStreamWriter pw=new OutputStreamWriter(fp);
		try{
			pw.write(data, 0, data.length());
			pw.flush();
			fp.getFD().sync();
		}finally{
			pw.close();
			fp.close();
		}
	}
	public static void saveStringToFileCrypt(String fname,String data,String pass) throws IOException, InvalidKeyException, IllegalBlockSizeException, 
			NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException{
		FileOutputStream  fp = new FileOutputStream (fname);
		OutputStreamWriter pw=new OutputStreamWriter(fp);
		try{
			// Each encrypted byte is cast to char and then encoded by the default-charset writer,
			// so a negative byte becomes a char from U+FF80 up; reading the file back has to undo
			// that same step.
			byte[]ary = Crypt.encrypt(pass,data);
			for(int i=0;i<ary.length;i++)
				pw.write((char)ary[i]);
			pw.flush();
			fp.getFD().sync();
		}finally{
			pw.close();
			fp.close();
		}
	}
	/**
	 * Copies at most length bytes from the start of src into des at index, fewer if src is
	 * shorter; des is changed in place and returned.
	 */
	public static byte[] byteCopy(byte[] des,int index,byte[] src,int length){
		int len;
		if ( src.length > length )
			len = length;
		else
			len = src.length;
		System.arraycopy(src,0,des,index,len);
		return des;
	}
	/**
	 * Drops trailing NUL chars from the end, so "ab\0\0" becomes "ab"; NULs in the middle stay.
	 */
	public static String trimNull(String text){
		for(int i=text.length()-1;i>=0 && text.charAt(i) == '\0';i--)
			text = text.substring(0,i);
		return text;
	}
	/**
	 * Padding source for both fill methods; a gap longer than this string makes substring throw.
	 */
	private static final String m_spc = "                                                                           ";
	/**
	 * Pads by char count, not bytes: "ab" with 5 becomes "ab   "; longer text is returned
	 * unchanged, never cut.
	 */
	public static String fillSpaceAfter(String text,int iCount){
		if(text.length() < iCount )
			text += m_spc.substring(0,iCount-text.length());
		return text;
	}
	public static String fillSpaceBefore(String text,int iCount){
		if(text.length() < iCount )
			text = m_spc.substring(0,iCount-text.length()) + text;
		return text;
	}
	/**
	 * Empty fields between separators are kept but one trailing empty field is not: "a,,b," gives
	 * ["a","","b"], and "" gives an empty array.
	 */
	public static String[] split(String text,int token){
		int stPos=0,uPos=0;
		ArrayList<String> lis = new ArrayList<String>(100000);
		while( (uPos=text.indexOf(token,stPos)) != -1){
			lis.add(text.substring(stPos,uPos));
			stPos = uPos+1;
		}
		if( text.length() > stPos)
			lis.add(text.substring(stPos,text.length()));
		String [] items = new String[lis.size()];
		items = lis.toArray(items);
		return items;
	}
	/**
	 * The value is inserted without escaping; DomUtility.replaceEntity can escape it first.
	 */
	public static String makeNodeStr(String tag,String value){
		if( value == null || value.equals("") )
			return "<"+tag+"/>\n";
		else
			return "<"+tag+">"+value+"</"+tag+">\n";
	}
	public static String getDateStr() {
		Calendar c = Calendar.getInstance();
		return String.format("%04d/%02d/%02d", c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
	}
	public static int getYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	public static int getMonth(){
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	public static Date getDate(){
		Calendar c = Calendar.getInstance();
		return BasLib.createDate(c.get(Calendar.YEAR)-1900, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
	public static String getTimeStr() {
		Calendar c = Calendar.getInstance();
		return String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND));
	}
	public static Time getTime(){
		Calendar c = Calendar.getInstance();
		return BasLib.createTime(
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND));
	}
	public static String trimNumeric(String str){
		int len = 0;
		for(int i=str.length()-1;i>=0;i--){
			if(str.charAt(i) >= '0' && str.charAt(i) <= '9' 
					|| str.charAt(i) == '.' )
				len = i;
		}
		if(len > 1)
			str = str.substring(0,len);
		else
			str = "";
		return str;
	}
	/**
	 * Removes chars from the end until the CP932 count fits, so a two-byte char is dropped whole:
	 * "abア" with 3 becomes "ab".
	 */
	public static String trimText(String str,int maxByte){
		while(Charset.getBytes(str,Charset.CP932) > maxByte)
			str = str.substring(0,str.length()-1);
		return str;
	}
	/**
	 * Calendar numbers Sunday 1 to Saturday 7; before hour limit the day before is reported, so
	 * Monday 03:00 with limit 5 gives 1, and Sunday before the limit gives 0.
	 */
	public static int getCurrentWeekDay(int limit){
		Calendar c = Calendar.getInstance();
		int h =c.get(Calendar.HOUR_OF_DAY);
		return h< limit ? c.get(Calendar.DAY_OF_WEEK)-1:c.get(Calendar.DAY_OF_WEEK);
	}
	public static String lTrim(String l){
		int i=0;
		while(i<l.length() && l.charAt(i) == ' ')
			i++;
		if ( i > 0 )
			return l.substring(i);
		return l;
	}
	/**
	 * Packs year shifted by 16, month 1-12 shifted by 8 and day in the low byte, the layout toDate
	 * reads; null gives 0.
	 */
	public static int toBtrDate(Date dt){
		if ( dt == null )
			return 0;
		return (((dt.getYear()+1900) << 16)+((dt.getMonth()+1) << 8)+dt.getDate());
	}
	/**
	 * Maps full-width digits U+FF10..U+FF19 to '0'..'9' by offset, so U+FF13 becomes '3'; other
	 * chars are left as they are.
	 */
	static public String zenTohanNumeric(String src) {
		StringBuffer dest = new StringBuffer(src);

		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);

			if (c >= 0xff10 && c <= 0xff19) {
				dest.setCharAt(i, (char) ('0' + c - 0xff10));
			}
		}
		return dest.toString();
	}
	// 見つかったインデックスを返す
	static public int findFirstOf(int cnt,String text,String search){
		int len= text.length();
		for(int i=cnt;i<len;i++){
			if(search.indexOf(text.charAt(i)) != -1)
				return i;
		}
		return -1;
	}
	// 見つかったインデックスを返す
	static public int findFirstNotOf(int cnt,String text,String search){
		int len= text.length();
		for(int i=cnt;i<len;i++){
			if(search.indexOf(text.charAt(i)) == -1)
				return i;
		}
		return -1;
	}
	/**
	 * Trims from the end, then pads with spaces to exactly width CP932 bytes; left true pads in
	 * front, right-aligning. If a two-byte char would overshoot, trimming leaves one byte short
	 * and one space fills it: "アア" with width 3 gives "ア ".
	 */
	static public String printWidthFormat(String src,int width,boolean left){
		while(Charset.getBytes(src,Charset.CP932) > width)
			src = src.substring(0,src.length()-1);
		if(left){
			while(Charset.getBytes(src,Charset.CP932) < width)
				src = " " + src;
		}else{
			while(Charset.getBytes(src,Charset.CP932) < width)
				src =  src+ " ";
		}
		return src;
	}
	/**
	 * Decodes up to the first zero byte, or the whole array if none, with the default charset.
	 */
	static public String bytesToText(byte [] src){
		int index0=0;
		while (index0 < src.length && src[index0] != 0)
			index0++;
		return new String(src,0, index0);
	}
	public static int max(int a,int b){
		if(a >= b)
			return a;
		return b;
	}
	public static int min(int a,int b){
		if(a <= b)
			return a;
		return b;
	}
}
