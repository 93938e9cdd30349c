/*
 * Shared module identifier and URL alias used across the module.
 */
package com.zentevo.common;

public class Constants {

    public static final String MODULE_ID = "com.zentevo.UltraCharts";
    public static final String MODULE_URL_ALIAS = "UltraCharts-components";
}
