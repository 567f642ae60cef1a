package com.velverex.botcommand.data.model.region;

/**
 * Stand-in for the bot runtime's region value: x, y, width and height.
 */
public class Region {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Region(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
