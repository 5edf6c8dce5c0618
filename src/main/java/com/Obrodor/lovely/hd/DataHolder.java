/*
 * Mutable holder for one ad record: ids, an app key, a count, several timestamps, a status and
 * text. Every field is public and also has a plain getter and setter, so reads and writes through
 * either path act on the same value. Nothing is validated or derived.
 */
package com.Obrodor.lovely.hd;

public class DataHolder {
    public String adUnitId;
    public String placementId;
    /**
     * count and the four time fields are plain longs with no unit or range enforced; they start at
     * 0 until set.
     */
    public long count;
    public long startTime;
    public long lastShownTime;
    public long lastLoadTime;
    public long expiryTime;
    /**
     * The String fields start as null until a setter or direct assignment fills them.
     */
    public String appKey;
    public String status;



    public String title;
    public String description;

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Setters store the argument as given, null included.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    public String getStatus(){
        return this.status;
    }
    public void setStatus(String status){
        this.status = status;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
