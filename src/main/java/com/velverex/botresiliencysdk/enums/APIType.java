package com.velverex.botresiliencysdk.enums;

/**
 *Enum to chose between Point and Rectangle based Check API for Popup 
 *
 */

public enum APIType {
	
	/**
	 * Point matches the single-point check and Rectangle the rectangle-sampling check.
	 */
	Point, Rectangle
}
