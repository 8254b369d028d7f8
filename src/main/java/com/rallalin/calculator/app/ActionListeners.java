package com.rallalin.calculator.app;

public class ActionListeners {
    /** Marks a screen that takes the app's actions. */
    public interface ActionListener {
    }
}
