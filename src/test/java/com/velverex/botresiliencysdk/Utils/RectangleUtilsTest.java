/*
 * Checks how RectangleUtils cuts a rectangle into equal parts and draws random points inside one.
 */
package com.velverex.botresiliencysdk.Utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.junit.jupiter.api.Test;

class RectangleUtilsTest {

    private final RectangleUtils utils = new RectangleUtils();

    @Test
    void rectangleIsSplitBySize() {
        // A 120x40 rectangle splits into two 60x40 halves side by side.
        assertEquals(List.of(new Rectangle(10, 10, 60, 40), new Rectangle(70, 10, 60, 40)),
                utils.generateRectanglePartsBySize(new Rectangle(10, 10, 120, 40)));
        // A 200x100 rectangle splits into four 100x50 quarters, listed row by row with the top row
        // first.
        assertEquals(List.of(new Rectangle(0, 0, 100, 50), new Rectangle(100, 0, 100, 50),
                        new Rectangle(0, 50, 100, 50), new Rectangle(100, 50, 100, 50)),
                utils.generateRectanglePartsBySize(new Rectangle(0, 0, 200, 100)));
        // A 40x30 rectangle comes back whole as the only part.
        assertEquals(List.of(new Rectangle(5, 5, 40, 30)), utils.generateRectanglePartsBySize(new Rectangle(5, 5, 40, 30)));
    }

    @Test
    void randomPointsLieInsideTheirRectangle() {
        // A 3x2 rectangle leaves little room: Rectangle.contains excludes the right and bottom
        // edges, so x must be 10 to 12 and y 20 or 21.
        Rectangle rectangle = new Rectangle(10, 20, 3, 2);

        List<Point> points = utils.generateRandomRectanglePoints(rectangle, 50);

        assertEquals(50, points.size());
        points.forEach(point -> assertTrue(rectangle.contains(point), point.toString()));
    }
}
