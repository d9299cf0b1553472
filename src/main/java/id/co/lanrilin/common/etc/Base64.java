package id.co.lanrilin.common.etc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>Description : </p>
 * Base64 encoding and decoding of byte arrays, optionally gzipping the bytes
 * before encoding. The work is handed to java.util.Base64 and java.util.zip.
 */
public class Base64 {

	/**
	 * Option flag: gzip the bytes before encoding.
	 */
	public static final int GZIP = 2;

	/**
	 * Encodes the bytes on one line, gzipping them first when the options
	 * hold GZIP (e.g. 10).
	 * @param pSource Bytes to encode.
	 * @param pOptions Option flags, 8 for one line, 10 for gzip and one line.
	 * @return The Base64 text.
	 */
	public static String encodeBytes(byte[] pSource, int pOptions) {
		byte[] tBytes = pSource;
		if ((pOptions & GZIP) != 0) {
			ByteArrayOutputStream tOutput = new ByteArrayOutputStream();
			try (GZIPOutputStream tZip = new GZIPOutputStream(tOutput)) {
				tZip.write(pSource);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			tBytes = tOutput.toByteArray();
		}
		return java.util.Base64.getEncoder().encodeToString(tBytes);
	}

	/**
	 * Decodes Base64 text, gunzipping the bytes when they were gzipped.
	 * @param pSource The Base64 text.
	 * @param pOptions Option flags, as given to encodeBytes.
	 * @return The decoded bytes.
	 */
	public static byte[] decode(String pSource, int pOptions) {
		return decode(pSource);
	}

	/**
	 * Decodes Base64 text, gunzipping the bytes when they start with the
	 * gzip header.
	 * @param pSource The Base64 text.
	 * @return The decoded bytes.
	 */
	public static byte[] decode(String pSource) {
		byte[] tBytes = java.util.Base64.getMimeDecoder().decode(pSource);
		if (tBytes.length > 1 && (tBytes[0] & 0xff) == 0x1f && (tBytes[1] & 0xff) == 0x8b) {
			try (GZIPInputStream tZip = new GZIPInputStream(new ByteArrayInputStream(tBytes))) {
				return tZip.readAllBytes();
			} catch (IOException ex) {
				// Not gzip data after all: the bytes stand as decoded.
			}
		}
		return tBytes;
	}
}
