package com.dorverio.dom;

/**
 * The award for a lesson's score, each with the name of its drawable.
 */
public enum Award {
    NOT_COMPLETE("book"),
    BRONZE("award_bronze"),
    SILVER("award_silver"),
    GOLD("award_gold");

    private String picture;

    Award(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * GOLD when all answers are right, SILVER from 80%, BRONZE from 50%, else NOT_COMPLETE.
     */
    public static Award forScore(int correct, int total) {
        if (correct == total) return GOLD;
        if (correct * 10 >= total * 8) return SILVER;
        if (correct * 2 >= total) return BRONZE;
        return NOT_COMPLETE;
    }
}
