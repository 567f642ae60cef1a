package com.velverex.botresiliencysdk.enums;

/**
 * Enums for different window Resilience methods.
 */
public enum PopupHandleMethod { 
	
	
	/**
	 * Popup windows will be handled in automatic manner
	 */
	Auto,
	
	/**
	 * Popup windows will minimized when it appears on top of target window
	 */
	Minimize, 
	
	/**
	 * Popup windows will made transparent when it appears on top 
	 */
	Transparent, 
	
	/**
	 * Target window will be moved on top when the Popup window appears 
	 */
	Topmost

}
