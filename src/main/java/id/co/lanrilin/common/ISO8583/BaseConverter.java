package id.co.lanrilin.common.ISO8583;

public class BaseConverter
{
	public static final String cRevisionNumber = "$Revision: 7001 $";

	/**
	 * Convert HEX string to Binary in ASCII format
	 */
	public static String asciiHexaToBin(String hex) throws IllegalArgumentException {
		// Null throws IllegalArgumentException. Surrounding whitespace is trimmed, and an empty or
		// all-blank string returns an empty result.
		if(hex != null){
			int dec;
			StringBuilder tHex = new StringBuilder(hex.trim());
			StringBuilder tBin;
			StringBuilder bin = new StringBuilder();
			// Prepends one '0' only when the length is odd, so "ABC" is read as "0ABC" and gives
			// 16 bits.
			tHex.insert(0, "00", 0, (2-(tHex.length()%2))%2);//fill up "0" to even length
			try
			{
				for(int i = 0, n = tHex.toString().length(); i < n; i += 2){
					dec = Integer.parseInt(tHex.substring(i, i+2), 16);//parsing per byte
					tBin = new StringBuilder(Integer.toBinaryString(dec));
					// Each byte is padded to 8 bits: 0x05 gives "101", which is stored as
					// "00000101".
					tBin.insert(0, "00000000", 0, 8-tBin.length());//fill up "0" to 8-char
					bin.append(tBin.toString());
				}
				return bin.toString();
			} catch (NumberFormatException ex) {
				bin.delete(0, bin.length());
				throw new IllegalArgumentException("Hex string contains imparsable int");
			}
		}else{
			throw new IllegalArgumentException("Hex string must be not null");
		}
	}

	/**
	 * Convert Binary string in ASCII format to HEX
	 */
	public static String asciiBinToHexa(String bin) throws IllegalArgumentException {
		if(bin != null){
			int dec;
			StringBuilder tHex;
			StringBuilder tBin = new StringBuilder(bin.trim());
			StringBuilder hex = new StringBuilder();
			// Prepends zeros up to the next multiple of 8, so a 10-bit input gets 6 zeros and
			// yields 4 hex digits. An empty input returns "".
			tBin.insert(0, "00000000", 0, (8-(tBin.length()%8))%8);//fill up "0" to a multiple of 8
			try {
				for(int i = 0, n = tBin.toString().length(); i < n; i += 8){
					dec = Integer.valueOf(tBin.substring(i, i+8), 2);//parsing per byte
					tHex = new StringBuilder(Integer.toHexString(dec));
					// toHexString output is lowercase and unpadded, so 10 becomes "a" and then
					// "0a".
					tHex.insert(0, "00", 0, 2-tHex.length()); //fill up "0" to 2-char
					hex.append(tHex.toString());
				}
				return hex.toString();
			}catch (NumberFormatException ex) {
				hex.delete(0, hex.length());
				throw new IllegalArgumentException("Bin string contains imparsable int");
			}
		}else{
			throw new IllegalArgumentException("Bin string must be not null");
		}
	}
}
