/*
 * Tests PopupWindowManager.checkAndHandlePopup around a mocked PopupHandlerController. The
 * controller checks the target handle's rectangle or point for a popup; a popup that is found is
 * handled with an Auto request, the command runs, and the popup is reset afterwards. The reset
 * also happens when the command throws, nothing is handled when no popup is found, and bad
 * arguments stop the call before the controller or command is touched.
 */
package com.velverex.botresiliencysdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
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
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

class PopupWindowManagerTest {

    private final PopupHandlerController controller = mock(PopupHandlerController.class);
    private final PopupWindowManager manager = new PopupWindowManager(controller);
    private final ManageCommandExecution command = mock(ManageCommandExecution.class);
    private final Rectangle area = new Rectangle(10, 10, 100, 50);
    /**
     * A popup with only a handle, 7, distinct from the target handle 5.
     */
    private final Window popup = new Window(7L);

    @Test
    void popupOverTheRectangleIsHandledWithAutoThenResetAfterTheCommand() {
        when(controller.check(5L, area)).thenReturn(Optional.of(popup));

        manager.checkAndHandlePopup(command, 5L, area);

        ArgumentCaptor<PopupHandleRequest> request = ArgumentCaptor.forClass(PopupHandleRequest.class);
        // In-order verification: the popup is handled before the command runs and reset only after
        // it.
        InOrder order = inOrder(controller, command);
        order.verify(controller).handle(eq(popup), request.capture());
        order.verify(command).execute();
        order.verify(controller).reset(popup, 5L);
        // The manager builds the request itself, defaulting to Auto and carrying the rectangle
        // unchanged.
        assertEquals(PopupHandleMethod.Auto, request.getValue().getPreferredPopupHandlingMethod());
        assertEquals(area, request.getValue().getObjectRectangle());
    }

    @Test
    void popupAtThePointIsResetAlsoWhenTheCommandThrows() {
        Point point = new Point(20, 20);
        when(controller.check(5L, point)).thenReturn(Optional.of(popup));

        // The command, a lambda, throws; the same IllegalStateException must reach the caller, and
        // the reset must still run.
        assertThrows(IllegalStateException.class, () -> manager.checkAndHandlePopup(() -> {
            throw new IllegalStateException("command failed");
        }, 5L, point));

        verify(controller).handle(eq(popup), any());
        verify(controller).reset(popup, 5L);
    }

    @Test
    void withNoPopupTheCommandRunsAndNothingIsHandledOrReset() {
        when(controller.check(5L, area)).thenReturn(Optional.empty());

        manager.checkAndHandlePopup(command, 5L, area);

        verify(command).execute();
        // With no popup found, neither handle nor reset is called with any arguments.
        verify(controller, never()).handle(any(), any());
        verify(controller, never()).reset(any(), anyLong());
    }

    @Test
    void badArgumentsAreRefusedBeforeAnyCheck() {
        // Handle 0, a null rectangle or point, or a null command are each refused, for both the
        // rectangle and the point overloads.
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(command, 0L, area));
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(command, 5L, (Rectangle) null));
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(null, 5L, area));
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(command, 0L, new Point()));
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(command, 5L, (Point) null));
        assertThrows(IllegalArgumentException.class, () -> manager.checkAndHandlePopup(null, 5L, new Point()));

        verifyNoInteractions(controller, command);
    }
}
