/*
 * Converts primitive values and hex strings into byte arrays, writing multi-byte numbers least
 * significant byte first (little-endian).
 */
package unnamed;

public final class ByteUtils {

    /**
     * The argument is unboxed, so a null Short throws NullPointerException; for example, 0x1234
     * yields {0x34, 0x12}.
     */
    public static byte[] shortToBytes(Short s) {
        byte[] targets = new byte[2];
        targets[1] = (byte) ((s >> 8) & 0xff);
        targets[0] = (byte) (s & 0xff);
        return targets;
    }

    public static byte[] longToBytes(long num) {
        byte[] byteNum = new byte[8];
        for (int ix = 0; ix < 8; ++ix) {
            byteNum[ix] = (byte) (num & 0xff);
            num >>= 8;
        }
        return byteNum;
    }

    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes;
        if (hexString == null || hexString.trim().equals("")) {
            bytes = new byte[0];
        } else {
            // Input of odd length drops its last character: "abc" gives a one-byte array holding
            // only the parsed "ab".
            bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                String subStr = hexString.substring(i * 2, i * 2 + 2);
                // A non-hex pair makes parseInt throw NumberFormatException, and values above 0x7F
                // wrap negative on the cast, so "ff" becomes -1.
                bytes[i] = (byte) Integer.parseInt(subStr, 16);
            }
        }
        return bytes;
    }

    public static byte[] byteToBytes(byte b) {
        return new byte[]{b};
    }

    public static byte[] intToBytes(int num) {
        byte[] byteNum = new byte[4];
        byteNum[3] = (byte) (num >> 24);
        byteNum[2] = (byte) (num >> 16);
        byteNum[1] = (byte) (num >> 8);
        byteNum[0] = (byte) (num & 0xff);
        return byteNum;
    }
}
