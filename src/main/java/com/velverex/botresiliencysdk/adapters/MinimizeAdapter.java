/*
 * Handles an overlapping popup by minimizing the popup itself through the application service,
 * leaving the target application window untouched. handle reports success as a boolean, turning
 * any runtime failure into false. reset does nothing and returns true, so the popup stays
 * minimized.
 */
package com.velverex.botresiliencysdk.adapters;

import com.velverex.botresiliencysdk.PopupHandler;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This adapter handles the "minimize" Popup handling method.
 *
 */
public final class MinimizeAdapter implements PopupHandler{
	
    private ApplicationService applicationService;
    private static final Logger logger = LogManager.getLogger();

    public MinimizeAdapter(ApplicationService applicationService) {
    
    	// Rejecting null here means handle never has to check the service before using it.
    	if (applicationService ==  null) throw new IllegalArgumentException("applicationService cannot be null");
    	
    	this.applicationService = applicationService;
    }
   
	@Override
	public boolean handle(Window popupWindow, long targetApplicationHandle) {
		
		logger.traceEntry("Handle called from MinimizeAdapter");
		try {
			// Only the popup's handle is used; targetApplicationHandle is ignored by this adapter.
			applicationService.minimizeWindow(popupWindow.getWindowHandle());
			return true;
		}
		catch(RuntimeException ex) {
			
			logger.error("Failed to minimize the popup" , ex);
			// Only RuntimeException is caught, so callers get false instead of an exception for
			// those failures.
			return false;
		}
	}

	@Override
	public boolean reset(Window popupWindow, long targetApplicationHandle) {
		
		logger.traceEntry("Reset called from MinimizeAdapter");
		return true;	
	}
}
