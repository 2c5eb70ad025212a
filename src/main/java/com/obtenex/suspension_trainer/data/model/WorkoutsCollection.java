/*
 * Holds a "workouts" list as raw JSON objects.
 */
package com.obtenex.suspension_trainer.data.model;

import com.google.gson.JsonObject;

import java.util.List;

public class WorkoutsCollection {
    private List<JsonObject> workouts;
}
