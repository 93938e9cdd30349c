/*
 * Builds the static Perspective descriptor for a D3 chart component. It combines the module
 * identifier, the palette category and the browser resources from the shared classes with a props
 * schema and a thumbnail loaded from classpath paths. The thumbnail is declared before DESCRIPTOR
 * because static initializers run in textual order; if the two were swapped, the palette entry
 * would receive a null image.
 */
package com.zentevo.common.components.charts;

import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentDescriptorImpl;
import com.zentevo.common.Constants;
import com.zentevo.common.UltraChartsComponents;
import com.zentevo.common.utilities.ComponentUtilities;
import com.zentevo.common.utilities.ImageUtilities;

import java.awt.image.BufferedImage;

public class D3Chart {

	public static final String COMPONENT_ID = "com.zentevo.UltraCharts.D3Chart";

	// region CONSTANTS
	// Descriptions, names
	private static final String THUMBNAIL_PATH = "/thumbnails/ExpertMode.png";
	private static final int THUMBNAIL_WIDTH = 100;
	private static final int THUMBNAIL_HEIGHT = 100;
	private static final String PROPS_SCHEMA_PATH = "/props/D3Chart.props.json";
	/**
	 * Used as the palette entry name; setName repeats the same literal, so changing this constant
	 * alone leaves the descriptor name unchanged.
	 */
	private static final String COMPONENT_NAME = "Expert-mode";
	private static final String COMPONENT_DESCRIPTION = "A flexible D3-based chart that executes custom D3 chart code.";
	/**
	 * Passed to setDefaultMetaName when the descriptor is built.
	 */
	private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-D3Chart";
	// endregion

	/**
	 * The thumbnail for the base component.
	 */
	static BufferedImage thumbnail = ImageUtilities.loadThumbnailFromFilePath(
		THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

	/**
	 * Descriptor for the Perspective Component.
	 */
	public static final ComponentDescriptor DESCRIPTOR = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
		.setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
		.setId(COMPONENT_ID)
		.setModuleId(Constants.MODULE_ID)
		.setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
		.setName("Expert-mode")
		.addPaletteEntry(
			"",
			COMPONENT_NAME,
			COMPONENT_DESCRIPTION,
			thumbnail,
			null)
		.setDefaultMetaName(COMPONENT_DEFAULT_NAME)
		.setResources(UltraChartsComponents.BROWSER_RESOURCES)
		.build();
}
