/*
 * Holds one radio station's id, URL, name and a separate station-name string; the URL has no
 * setter, so only the two-argument constructor sets it.
 */
package com.bridenex.gui.radio;

public class RadioStation {

    private int radioStationId;
    private String url;
    private String name;
    private String radioStationName;

    public RadioStation() {
    }

    public RadioStation(String url, String name) {
        this.url = url;
        this.name = name;
        // The station name starts out as the URL, not as the name argument.
        setRadioStationName(url);
    }

    public int getRadioStationId() {
        return radioStationId;
    }

    public void setRadioStationId(int id) {
        this.radioStationId = id;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRadioStationName() {
        return radioStationName;
    }

    public void setRadioStationName(String radioStationName) {
        this.radioStationName = radioStationName;
    }

}
