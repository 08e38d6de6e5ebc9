package com.beldador.quranplayer.events;

/**
 * Posted with the search text as it is typed or submitted.
 */
public class ReciterSelectedEvent {
    private final String name;

    public ReciterSelectedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
