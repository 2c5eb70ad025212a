/*
 * Training program as DataManager saves and compares it, identified by its id.
 */
package com.obtenex.suspension_trainer.data.model;

public class TrainingProgram {
    private int id;

    public int getId() {
        return id;
    }
}
