package com.welmelin.application_bac;

/**
 * A row of exo: an exercise. code names its PDF in cloud storage.
 */
public class exo_obj {
    String name;
    String code;

    public exo_obj(int id, String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
