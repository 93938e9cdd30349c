/*
 * Builds, once at class initialization, the Perspective component descriptor for bar-style charts,
 * with one base palette entry plus one entry per variant. Each variant record derives its id,
 * props path and thumbnail path from a short base id, and each event record derives its JSON path
 * the same way. buildDescriptor then loads each variant's default props and each event descriptor
 * through ComponentUtilities and passes them to a single builder. Static fields initialize in
 * textual order, so DESCRIPTOR must stay declared after CHART_VARIANTS, CLASS_EVENTS and
 * baseThumbnail, which buildDescriptor reads; declared earlier, they would still be null when it
 * runs.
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
 * Holds only static state, and any exception thrown by a resource loader during static
 * initialization fails initialization of the whole class, leaving DESCRIPTOR unavailable.
 */
public class BarChart {

	/**
	 * Serves as the id of the base palette entry and as the prefix of every variant id, so
	 * variants take ids such as com.zentevo.UltraCharts.BarChart.Histogram.
	 */
	public static final String COMPONENT_ID = "com.zentevo.UltraCharts.BarChart";

	// region CONSTANTS
	// Descriptions, names
	private static final String THUMBNAIL_PATH = "/thumbnails/VerticalBarChart.png";
	/**
	 * Width and height in pixels for the base thumbnail and every variant thumbnail, passed to
	 * ImageUtilities.loadThumbnailFromFilePath.
	 */
	private static final int THUMBNAIL_WIDTH = 100;
	private static final int THUMBNAIL_HEIGHT = 50;
	/**
	 * The builder gets this one schema, while each palette entry supplies only its own default
	 * props, so all variants share it.
	 */
	private static final String PROPS_SCHEMA_PATH = "/props/BarChart.props.json";
	/**
	 * Label and description for the base palette entry only; variants bring their own through
	 * ChartVariant.
	 */
	private static final String COMPONENT_NAME = "Bar & Rectangular Marks";
	private static final String COMPONENT_DESCRIPTION = "A flexible Bar and Rectangular chart.";
	private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-BarChart";
	// endregion

	/** Lightweight class for holding chart variants. */
	private static class ChartVariant {
		final String id;
		final String name;
		final String description;
		final String variantPath;
		final BufferedImage thumbnail;

		/**
		 * Derives every resource location from baseId, which must match the resource file names:
		 * for "Histogram" the id becomes com.zentevo.UltraCharts.BarChart.Histogram, the props
		 * path /props/variants/BarChart/Histogram.props.json, and the thumbnail
		 * /thumbnails/Histogram.png scaled to 100 by 50.
		 */
		ChartVariant(String baseId, String name, String description) {
			this.id = COMPONENT_ID + "." + baseId;
			this.name = name;
			this.description = description;
			this.variantPath = "/props/variants/BarChart/" + baseId + ".props.json";
			// The image is read here, so every variant thumbnail loads while CHART_VARIANTS
			// initializes, whereas the props JSON is read later inside buildDescriptor.
			this.thumbnail = ImageUtilities.loadThumbnailFromFilePath(
				"/thumbnails/" + baseId + ".png", THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
		}
	}

	/**
	 * Pairs an event id and description with the JSON resource that
	 * ComponentUtilities.getEventDescriptor reads for that event.
	 */
	private static class ClassEventDescriptor {
		final String id;
		final String name;
		final String description;
		final String EventPath;

		ClassEventDescriptor(String baseId, String name, String description) {
			// Unlike ChartVariant ids, the event id is not prefixed with COMPONENT_ID, so onSelect
			// stays onSelect and resolves to /events/BarChart/onSelect.json.
			this.id = baseId;
			this.name = name;
			this.description = description;
			this.EventPath = "/events/BarChart/" + baseId + ".json";
		}
	}

	/** List of Class events for the BarChart component. */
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
	 * List of all available Bar Chart variants.
	 */
	private static final ChartVariant[] CHART_VARIANTS = {
		new ChartVariant("VerticalBarChart", "Vertical Bar", "A vertical bar chart for displaying categorical data"),
		new ChartVariant("HorizontalBarChart", "Horizontal Bar",
			"A horizontal bar chart for displaying categorical data"),
		new ChartVariant("GroupedBarChart", "Grouped Bar", "A grouped bar chart for displaying categorical data"),
		new ChartVariant("DivergingBarChart", "Diverging Bar",
			"A bar chart where bars extend in opposite directions from a central baseline, often used to show positive/negative values or deviations."),
		new ChartVariant("DivergingStackedBars", "Diverging Stacked Bar",
			"Combines a diverging and stacked bar chart to show sentiment or agreement scales (e.g., Strongly Agree to Strongly Disagree)."),
		new ChartVariant("Histogram", "Histogram", "A histogram chart for displaying categorical data"),
		new ChartVariant("StackedHistogram", "Stacked Histogram",
			"A stacked histogram chart for displaying categorical data"),
		new ChartVariant("OverlappingHistogram", "Overlapping Histogram",
			"A overlapping histogram chart for displaying categorical data"),
		new ChartVariant("PreBinnedHistogram", "Pre-binned Histogram",
			"A histogram created from data that has already been aggregated into bins."),
		new ChartVariant("StackedBar", "Stacked Bar",
			"A bar chart that represents totals, while also displaying the contribution of individual sub-categories to that total."),
		new ChartVariant("StackedRects", "Stacked Rect",
			"A variant of a stacked bar chart that uses rectangles, often to represent parts of a whole over a continuous axis."),
		new ChartVariant("BulletGraph", "Bullet Graph",
			"A variation of a bar graph that serves as a replacement for dashboard gauges and meters, showing a primary measure against a target."),
		new ChartVariant("Percentogram", "Percentogram",
			"A histogram where the vertical axis represents percentages instead of raw counts."),
		new ChartVariant("StackedWaffle", "Stacked Waffle",
			"A series of waffle charts stacked together to compare part-to-whole relationships across multiple categories."),
		new ChartVariant("SurveyWaffle", "Survey Waffle",
			"A waffle chart specifically designed to visualize responses from survey data, often showing percentages for different answers."),
		new ChartVariant("CumulativeHistogram", "Cumulative Histogram",
			"A histogram where the height of each bar represents the total count of observations in that bin plus all previous bins."),
		new ChartVariant("BinnedBox", "Binned Box Plot",
			"A box plot that visualizes the distribution of binned (grouped) data, showing summaries like median, quartiles, and outliers for each bin."),
		new ChartVariant("GradientBars", "Gradient Bars",
			"A bar chart where the fill of the bars is a color gradient, often used to encode an additional variable."),
		new ChartVariant("StackedUnit", "Stacked Unit",
			"A chart representing quantities as stacks of discrete units (e.g., symbols or icons) to visualize part-to-whole relationships."),
		new ChartVariant("WarmingStripes", "Warming Stripes",
			"A data visualization that uses a series of colored vertical stripes to show long-term temperature trends."),
		new ChartVariant("Heatmap", "Heatmap", "Heatmaps are used to visualize data as a grid of colored cells."),
		new ChartVariant("HeatmapContinuous", "Heatmap Continuous",
			"A graphical representation of data where values in a matrix are represented as colors, typically over continuous axes."),
		new ChartVariant("TemporalHeatmap", "Temporal Heatmap",
			"A heatmap that visualizes time-series data, often with time units on one axis and categories on the other."),
		new ChartVariant("Calendar", "Calendar",
			"A visualization that displays data in a calendar layout, where the color of each day represents a value."),
		new ChartVariant("CorrelationHeatmap", "Correlation Heatmap",
			"A heatmap that shows the correlation matrix between many variables, where color indicates the strength and direction of correlation."),
		new ChartVariant("Marimekko", "Marimekko",
			"A chart that visualizes categorical data where both the width and height of bars are proportional to a variable, showing part-to-whole relationships across two variables."),
		new ChartVariant("GridChoropleth", "Grid Choropleth",
		"A map where geographic areas are represented by uniform shapes (e.g., squares or hexagons) arranged in a grid."), };

	/**
	 * The palette thumbnail for the base component.
	 */
	static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(
		THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

	// region BUILDER
	private static ComponentDescriptor buildDescriptor() {

		// Get the default properties for the base component - THIS IS VERTICAL BAR
		// CHART by default
		JsonObject defaultProps = ComponentUtilities
			.getPropertiesFromFilePath("/props/variants/BarChart/VerticalBarChart.props.json");

		// Create the base builder chain
		ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
			.setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
			.setId(COMPONENT_ID)
			.setModuleId(Constants.MODULE_ID)
			.setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
			.setName("UltraCharts Bar Chart")
			// THIS IS VERTICAL BAR CHART
			.addPaletteEntry(
				COMPONENT_ID,
				COMPONENT_NAME,
				COMPONENT_DESCRIPTION,
				baseThumbnail,
				defaultProps);

		// Add all other chart variants as palette entries using a for loop
		for (ChartVariant variant : CHART_VARIANTS) {
			// Each variant's props file is read at this call. The base entry and the
			// VerticalBarChart variant both read
			// /props/variants/BarChart/VerticalBarChart.props.json but register under different
			// ids, COMPONENT_ID and COMPONENT_ID.VerticalBarChart.
			builder.addPaletteEntry(
				variant.id,
				variant.name,
				variant.description,
				variant.thumbnail,
				ComponentUtilities.getPropertiesFromFilePath(variant.variantPath));
		}
		// Events are built in CLASS_EVENTS order, onSelect then onBrush, each from its path,
		// unprefixed id and description.
		List<ComponentEventDescriptor> events = new ArrayList<>();
				for (ClassEventDescriptor eventDesc : CLASS_EVENTS) {
			events.add(ComponentUtilities.getEventDescriptor(eventDesc.EventPath, eventDesc.id,
				eventDesc.description));
		}
		// The events are attached as one list. The chain then adds the default meta name and the
		// shared browser resources, and build() produces the value stored in DESCRIPTOR.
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
