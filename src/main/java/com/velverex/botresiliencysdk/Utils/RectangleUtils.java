/*
 * Turns a rectangle into sample points or equal sub-rectangles inside its bounds.
 * generateRandomRectanglePoints draws random points within the rectangle, and
 * generateRectanglePartsBySize cuts it into one, two or four parts, depending on whether each side
 * exceeds SMALL_RECTANGLE_THRESHOLD. Neither method keeps state between calls.
 */
package com.velverex.botresiliencysdk.Utils;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RectangleUtils {

    private static final Logger logger = LogManager.getLogger();

    public static final int MAX_NUMBER_OF_RANDOM_POINTS_FOR_GENERATION = 15;
    public static final int SMALL_RECTANGLE_THRESHOLD = 50;

    public List<Point> generateRandomRectanglePoints(
        Rectangle sourceRectangle,
        int numberOfPointsForGeneration) {
        if (sourceRectangle == null) {
            throw new IllegalArgumentException("sourceRectangle should not null");
        }

        // Only zero is rejected; a negative count skips the loop and returns an empty list.
        if (numberOfPointsForGeneration == 0) {
            throw new IllegalArgumentException("numberOfPointsForGeneration should not be 0");
        }

        Random rand = new Random();
        List<Point> points = new ArrayList<>();
        // A width or height of zero makes nextInt throw IllegalArgumentException.
        for(int index = 0; index < numberOfPointsForGeneration; index++) {
            // random offset within width/height, shifted by the rectangle origin, keeps the point inside its bounds
            int x = rand.nextInt(sourceRectangle.width) + sourceRectangle.x;
            int y = rand.nextInt(sourceRectangle.height) + sourceRectangle.y;
            points.add(new Point(x, y));
        }

        return points;
    }

    public List<Rectangle> generateRectanglePartsBySize(Rectangle sourceRectangle) {
        if (sourceRectangle == null) {
            throw new IllegalArgumentException("sourceRectangle should not null");
        }

        List<Rectangle> foundRectangles = new ArrayList<>();

        // Rows follow the height and columns the width: a 120 by 40 rectangle at (10, 20) gives
        // one row and two columns, so parts 60 by 40 at (10, 20) and (70, 20).
        int rows = getRowsOrColumnCount((int) sourceRectangle.getHeight());
        int cols = getRowsOrColumnCount((int) sourceRectangle.getWidth());

        logger.debug(() -> "The rectangle will be divided into " + rows * cols + " equal parts.");

        // Integer division drops any remainder: a width of 101 gives two parts 50 wide, covering
        // 100 of the 101 columns.
        int width = sourceRectangle.width / cols;
        int height = sourceRectangle.height / rows;

        int x = sourceRectangle.x;
        int y = sourceRectangle.y;

        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            for (int columnIndex = 0; columnIndex < cols; columnIndex++) {
                int x1 = x + columnIndex * width;
                int y1 = y + rowIndex * height;

                Rectangle subRect = new Rectangle(x1, y1, width, height);
                foundRectangles.add(subRect);
            }
        }

        return foundRectangles;
    }

    /**
     * A side of exactly 50 is not split; 51 or more is halved.
     */
    private int getRowsOrColumnCount(int value) {
        return value <= SMALL_RECTANGLE_THRESHOLD ? 1 : 2;
    }
}
