/*
 * Turns a string into a lowercase hexadecimal digest (MD5, SHA-1 or SHA-256) chosen by a type
 * name, or returns it unchanged for "plain". Each digest branch hashes the bytes of the text and
 * formats every digest byte as two hex digits.
 */
package syravio.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptUtils {

    private static final Logger log = LoggerFactory.getLogger(CryptUtils.class);

    // 입력 문자열을 특정 타입으로 암호화하는 기능이다.
    // 인자 1: 평문
    // 인자 2: 타입. plain(평문 그대로), md5, sha1, sha256
    // 알 수 없는 타입이면 "xxx" 를 반환한다.
    public static String encryptStr(String plainText, String cryptType){
        // Also returned when the algorithm lookup throws, because the catch only logs and falls
        // through.
        String encryptStr = "xxx";

        try{
            // Type names match case-sensitively; a null plainText is returned as null under
            // "plain" but throws NullPointerException from getBytes under the digest types.
            if("plain".equals(cryptType)){
                // 평문 그대로 - 암호화 하지 않고
                encryptStr = plainText;
            }else if("md5".equals(cryptType)){
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so non-ASCII input can hash
                // differently on JVMs with different defaults.
                byte[] result = messageDigest.digest(plainText.getBytes());
                StringBuffer sb = new StringBuffer();
                for (byte aResult : result) {
                    // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                    // keeping a leading zero: byte 0x0A becomes 0x10A, "10a", then "0a"; byte -1
                    // masks to 255, giving "1ff" then "ff".
                    sb.append(Integer.toString((aResult & 0xff) + 0x100, 16).substring(1));
                }
                encryptStr = sb.toString();
            }else if("sha1".equals(cryptType)){
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                byte[] result = messageDigest.digest(plainText.getBytes());
                StringBuffer sb = new StringBuffer();
                for (byte aResult : result) {
                    sb.append(Integer.toString((aResult & 0xff) + 0x100, 16).substring(1));
                }
                encryptStr = sb.toString();
            }else if("sha256".equals(cryptType)){
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] result = messageDigest.digest(plainText.getBytes());
                StringBuffer sb = new StringBuffer();
                for (byte aResult : result) {
                    sb.append(Integer.toString((aResult & 0xff) + 0x100, 16).substring(1));
                }
                encryptStr = sb.toString();
            }
        }catch(NoSuchAlgorithmException nsae){
            // Only the exception message is logged; the method still returns "xxx" normally.
            log.error(nsae.getMessage());
        }

        return encryptStr;
    }

}
