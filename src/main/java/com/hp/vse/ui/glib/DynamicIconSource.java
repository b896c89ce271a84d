package com.hp.vse.ui.glib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the images served by DynamicIconServlet. Sources are registered
 * in REGISTRY under their class name.
 */
public interface DynamicIconSource
{
	/**
	 * Registered sources, by class name.
	 */
	Map REGISTRY = Collections.synchronizedMap(new HashMap());

	/**
	 * Creates the image.
	 * @param session the session of the requesting client
	 * @param width the image width in pixels
	 * @param height the image height in pixels
	 * @param parameterMap the request parameters
	 * @return the image as PNG data
	 */
	byte[] create(GlibSession session, int width, int height, Map parameterMap);
}
