package com.master.languagemidu.model;

/**
 * The remote config, read by Gson, e.g. {"banner":"1","splash":"1","version":12}.
 */
public class RemoteConfig {
    private String banner;
    private String splash;
    /**
     * Gson fills the fields by their names. A missing key leaves null or 0.
     */
    private int version;

    public String getBanner() {
        return banner;
    }

    public String getSplash() {
        return splash;
    }

    public int getVersion() {
        return version;
    }
}
