package com.hp.vse.ui.glib;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Dynamic Icon Servlet. 
 */

public class DynamicIconServlet extends HttpServlet {

    /* Servlet path */
    public static final String PATH = "/dynicon";

    /* Parameter names */
    public static final String NAME = "name";
    public static final String SOURCE = "source";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";


    static {
        // On HP-UX, tell Java that it's running in headless mode, so that it
        // does not try to initialize the X Window GUI.
        final String osName = System.getProperty("os.name");
        if (osName != null && osName.startsWith("HP-UX"))
            System.setProperty("java.awt.headless","true");
    }


    public void doGet(HttpServletRequest request, 
                      HttpServletResponse response) 
        throws ServletException, IOException {
        assert PATH.startsWith(request.getServletPath());

        // Get session out of the request
        final HttpSession httpSession = request.getSession();
        final GlibSession session =
            (GlibSession) httpSession.getAttribute("VsSession");

        // Get parameters
        final String widthString = request.getParameter(WIDTH);
        final int width = Integer.parseInt(widthString);
        final String heightString = request.getParameter(HEIGHT);
        final int height = Integer.parseInt(heightString);

        // Get source parameter and look up the registered source
        final String sourceClassName = request.getParameter(SOURCE);
        final DynamicIconSource source = (DynamicIconSource)
            DynamicIconSource.REGISTRY.get(sourceClassName);

        // Request icon
        final byte[] pngImage = 
            source.create(session, width, height, request.getParameterMap());

        // Send out icon
        response.setContentType("image/png");
        response.setHeader("cache-control", "no-store");
        final OutputStream outputStream = response.getOutputStream();
        try {
            outputStream.write(pngImage);
        } catch (IOException ex) {
            // Stop loading the image - broken connection for example
        }
        outputStream.close();
    }


}
