/*
 * Generic wrapper whose only field is filled from the JSON key dataset through Gson's name
 * annotation.
 */
package com.melratec.mp3musicfreedownloader.MusicBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DatasetWrapper<T extends BaseBean> {

    @SerializedName("dataset")
    private ArrayList<T> dataset;

    public ArrayList<T> getDataset() {
       return dataset;
    }
}
