/*
 * Checks the three popup adapters against a mocked ApplicationService. Topmost acts on the target
 * window, while minimize and transparency act on the popup. Each returns true after a successful
 * call and false when the service throws.
 */
package com.velverex.botresiliencysdk.adapters;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import org.junit.jupiter.api.Test;

class AdaptersTest {

    private final ApplicationService service = mock(ApplicationService.class);
    /**
     * Popup handle 9 differs from target handle 5, so the verified handle shows which window each
     * adapter acts on.
     */
    private final Window popup = new Window(9L);

    @Test
    void topmostRaisesTheTargetAndLowersItOnReset() {
        TopMostAdapter adapter = new TopMostAdapter(service);

        assertTrue(adapter.handle(popup, 5L));
        assertTrue(adapter.reset(popup, 5L));

        // Topmost puts the target on top with true and undoes it with false on reset.
        verify(service).setWindowAsTopMost(5L, true);
        verify(service).setWindowAsTopMost(5L, false);
    }

    @Test
    void minimizeAndTransparentActOnThePopup() {
        TransparencyAdapter transparency = new TransparencyAdapter(service);

        assertTrue(new MinimizeAdapter(service).handle(popup, 5L));
        assertTrue(transparency.handle(popup, 5L));
        assertTrue(transparency.reset(popup, 5L));

        // Minimize and transparency pass the popup's handle, 9.
        verify(service).minimizeWindow(9L);
        verify(service).setTargetWindowsTransparency(9L, true);
        verify(service).setTargetWindowsTransparency(9L, false);
    }

    @Test
    void serviceFailureIsReportedAsFalse() {
        // Each service method throws for any arguments, so every adapter call must turn the
        // exception into false rather than pass it on.
        doThrow(new RuntimeException("native call failed")).when(service).setWindowAsTopMost(anyLong(), anyBoolean());
        doThrow(new RuntimeException("native call failed")).when(service).minimizeWindow(anyLong());
        doThrow(new RuntimeException("native call failed")).when(service).setTargetWindowsTransparency(anyLong(), anyBoolean());

        assertFalse(new TopMostAdapter(service).handle(popup, 5L));
        assertFalse(new TopMostAdapter(service).reset(popup, 5L));
        assertFalse(new MinimizeAdapter(service).handle(popup, 5L));
        assertFalse(new TransparencyAdapter(service).handle(popup, 5L));
        assertFalse(new TransparencyAdapter(service).reset(popup, 5L));
    }
}
