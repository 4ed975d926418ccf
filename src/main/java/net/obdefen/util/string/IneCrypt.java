/*
 * Stores a point count as AES/CBC-encrypted, Base64-encoded text under the "cryptInePoints" key of
 * a MyojiFalconryUserData store, and reads it back. Each method fetches that store into a static
 * field on first use and reuses it after that. The two getters first try the store, then an
 * encrypted string in SharedPreferences, then a plain "inePoints" preference. makeKey and makeIv
 * build the cipher inputs from the two constants, so every encrypt and decrypt call uses the same
 * key and IV.
 */
package net.obdefen.util.string;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.obdefen.myojiFalconry.MyojiFalconryUserData;
import net.obdefen.myojiFalconry.R;
import net.obdefen.myojiFalconry.TemplateActivity;

public enum IneCrypt {
	;
	private final static String ENCRYPTION_KEY = "Recstu";
	private final static String ENCRYPTION_IV = "eNTg4m23YAZwNoVQ";
	/**
	 * Cached store shared by all three accessors; it is fetched through the first activity passed
	 * in and reused for later calls.
	 */
	static MyojiFalconryUserData myojiFalconryUserData = null;

	public static void setInePointsHarvest(final Activity activity, final long inePoints){
		try {
			// The count is stored as its decimal text, so 1500 is encrypted as the bytes of
			// "1500".
			final String ineText = Long.toString(inePoints);
			final Cipher cipher;
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(), makeIv());
			if(myojiFalconryUserData == null) {
				myojiFalconryUserData = MyojiFalconryUserData.getInstance(activity, activity.getAssets());
			}
			// The ciphertext is Base64-encoded so it can be saved as a string value.
			final String wk = Base64.encodeBytes(cipher.doFinal(ineText.getBytes()));
			myojiFalconryUserData.insertDefaults("cryptInePoints", wk);
		} catch (final Exception e) {
			// Any failure, from the cipher or from the store, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public static long getInePoints(final Activity activity) {
		try {
			if(myojiFalconryUserData == null) {
				myojiFalconryUserData = MyojiFalconryUserData.getInstance(activity, activity.getAssets());
			}
			final String wk = myojiFalconryUserData.getDefaults("cryptInePoints");
			// A null value means the store has no entry yet, so the older SharedPreferences
			// storage is tried.
			if(wk != null){
				final Cipher cipher;
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, makeKey(), makeIv());
				return Long.parseLong(new String(cipher.doFinal(Base64.decode(wk))));
			}
			else{
				final SharedPreferences prefs = activity.getSharedPreferences(activity.getText(R.string.prefs_name).toString(), Activity.MODE_PRIVATE);
				final String cryptInePoints = prefs.getString("cryptInePoints", "");
				// The empty default marks a missing encrypted preference; the plain "inePoints"
				// long is read instead, defaulting to 0.
				if(cryptInePoints.length() != 0){
					final Cipher cipher;
					cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, makeKey(), makeIv());
					return Long.parseLong(new String(cipher.doFinal(Base64.decode(cryptInePoints))));
				}
				else{
					return prefs.getLong("inePoints", 0);
				}
			}
		} catch (final Exception e) {
			// Errors here are only printed, and the method then falls through to return 0.
			e.printStackTrace();
		}
		return 0;
	}

	public static long getInePointsHarvest(final Activity activity){
		try {
			if(myojiFalconryUserData == null) {
				myojiFalconryUserData = MyojiFalconryUserData.getInstance(activity, activity.getAssets());
			}
			final String wk = myojiFalconryUserData.getDefaults("cryptInePoints");
			if(wk != null){
				final Cipher cipher;
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, makeKey(), makeIv());
				// Parsed as an int, so a stored value beyond the int range throws and is rethrown
				// unchecked.
				return Integer.parseInt(new String(cipher.doFinal(Base64.decode(wk))));
			}
			else{
				// The activity must be a TemplateActivity, whose settings field supplies the
				// preferences.
				final SharedPreferences prefs = ((TemplateActivity)activity).settings;
				final String cryptInePoints = prefs.getString("cryptInePoints", "");
				if(cryptInePoints.length() != 0){
					final Cipher cipher;
					cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, makeKey(), makeIv());
					return Integer.parseInt(new String(cipher.doFinal(Base64.decode(cryptInePoints))));
				}
				else{
					return prefs.getInt("inePoints", 0);
				}
			}
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static AlgorithmParameterSpec makeIv() {
		try {
			// The IV text is 16 ASCII characters, giving the 16 bytes that AES-CBC needs.
			return new IvParameterSpec(ENCRYPTION_IV.getBytes("UTF-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Key makeKey() {
		try {
			final MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// SHA-256 always yields 32 bytes, so the key is AES-256 whatever the passphrase
			// length.
			final byte[] keyBytes = digest.digest(ENCRYPTION_KEY.getBytes("UTF-8"));
			return new SecretKeySpec(keyBytes,"AES");
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
