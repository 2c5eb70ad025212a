/*
 * App data as stored and fetched: the workout app plus the library filters.
 */
package com.obtenex.suspension_trainer.data.model;

import java.util.List;

public class Data {
    private WorkoutApp workoutApp;
    private FilterCollection filterCollection;

    public WorkoutApp getWorkoutApp() {
        return workoutApp;
    }

    public FilterCollection getFilterCollection() {
        return filterCollection;
    }

    public static class WorkoutApp {
        private int id;
        /**
         * Timestamp string in the yyyy-MM-dd'T'HH:mm:ss form that DateTimeUtils.parse reads.
         */
        private String updatedAt;
        private TrainingProgram trainingProgram;
        /**
         * Filled by the home-screen-images answer, which arrives as a WorkoutApp.
         */
        private List<String> homeScreenImageCollection;

        public int getId() {
            return id;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public TrainingProgram getTrainingProgram() {
            return trainingProgram;
        }

        public List<String> getHomeScreenImageCollection() {
            return homeScreenImageCollection;
        }
    }

    /**
     * DataManager also saves these per program under the library_filters_ prefix.
     */
    public static class FilterCollection {
        private List<String> filters;
    }
}
