package com.welmelin.application_bac;

/**
 * A row of mawade: a module. code names its files in cloud storage; psy goes on as "name".
 */
public class mdl {
    int id;
    String name;
    String psy;
    String code;

    public mdl(int id, int spec, String name, String psy, String code) {
        this.id = id;
        this.name = name;
        this.psy = psy;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getPsy() {
        return psy;
    }

    public String getCode() {
        return code;
    }
}
