/*
 * Keeps two ModelAd lists from the MyDB store and loads both when constructed. One sits under a
 * key that includes the app's version code and the other under a fixed pre-saved key. Readers get
 * the pre-saved list whenever it is not empty, otherwise the versioned list.
 */
package com.daldalia.gamebooster.db;

import com.daldalia.gamebooster.MyApp;
import com.daldalia.gamebooster.model.ModelAd;

import java.util.ArrayList;

import app.boost3.AppLabelHelper;
import app.codec.LongCodec;
import utils.DrawableUtils;

public class DB_AD {
    /**
     * Because the version code is part of the key, a list saved under a different version code is
     * stored under a different key and is not read here.
     */
    private String KEY = "DB_AD"+ AppLabelHelper.getVersionCode(MyApp.getInstance());
    private ArrayList<ModelAd> dataList = new ArrayList<>();

    private String KEY_PRESAVED = "DB_AD"+LongCodec.encode(-19528261371494L);
    private ArrayList<ModelAd> dataListPreSaved = new ArrayList<>();

    public static DB_AD build(){
        return new DB_AD();
    }

    public DB_AD() {
        load();
    }

    public ArrayList<ModelAd> getDataList() {
        if (!DrawableUtils.isEmpty(dataListPreSaved)) {
            return dataListPreSaved;
        }

        return dataList;
    }

    public ArrayList<ModelAd> getDataListPreSaved() {
        return dataListPreSaved;
    }

    public boolean hasPresaved() {
        return !DrawableUtils.isEmpty(dataListPreSaved);
    }

    public void load(){
        dataList = MyDB.getInstance().getList(KEY, ModelAd.class);
        // Only the versioned list falls back to ModelAd.OnDummy(); the pre-saved list is left as
        // the store returns it.
        if (DrawableUtils.isEmpty(dataList)) {
            dataList = ModelAd.OnDummy();
        }

        dataListPreSaved = MyDB.getInstance().getList(KEY_PRESAVED, ModelAd.class);
    }

    /**
     * Replaces the list and saves it, but getDataList keeps returning the pre-saved list while
     * that list is not empty.
     */
    public void update(ArrayList<ModelAd> dataList){
        this.dataList = dataList;
        MyDB.getInstance().putList(KEY, dataList);
    }

    public void updatePresaved(ArrayList<ModelAd> dataList) {
        this.dataListPreSaved = dataList;
        MyDB.getInstance().putList(KEY_PRESAVED, dataList);
    }
}
