/*
 * Tests PopupCheckerImpl, which checks points of a rectangle, or a single given point, and asks
 * ApplicationService which window handle lies there. A handle other than the target, 0, the
 * desktop or the taskbar counts as a popup and comes back as a Window with its handle, title and
 * class name. Otherwise the result is empty.
 */
package com.velverex.botresiliencysdk.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.velverex.botresiliencysdk.Utils.RectangleUtils;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class PopupCheckerImplTest {

    private final ApplicationService service = mock(ApplicationService.class);
    private final Rectangle area = new Rectangle(100, 100, 200, 100);

    @Test
    void foreignWindowUnderTheAreaComesBackWithTitleAndClass() {
        Point centre = new Point(200, 150);
        // Every point but the exact centre (200, 150) reports the target 5, so the popup is found
        // only if the centre is among the points checked.
        when(service.getWindowDetailFromPoint(any())).thenAnswer(call -> Optional.of(centre.equals(call.getArgument(0)) ? 9L : 5L));
        when(service.getWindowTitleFromHandle(9L)).thenReturn("Update available");
        when(service.getClassNameByWindowHandle(9L)).thenReturn("#32770");

        Window popup = new PopupCheckerImpl(service, new RectangleUtils()).check(5L, area).orElseThrow();

        assertEquals(9L, popup.getWindowHandle());
        assertEquals("Update available", popup.getTitle());
        assertEquals("#32770", popup.getClassName());
    }

    @Test
    void aSecondAreaIsSampledOnItsOwn() {
        Rectangle second = new Rectangle(500, 400, 50, 50);
        // The second rectangle, 500..550 by 400..450, does not overlap the first, 100..300 by
        // 100..200, so the first check finds nothing and the second must not depend on it.
        when(service.getWindowDetailFromPoint(any())).thenAnswer(call -> Optional.of(second.contains((Point) call.getArgument(0)) ? 9L : 5L));
        PopupCheckerImpl checker = new PopupCheckerImpl(service, new RectangleUtils());

        assertTrue(checker.check(5L, area).isEmpty());
        assertEquals(9L, checker.check(5L, second).orElseThrow().getWindowHandle());
    }

    @Test
    void targetNoWindowDesktopAndTaskbarAreNoPopup() {
        when(service.isDesktopHandle(11L)).thenReturn(true);
        when(service.isTaskbarHandle(12L)).thenReturn(true);

        // 5 is the target itself, 0 means no window, 11 is the desktop and 12 the taskbar; none of
        // them counts as a popup.
        for (long found : new long[] {5L, 0L, 11L, 12L}) {
            when(service.getWindowDetailFromPoint(any())).thenReturn(Optional.of(found));
            assertTrue(new PopupCheckerImpl(service, new RectangleUtils()).check(5L, area).isEmpty(), "handle " + found);
        }
        // No window reported at any point also gives no popup.
        when(service.getWindowDetailFromPoint(any())).thenReturn(Optional.empty());
        assertTrue(new PopupCheckerImpl(service, new RectangleUtils()).check(5L, area).isEmpty());
    }

    @Test
    void pointIsCheckedOnItsOwn() {
        PopupCheckerImpl checker = new PopupCheckerImpl(service, new RectangleUtils());
        // Only the given point is asked: handle 9 there is a popup, while the target 5 is not.
        when(service.getWindowDetailFromPoint(new Point(10, 10))).thenReturn(Optional.of(9L));
        when(service.getWindowDetailFromPoint(new Point(20, 20))).thenReturn(Optional.of(5L));

        assertEquals(9L, checker.check(5L, new Point(10, 10)).orElseThrow().getWindowHandle());
        assertTrue(checker.check(5L, new Point(20, 20)).isEmpty());
    }
}
