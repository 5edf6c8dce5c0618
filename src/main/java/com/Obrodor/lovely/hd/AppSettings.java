package com.Obrodor.lovely.hd;

/**
 * Settings record: built from string resources, kept in the preferences, and uploaded to and read
 * back from the remote database. The fields are public and the constructor takes no arguments, so
 * the database can map the record to and from its stored form.
 */
public class AppSettings {
    public String tray;
    public String tables;
    public long malaysian;
    public long executing;
    public long quot;
    public long lucas;
    public long foley;
    public String obstetrics;
    public String showed;
    public String kalidas;
    public String kenwood;

    public AppSettings() {
    }
}
