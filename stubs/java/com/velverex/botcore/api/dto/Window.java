package com.velverex.botcore.api.dto;

/**
 * Stand-in for the bot runtime's window value: a window named by its title or by a preset.
 */
public class Window {

    public enum Preset {
        DESKTOP, CURRENTLY_ACTIVE
    }

    private final String name;
    private final Preset preset;

    public Window(String name, Preset preset) {
        this.name = name;
        this.preset = preset;
    }

    public String getName() {
        return name;
    }

    public Preset getPreset() {
        return preset;
    }
}
