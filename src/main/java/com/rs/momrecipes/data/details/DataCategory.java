/*
 * Holds one recipe as Gson reads it from the "data" array, with each field filled from the JSON
 * key of the same name; toString lists all seven fields in declaration order.
 */
package com.rs.momrecipes.data.details;

public class DataCategory {

    public String recipie_id,name, description, ingredient, method, image, is_favorite;

    @Override
    public String toString() {
        return "DataCategory{" +
                "recipie_id='" + recipie_id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", ingredient='" + ingredient + '\'' +
                ", method='" + method + '\'' +
                ", image='" + image + '\'' +
                ", is_favorite='" + is_favorite + '\'' +
                '}';
    }
}
