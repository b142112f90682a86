package com.welmelin.application_bac;

/**
 * A row of spec: a speciality. psy is not read by any screen.
 */
public class cat {
    int id;
    String name;

    public cat(int id, String name, String psy) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
