/*
 * Handles a popup by raising the target application window to topmost instead of acting on the
 * popup. handle sets the target's topmost flag and reset clears it on the same handle, so reset
 * undoes handle when both get the same targetApplicationHandle. Each method logs any
 * RuntimeException and returns false rather than throwing.
 */
package com.velverex.botresiliencysdk.adapters;

import com.velverex.botresiliencysdk.PopupHandler;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This adapter handles the "TopMost" Popup handling method.
 * 
 */
public final class TopMostAdapter implements PopupHandler {

	private ApplicationService applicationService;
	private static final Logger logger = LogManager.getLogger();

	public TopMostAdapter(ApplicationService applicationService) {
		if (applicationService == null)
			throw new IllegalArgumentException("applicationService cannot be null");
		this.applicationService = applicationService;
	}

	@Override
	public boolean handle(Window popupWindow, long targetApplicationHandle) {
		logger.traceEntry("Handle called from TopMostAdapter");

		try {
			// popupWindow is ignored; true pins the target window above non-topmost windows such
			// as the popup.
			applicationService.setWindowAsTopMost(targetApplicationHandle, true);
			return true;
		} catch (RuntimeException ex) {
			logger.error("Failed to make the application topmost", ex);
			return false;
		}
	}

	@Override
	public boolean reset(Window popupWindow, long targetApplicationHandle) {
		logger.traceEntry("Reset called from TopMostAdapter");
		try {
			// Passing false clears the topmost flag, returning the target to normal stacking
			// order.
			applicationService.setWindowAsTopMost(targetApplicationHandle, false);
			return true;
		} catch (RuntimeException ex) {
			logger.error("Failed to make the application topmost", ex);
			return false;
		}
	}

}
