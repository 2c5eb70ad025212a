/*
 * Holds a level's trainer "audio" list as raw JSON objects.
 */
package com.obtenex.suspension_trainer.data.model;

import com.google.gson.JsonObject;

import java.util.List;

public class TrainerAudio {
    private List<JsonObject> audio;
}
