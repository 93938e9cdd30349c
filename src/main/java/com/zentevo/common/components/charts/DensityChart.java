/*
 * Builds, once at class initialization, the Perspective component descriptor for density and
 * contour charts, following the same pattern as BarChart. Variant and event records derive
 * resource paths from short base ids, and buildDescriptor loads each variant's default props and
 * each event descriptor into one builder. The base palette entry takes its default props from the
 * FunctionContour variant file but its thumbnail from NonOverlappingContour.png. Because static
 * fields initialize top to bottom, DESCRIPTOR must remain after the arrays and baseThumbnail that
 * it reads.
 */
package com.zentevo.common.components.charts;

import com.inductiveautomation.ignition.common.gson.JsonObject;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentDescriptorImpl;
import com.inductiveautomation.perspective.common.api.ComponentEventDescriptor;
import com.zentevo.common.Constants;
import com.zentevo.common.UltraChartsComponents;
import com.zentevo.common.utilities.ComponentUtilities;
import com.zentevo.common.utilities.ImageUtilities;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state, and an exception escaping any loader during static initialization fails
 * initialization of the class, leaving DESCRIPTOR unavailable.
 */
public class DensityChart {

	/**
	 * Serves as the base entry id and as the prefix of each variant id, for example
	 * com.zentevo.UltraCharts.DensityChart.PointCloud.
	 */
	public static final String COMPONENT_ID = "com.zentevo.UltraCharts.DensityChart";

	// region CONSTANTS
	// Descriptions, names
	private static final String THUMBNAIL_PATH = "/thumbnails/NonOverlappingContour.png";
	/**
	 * Thumbnails here are scaled to 70 by 35 pixels, for both the base entry and every variant.
	 */
	private static final int THUMBNAIL_WIDTH = 70;
	private static final int THUMBNAIL_HEIGHT = 35;
	/**
	 * The single schema set on the builder, shared by the base entry and all variants, which
	 * differ only in default props.
	 */
	private static final String PROPS_SCHEMA_PATH = "/props/DensityChart.props.json";
	private static final String COMPONENT_NAME = "Density & Contour Plots";
	/**
	 * Label and description apply only to the base palette entry; variants carry their own.
	 */
	private static final String COMPONENT_DESCRIPTION = "A flexible PlotChart chart.";
	private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-DensityChart";
	// endregion

	/** Lightweight class for holding chart variants. */
	private static class ChartVariant {
		final String id;
		final String name;
		final String description;
		final String variantPath;
		final BufferedImage thumbnail;

		/**
		 * For baseId "LogHeatmap" this yields the id
		 * com.zentevo.UltraCharts.DensityChart.LogHeatmap, the props path
		 * /props/variants/DensityChart/LogHeatmap.props.json, and /thumbnails/LogHeatmap.png,
		 * which is loaded immediately at 70 by 35.
		 */
		ChartVariant(String baseId, String name, String description) {
			this.id = COMPONENT_ID + "." + baseId;
			this.name = name;
			this.description = description;
			this.variantPath = "/props/variants/DensityChart/" + baseId + ".props.json";
			this.thumbnail = ImageUtilities.loadThumbnailFromFilePath(
				"/thumbnails/" + baseId + ".png", THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
		}
	}

	private static class ClassEventDescriptor {
		final String id;
		final String name;
		final String description;
		final String EventPath;

		/**
		 * The id is kept unprefixed, and resources resolve under /events/PlotChart/, so onBrush
		 * maps to /events/PlotChart/onBrush.json.
		 */
		ClassEventDescriptor(String baseId, String name, String description) {
			this.id = baseId;
			this.name = name;
			this.description = description;
			this.EventPath = "/events/PlotChart/" + baseId + ".json";
		}
	}

	/** List of Class events for the DensityChart component. */
	private static final ClassEventDescriptor[] CLASS_EVENTS = {
		new ClassEventDescriptor(
			"onSelect",
			"onSelect",
			"Triggered when a datum is selected (via hover pointer input or click). The payload contains the nearest datum that Plot assigned to the pointer."
		),
		new ClassEventDescriptor(
			"onBrush",
			"onBrush",
			"Triggered when a brush selection completes. Includes the pixel rectangle and, when invertible, the x/y data-domain ranges."
		)	
	};
	/**
	 * List of all available Density Chart variants.
	 */
	private static final ChartVariant[] CHART_VARIANTS = {
		new ChartVariant("FunctionContour", "Function Contour",
			"A contour plot that visualizes a 3D surface by plotting constant z-slices (contours) of a mathematical function on a 2D plane."),
		new ChartVariant("NonOverlappingContour", "Non-overlapping density regions",
			"A visualization technique that arranges stacked density plots so their filled areas do not obscure one another, ensuring each distribution is clearly visible."),
		new ChartVariant("DensityPlot", "Density Plot",
			"A visualization of the distribution of data over a continuous interval or period, often created with filled contour areas."),
		new ChartVariant("OneDimensionalDensity", "1D Density",
			"A plot showing the distribution of a single continuous variable, often as a smoothed area chart (violin plot without the mirroring)."),
		new ChartVariant("FacetedFunctionContour", "Faceted Function Contour",
			"A series of small multiple contour plots (facets) to show how a 3D surface changes based on a categorical variable."),
		new ChartVariant("LogHeatmap", "Log Heatmap",
			"A heatmap that uses a logarithmic scale for its color encoding, useful for visualizing data with a wide range of values."),
		new ChartVariant("VolcanoRaster", "Volcano Raster",
			"A raster image visualization of elevation data, such as the volcano dataset."),
		new ChartVariant("DensityFaceted", "Density Faceted",
			"The density mark uses the same thresholds across facets, ensuring comparability."),
		new ChartVariant("PointCloud", "Point Cloud Density",
			"A visualization that estimates and shows the density of a large number of points in a scatterplot."),
		new ChartVariant("MulticlassDensity", "Multiclass Density",
			"A 2D density plot visualizing the distribution of data."),
		new ChartVariant("StrokedContours", "Stroked Contours",
			"A contour plot that emphasizes the contour lines themselves, often with varied stroke widths or styles."),
		new ChartVariant("FilledContours", "Filled Contours",
			"A contour plot where the areas between contour lines are filled with color, similar to a heatmap but with discrete levels."),
		new ChartVariant("BlurredContours", "Blurred Contours",
			"A contour plot where the underlying data is smoothed or blurred before rendering, which can help reveal larger patterns."),
	};

	/**
	 * The palette thumbnail for the base component.
	 */
	static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(
		THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

	// region BUILDER
	private static ComponentDescriptor buildDescriptor() {

		// Get the default properties for the base component - THIS IS FunctionContour
		// chart by default
		JsonObject defaultProps = ComponentUtilities
			.getPropertiesFromFilePath("/props/variants/DensityChart/FunctionContour.props.json");

		// Create the base builder chain
		ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
			.setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
			.setId(COMPONENT_ID)
			.setModuleId(Constants.MODULE_ID)
			.setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
			.setName("UltraCharts Density Chart")
			.addPaletteEntry(
				COMPONENT_ID,
				COMPONENT_NAME,
				COMPONENT_DESCRIPTION,
				baseThumbnail,
				defaultProps);

		// Add all other chart variants as palette entries using a for loop
		for (ChartVariant variant : CHART_VARIANTS) {
			// Each props file is read at this call. FunctionContour.props.json is read twice, once
			// for the base entry and once for its own variant, each under a different id.
			builder.addPaletteEntry(
				variant.id,
				variant.name,
				variant.description,
				variant.thumbnail,
				ComponentUtilities.getPropertiesFromFilePath(variant.variantPath));
		}
		// --- Wire classEvents into the descriptor ---
		List<ComponentEventDescriptor> events = new ArrayList<>();
		// Builds one descriptor per entry of CLASS_EVENTS in array order, from its path,
		// unprefixed id and description.
		for (ClassEventDescriptor eventDesc : CLASS_EVENTS) {
			events.add(ComponentUtilities.getEventDescriptor(eventDesc.EventPath, eventDesc.id,
				eventDesc.description));
		}

		// The event list is attached before the chain finishes with the default meta name, the
		// shared browser resources and build().
		builder.setEvents(events);
		// Finalize the builder and build the descriptor
		return builder.setDefaultMetaName(COMPONENT_DEFAULT_NAME)
			.setResources(UltraChartsComponents.BROWSER_RESOURCES)
			.build();
	}
	// endregion

	/**
	 * Descriptor for the Perspective Component.
	 */
	public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();
}
