/*
 * Holds one category as Gson reads it, with the JSON keys name and category_id filling the fields
 * of the same name.
 */
package com.rs.momrecipes.data;

public class DataModel {

    public String name, category_id;

    @Override
    public String toString() {
        return "DataModel{" +
                "name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                '}';
    }
}
