/*
 * Holds the audio-exercise answer's "exercise" object as raw, unparsed JSON.
 */
package com.obtenex.suspension_trainer.data.model;

import com.google.gson.JsonObject;

public class AudioExerciseContainer {
    private JsonObject exercise;
}
