/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex, two characters per
 * byte. md5String returns an empty string when hashing fails, while md5File and toHex return null.
 */
package home.cards;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {

    // 字符串 -> md5
    public static String md5String(String string) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            digest.update(string.getBytes());
            byte[] result = digest.digest();
            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                // Pads single-digit values, e.g. 10 gives "a", written as "0a", so the result is
                // always 32 characters.
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static String md5FilePath(String filepath) {
        return md5File(new File(filepath));
    }

    /** 获取文件的md5码 */
    public static String md5File(File file) {
        // Returns null for a missing path or a directory, since isFile is false for both.
        if(!file.isFile()){
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in=null;
        byte buffer[]=new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while((len=in.read(buffer,0,1024))!=-1){
                digest.update(buffer,0,len);
            }
            in.close();
        } catch (Exception e) {
            // On a failure the stream is closed here and null returned; on success it was already
            // closed inside the try.
            e.printStackTrace();
            if (in != null) {
                try { in.close(); } catch (Exception ignored) { }
            }
            return null;
        }
        return toHex(digest.digest());
    }

    public static String toHex(byte[] bytes) {
        StringBuilder fid=new StringBuilder("");
        if(bytes == null || bytes.length <= 0){
            return null;
        }
        for(int i=0;i<bytes.length;i++){
            int v=bytes[i]&0xFF;
            String hv=Integer.toHexString(v);
            if(hv.length()<2){
                fid.append(0);
            }
            fid.append(hv);
        }
        return fid.toString();
    }
}
