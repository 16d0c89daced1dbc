/*
 * Holds one lesson of a level list with its saved score; setResults overwrites the correct count,
 * the total and the award together, and clearResults puts back the unscored state.
 */
package com.dorverio.dom;

/**
 * A lesson of a level. correct and total are -1 until the lesson has a saved result.
 */
public class Lesson {

    private String id;
    private String name;
    private String description;
    private int correct = -1;
    private int total = -1;
    private Award award = Award.NOT_COMPLETE;

    public Lesson(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public void setResults(int correct, int total, Award award) {
        this.correct = correct;
        this.total = total;
        this.award = award;
    }

    /**
     * Uses the same values as a new Lesson: -1, -1 and NOT_COMPLETE.
     */
    public void clearResults() {
        setResults(-1, -1, Award.NOT_COMPLETE);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCorrect() {
        return correct;
    }

    public int getTotal() {
        return total;
    }

    public Award getAward() {
        return award;
    }
}
