/*
 * Holds the palette category and the browser resources (one JS bundle and one CSS sheet) that
 * component descriptors attach, so Perspective loads them in the client.
 */
package com.zentevo.common;

import com.inductiveautomation.perspective.common.api.BrowserResource;

import java.util.Set;

public class UltraChartsComponents {

    public static final String COMPONENT_CATEGORY = "Ultra Charts";

    /**
     * Both paths are built from the URL alias, for example
     * /res/UltraCharts-components/js/UltraChartsComponents.js; Set.of makes the set immutable.
     */
    public static final Set<BrowserResource> BROWSER_RESOURCES = Set.of(
        new BrowserResource(
            "UltraChartsComponents-components-js",
            String.format("/res/%s/js/UltraChartsComponents.js", Constants.MODULE_URL_ALIAS),
            BrowserResource.ResourceType.JS),
        new BrowserResource(
            "UltraChartsComponents-components-css",
            String.format("/res/%s/css/UltraChartsComponents.css", Constants.MODULE_URL_ALIAS),
            BrowserResource.ResourceType.CSS));
}
