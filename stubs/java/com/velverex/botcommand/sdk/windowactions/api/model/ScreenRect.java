package com.velverex.botcommand.sdk.windowactions.api.model;

/**
 * Stand-in for the bot runtime's window-actions SDK: a rectangle in screen coordinates.
 */
public class ScreenRect {

    private int x;
    private int y;
    private int width;
    private int height;

    public ScreenRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
