package com.dorverio.dom;

/**
 * A question of a lesson, choice or fill-in, asked in the order of its id.
 */
public abstract class AbstractQuestion {

    public abstract int getId();

    public abstract String getHint();
}
