/*
 * Tests how PopupHandlerController picks and undoes a popup handling method, using a mocked
 * PopupChecker and three mocked PopupHandler adapters. With Auto it tries topmost first and
 * re-checks the target area. If the popup is still found, it resets topmost and tries minimize; if
 * both fail, it resets both and throws. An explicitly requested method uses only its own adapter,
 * the method that worked is recorded on the popup Window, and reset goes through the adapter for
 * that recorded method.
 */
package com.velverex.botresiliencysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.velverex.botresiliencysdk.enums.PopupHandleMethod;
import com.velverex.botresiliencysdk.models.PopupHandleRequest;
import com.velverex.botresiliencysdk.models.Window;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class PopupHandlerControllerTest {

    private final PopupChecker checker = mock(PopupChecker.class);
    private final PopupHandler minimize = mock(PopupHandler.class);
    private final PopupHandler topMost = mock(PopupHandler.class);
    private final PopupHandler transparency = mock(PopupHandler.class);
    /**
     * The constructor order is checker, minimize, topmost, transparency; swapping the mocks would
     * send each call to the wrong adapter.
     */
    private final PopupHandlerController controller = new PopupHandlerController(checker, minimize, topMost, transparency);
    private final Rectangle area = new Rectangle(10, 10, 100, 50);
    /**
     * Target window handle 5 and its area; the popup is a separate window, handle 7, asking for
     * Auto.
     */
    private final PopupHandleRequest request = new PopupHandleRequest(5L, area);
    private final Window popup = new Window(7L, PopupHandleMethod.Auto, "Save changes?", "#32770");

    @Test
    void autoKeepsTopmostWhenItClearsTheArea() {
        when(topMost.handle(popup, 5L)).thenReturn(true);
        // Topmost reports success and the re-check of the area finds no popup, so Auto stops
        // there.
        when(checker.check(5L, area)).thenReturn(Optional.empty());

        controller.handle(popup, request);

        assertEquals(PopupHandleMethod.Topmost, popup.getPopupHandledWithMethod());
        verifyNoInteractions(minimize);
    }

    @Test
    void autoResetsTopmostAndMinimizesWhenThePopupIsStillThere() {
        when(topMost.handle(popup, 5L)).thenReturn(true);
        when(minimize.handle(popup, 5L)).thenReturn(true);
        // Consecutive answers: the re-check after topmost still finds the popup, and the one after
        // minimize finds none.
        when(checker.check(5L, area)).thenReturn(Optional.of(popup), Optional.empty());

        controller.handle(popup, request);

        verify(topMost).reset(popup, 5L);
        assertEquals(PopupHandleMethod.Minimize, popup.getPopupHandledWithMethod());
    }

    @Test
    void autoResetsBothAndNamesThePopupWhenBothFail() {
        // Unstubbed mocks return false from handle, so both adapters fail.
        RuntimeException error = assertThrows(RuntimeException.class, () -> controller.handle(popup, request));

        assertTrue(error.getMessage().contains("Save changes?"), error.getMessage());
        verify(topMost).reset(popup, 5L);
        verify(minimize).reset(popup, 5L);
    }

    @Test
    void minimizeAndTransparentAskedForAreEachResetThroughTheirOwnAdapter() {
        Point point = new Point(20, 20);
        when(minimize.handle(popup, 5L)).thenReturn(true);
        when(transparency.handle(popup, 5L)).thenReturn(true);
        when(checker.check(5L, point)).thenReturn(Optional.empty());

        // An explicit Minimize with a point target still re-checks that point, which here finds
        // nothing.
        controller.handle(popup, new PopupHandleRequest(5L, point, PopupHandleMethod.Minimize));
        assertEquals(PopupHandleMethod.Minimize, popup.getPopupHandledWithMethod());
        controller.reset(popup, 5L);
        verify(minimize).reset(popup, 5L);

        controller.handle(popup, new PopupHandleRequest(5L, point, PopupHandleMethod.Transparent));
        assertEquals(PopupHandleMethod.Transparent, popup.getPopupHandledWithMethod());
        controller.reset(popup, 5L);
        verify(transparency).reset(popup, 5L);

        // With an explicit method, Auto's first step, topmost, is not tried.
        verifyNoInteractions(topMost);
    }

    @Test
    void incompleteRequestsAreRefusedBeforeAnyAdapter() {
        // A null popup, a null request, handle 0, or a null rectangle or point each fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> controller.handle(null, request));
        assertThrows(IllegalArgumentException.class, () -> controller.handle(popup, null));
        assertThrows(IllegalArgumentException.class, () -> controller.handle(popup, new PopupHandleRequest(0L, area)));
        assertThrows(IllegalArgumentException.class, () -> controller.handle(popup, new PopupHandleRequest(5L, (Rectangle) null)));
        assertThrows(IllegalArgumentException.class, () -> controller.handle(popup, new PopupHandleRequest(5L, (Point) null)));

        // Validation comes first: no collaborator is called for any refused request.
        verifyNoInteractions(checker, minimize, topMost, transparency);
    }
}
