/*
 * Encrypts and decrypts text with Blowfish through the JCE, using the password's bytes directly as
 * the key, and hashes text to lowercase hex SHA-256. encrypt runs decrypt on its own output before
 * returning, so a key or padding problem surfaces during encryption. Both directions use the
 * default charset and Cipher's default mode and padding for the algorithm.
 */
package jp.garmerix.library.std;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
	private static final String CRYPT_ALGO = "Blowfish";
	public static byte[] encrypt(String pass,String data) throws IllegalBlockSizeException, InvalidKeyException, 
					NoSuchAlgorithmException, UnsupportedEncodingException, BadPaddingException, NoSuchPaddingException{
		SecretKeySpec skeySpec = new SecretKeySpec(pass.getBytes(),CRYPT_ALGO);
		Cipher cipher = Cipher.getInstance(CRYPT_ALGO);
		cipher.init(Cipher.ENCRYPT_MODE,skeySpec);
		byte[] b_input=data.getBytes();
		byte[] b_encrypted=cipher.doFinal(b_input);
		// 確認
		decrypt(pass,b_encrypted);
		return b_encrypted;	
	}
	public static String decrypt(String pass,byte[] data) throws IllegalBlockSizeException, InvalidKeyException, 
							NoSuchAlgorithmException, BadPaddingException, NoSuchPaddingException{
		SecretKeySpec skeySpec = new SecretKeySpec(pass.getBytes(),CRYPT_ALGO);
		Cipher cipher = Cipher.getInstance(CRYPT_ALGO);
		cipher.init(Cipher.DECRYPT_MODE,skeySpec);
        byte[] b_original=cipher.doFinal(data);
        return new String(b_original);
	}
	public static String mdSHA256(String data) {
		StringBuffer mdHex = new StringBuffer();
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch ( NoSuchAlgorithmException e ) {
			System.out.println("指定された暗号化アルゴリズムがありません");
			// With no SHA-256 provider the message is logged and "" is returned instead of
			// throwing.
			return "";
		}
		md.update( data.getBytes() ) ;
		byte[] mdByte = md.digest() ;

		// Each byte is masked to 0..255 and padded to two hex digits, so 0x0a gives "0a" and the
		// whole result has 64 chars.
		for( int i = 0; i < mdByte.length; i++ ){
			String element = Integer.toHexString((int)mdByte[i] & 0xff);
			if((element).length() == 1){
				mdHex.append('0').append(element);
			}else{
				mdHex.append(element);
			}
		}
		return mdHex.toString();
	}
}
