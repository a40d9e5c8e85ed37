/*
 * Response holder with an int status, an error text and data, where data carries a list of info
 * entries that each hold one hash string.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import java.io.Serializable;
import java.util.List;

public class ApiResponse extends BaseBean {
    public int status;
    public String error;
    public ApiResponseData data;

    // Class chứa mảng info
    public static class ApiResponseData extends BaseBean implements Serializable {
        public List<HashInfo> info;
    }

    // Class chứa hash
    public static class HashInfo extends BaseBean implements Serializable {
        public String hash;
    }
}
