package com.velverex.botresiliencysdk.adapters;

import com.velverex.botresiliencysdk.PopupChecker;
import com.velverex.botresiliencysdk.Utils.RectangleUtils;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides implementation for checking the window handle for any Overlap window
 * 
 *
 */
public class PopupCheckerImpl implements PopupChecker {

	private RectangleUtils rectangleUtils;
	private ApplicationService applicationService;
	private List<Point> points = null;
	private Rectangle pointsRectangle = null;
	private static final Logger logger = LogManager.getLogger();

	/**
	 * Constructor for initializing all dependencies. 
	 * @param applicationService
	 * @param rectangleUtils
	 */
	public PopupCheckerImpl(ApplicationService applicationService,RectangleUtils rectangleUtils) {
		
		if(applicationService==null)
			throw new IllegalArgumentException("applicationService cannot be null");
		
		if(rectangleUtils==null)
			throw new IllegalArgumentException("rectangleUtils cannot be null");
		
		this.applicationService = applicationService;
		this.rectangleUtils = rectangleUtils;
	}


	/**
	 * Check for popup based on points inside the given rectangle
	 */
	@Override
	public Optional<Window> check(long targetApplicationWindowHandle, Rectangle objectPosition) {
		logger.traceEntry();
		// Timing is logged in the finally block, so it is recorded on early returns and on
		// exceptions too.
		long start = System.currentTimeMillis();
		try {
			
			List<Point> points =generateRandomPoints(objectPosition);
			Optional<Window> window = Optional.empty();
			logger.debug("Target application window Handle: "+targetApplicationWindowHandle);
			// The supplier defers the native title lookup until debug logging is actually enabled.
			logger.debug("Target application window Title : {}",() -> applicationService.getWindowTitleFromHandle(targetApplicationWindowHandle));
			logger.debug("points checked:"+points.size());
			for (Point point : points) {
				logger.trace("checking popup at point:"+point.toString());
				Optional<Long> windowFromPoint = applicationService.getWindowDetailFromPoint(point);
				// An empty result means no window was found at this point, and sampling moves on
				// to the next point.
				if (windowFromPoint.isPresent()) {
					window = checkAndCreateOverlapWindowObject(targetApplicationWindowHandle,
																windowFromPoint.get());
					if (window.isPresent()) {
						logger.debug("Popup found at point: {} \nPopup Title: {}\nPopup Class: {}", point, window.get().getTitle(), window.get().getClassName());
						return window;
					}
				}
			}
			// Every present result returned early inside the loop, so the value here is always
			// empty.
			return window;
		} finally {
			long end = System.currentTimeMillis();
			long executionTimeInMilliSecs = end - start;
			logger.debug("Time taken for execution :" + executionTimeInMilliSecs + " milliseconds");
			logger.traceExit();
		}
	}
	
	/**
	 * Check for popup based on a point
	 */
	@Override
	public Optional<Window> check(long targetApplicationWindowHandle, Point point) {
		logger.traceEntry();
		Optional<Long> windowFromPoint = applicationService.getWindowDetailFromPoint(point);
		logger.debug("Target application window Handle: "+targetApplicationWindowHandle);
		logger.debug("Target application window Title : {}",() -> applicationService.getWindowTitleFromHandle(targetApplicationWindowHandle));
		if (windowFromPoint.isPresent()) {
			return checkAndCreateOverlapWindowObject(targetApplicationWindowHandle, windowFromPoint.get());
		}
		return Optional.empty();
	}
	

	
	/**
	 * Fetches the class name of the window
	 * @param windowHandle
	 * @return
	 */
	private String getClassNameOfWindow(long windowHandle) {

		 return applicationService.getClassNameByWindowHandle(windowHandle);
	}

	/**
	 * Returns the title of a window given its handle
	 * 
	 * @param windowHandle
	 * @return
	 */
	private String getWindowTitle(long windowHandle) {
		return applicationService.getWindowTitleFromHandle(windowHandle);
	}

	/**
	 * Creates the popup window object if the window found at the point overlaps
	 * the target window
	 * 
	 * @param targetApplicationWindowHandle
	 * @param windowFromPoint
	 * @return
	 */
	private Optional<Window> checkAndCreateOverlapWindowObject(long targetApplicationWindowHandle,
															   long windowFromPoint) {
		logger.traceEntry();
		// A handle of 0, the target itself, the desktop and the taskbar never count as a popup.
		if ((windowFromPoint != 0) 
				&& (targetApplicationWindowHandle != windowFromPoint) 
				&& !applicationService.isDesktopHandle(windowFromPoint) 			
				&& !applicationService.isTaskbarHandle(windowFromPoint))  {

			logger.debug("Overlap window found over target window");
			Window popupWindow = new Window(windowFromPoint);
			popupWindow.setTitle(getWindowTitle(windowFromPoint));
			popupWindow.setClassName(getClassNameOfWindow(windowFromPoint));
			return logger.traceExit(Optional.of(popupWindow));
		} else {

			logger.debug("No Overlap window found over target window");
			return logger.traceExit(Optional.empty());
		}
	}
	

	/**
	 * Generates points which are inside the given rect; they are kept for further checks of the
	 * same rect
	 * 
	 * @param rootRectangle
	 * @return
	 */
	private List<Point> generateRandomPoints(Rectangle rootRectangle) {
		if(points!=null && rootRectangle.equals(pointsRectangle))
			return points;
		
		pointsRectangle = new Rectangle(rootRectangle);
		points = new ArrayList<Point>();
		List<Rectangle> rectangles = rectangleUtils.generateRectanglePartsBySize(rootRectangle);
		
		for (Rectangle rect : rectangles) {
			 // Each part adds 15 random points. For example, 4 parts give 60 points, plus the 5
			 // appended below, 65 in all.
			 List<Point> randomPointsPerRect = rectangleUtils.generateRandomRectanglePoints(rect, RectangleUtils.MAX_NUMBER_OF_RANDOM_POINTS_FOR_GENERATION);
			 points.addAll(randomPointsPerRect);
		}
		
		appendCornerAndCenterPointsToList(rootRectangle, points);
		
		return points;
	}

	/**
	 * Appends the corners and center points of the rectangle to the list of points
	 * @param rootRectangle
	 * @param points
	 */
	private void  appendCornerAndCenterPointsToList(Rectangle rootRectangle, List<Point> points ){
		//append coordinates points of rootrectangle
		int x = (int)rootRectangle.getX();
		int y = (int)rootRectangle.getY();
		int width = (int)rootRectangle.getWidth();
		int height = (int)rootRectangle.getHeight();
		
		points.add(new Point(x,y));
		points.add(new Point(x+width,y));
		points.add(new Point(x+width,y+height));
		points.add(new Point(x,y+height));
		
		// The double center is truncated, so x=0 and width=101 give 50, not 50.5.
		points.add(new Point( (int)rootRectangle.getCenterX() , (int)rootRectangle.getCenterY() ) );
	}

	/**
	 * Checks if the popup belongs to the same application as the target window
	 * @param targetWindowHandle
	 * @param popupWindowHandle
	 * @return
	 */
	private boolean isPopupOfSameProcess(long targetWindowHandle, long popupWindowHandle){

		logger.traceEntry();

		if(applicationService.getProcessIDFromHandle(targetWindowHandle) == applicationService.getProcessIDFromHandle(popupWindowHandle)){
			logger.debug("Popup of same application found, will not be addressed.");
			return true;
		}
		return logger.traceExit(false);

	}
	
	
}
