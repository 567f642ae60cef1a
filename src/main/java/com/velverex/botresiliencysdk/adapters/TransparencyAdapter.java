/*
 * Handles a popup by making the popup window transparent through the application service, so the
 * target application behind it can be reached. handle passes true and reset passes false for the
 * same popup handle, so reset must receive the same Window that handle did. Both log any
 * RuntimeException and return false instead of throwing.
 */
package com.velverex.botresiliencysdk.adapters;

import com.velverex.botresiliencysdk.PopupHandler;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This adapter handles the "Transparency" Popup handling method.
 *
 */

public final class TransparencyAdapter implements PopupHandler {
	
	private static final Logger logger = LogManager.getLogger();
	private ApplicationService applicationService;
	
	/**
	 * Constructor
	 * @param applicationService
	 */
	public TransparencyAdapter(ApplicationService applicationService) {
		
		// Failing here keeps handle and reset from dereferencing a null service later.
		if (applicationService ==  null) throw new IllegalArgumentException("applicationService cannot be null");
		
		this.applicationService = applicationService;
	}
	

	
	@Override
	public boolean handle(Window popupWindow, long targetApplicationHandle) {

		logger.traceEntry("Handle called from TransparencyAdapter");
		
		try {
			// The popup's handle is what gets changed; targetApplicationHandle is not used in
			// either method.
			applicationService.setTargetWindowsTransparency(popupWindow.getWindowHandle(), true);
			return true;
		}
		catch(RuntimeException ex) {
			
			logger.error("Failed to make the popup transparent" , ex);
			return false;
		}
		
	}

	@Override
	public boolean reset(Window popupWindow, long targetApplicationHandle) {

		logger.traceEntry("Reset called from TransparencyAdapter");
		try {
			// false reverses the transparency that handle applied to this popup handle.
			applicationService.setTargetWindowsTransparency(popupWindow.getWindowHandle(), false);
			return true;
		}
		catch(RuntimeException ex) {
			
			logger.error("Failed to Reset the popup transparency" , ex);
			return false;
		}
	}

}
