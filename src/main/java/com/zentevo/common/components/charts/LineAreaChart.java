/*
 * Builds the Perspective descriptor for the line and area chart during class initialization and
 * holds it in DESCRIPTOR. Twenty-six variants, each identified by a suffix from which its id,
 * props path and thumbnail path follow, come after a base palette entry, giving 27 palette items
 * in total. The base entry uses the LineChart variant's props and a copy of its thumbnail. Event
 * definitions come from this chart's own /events/LineAreaChart/ folder. Static field order matters
 * because buildDescriptor runs inside the static initializer and reads the fields declared above
 * DESCRIPTOR.
 */
package com.zentevo.common.components.charts;

import com.inductiveautomation.ignition.common.gson.JsonObject;
import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentDescriptorImpl;
import com.zentevo.common.Constants;
import com.zentevo.common.UltraChartsComponents;
import com.zentevo.common.utilities.ComponentUtilities;
import com.zentevo.common.utilities.ImageUtilities;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class LineAreaChart {
    // ============================ Constants ============================
    public static final String COMPONENT_ID = "com.zentevo.UltraCharts.LineAreaChart";
    /**
     * This is the same file the LineChart variant loads, so the base entry and the first variant
     * share one picture, read twice.
     */
    private static final String THUMBNAIL_PATH = "/thumbnails/LineChart.png";
    /**
     * At 70 by 35 these thumbnails keep the 2:1 ratio of the other chart classes' 100 by 50, at a
     * smaller size. The values are passed for the base image and for all 26 variant images.
     */
    private static final int THUMBNAIL_WIDTH = 70;
    private static final int THUMBNAIL_HEIGHT = 35;
    /**
     * A single schema covers the component, so each of the 26 variant props files must fit this
     * one schema, as must the base entry.
     */
    private static final String PROPS_SCHEMA_PATH = "/props/LineAreaChart.props.json";
    private static final String COMPONENT_NAME = "Line & Area";
    private static final String COMPONENT_DESCRIPTION = "A flexible Line and Area chart.";
    private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-LineAreaChart";

    private static class ChartVariant {
        final String id, name, description, variantPath;
        final BufferedImage thumbnail;

        /**
         * For "BollingerBands" this gives id com.zentevo.UltraCharts.LineAreaChart.BollingerBands,
         * props path /props/variants/LineAreaChart/BollingerBands.props.json and thumbnail
         * /thumbnails/BollingerBands.png.
         */
        ChartVariant(String idSuffix, String name, String description) {
            this.id = COMPONENT_ID + "." + idSuffix;
            this.name = name;
            this.description = description;
            this.variantPath = "/props/variants/LineAreaChart/" + idSuffix + ".props.json";
            // Thumbnails are read while CHART_VARIANTS is constructed, so 26 image loads happen
            // before DESCRIPTOR is built. A failure in any of them aborts class initialization.
            this.thumbnail = ImageUtilities.loadThumbnailFromFilePath(
                    "/thumbnails/" + idSuffix + ".png",
                    THUMBNAIL_WIDTH,
                    THUMBNAIL_HEIGHT
            );
        }
    }

    private static class ClassEventDescriptor {
        final String id;
        final String name;
        final String description;
        final String EventPath;

        ClassEventDescriptor(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
            // Here event files come from /events/LineAreaChart/; for example, onBrush gives
            // /events/LineAreaChart/onBrush.json. Each event id must match a file name in that
            // folder.
            this.EventPath = "/events/LineAreaChart/" + id + ".json";
        }
    }

    /**
     * Hover and click are both reported as onSelect, carrying the nearest datum
     * that Plot assigned to the pointer.
     */
    private static final ClassEventDescriptor[] CLASS_EVENTS = new ClassEventDescriptor[]{
            new ClassEventDescriptor(
                    "onSelect",
                    "onSelect",
                    "Triggered when a datum is selected (via hover pointer input or click). " +
                            "The payload contains the nearest datum that Plot assigned to the pointer."
            ),
            new ClassEventDescriptor(
                    "onBrush",
                    "onBrush",
                    "Triggered when a brush selection completes. Includes the pixel rectangle " +
                            "and, when invertible, the x/y data-domain ranges."
            ),

    };

    /**
     * The first element supplies the base entry's props as well as its own entry, so reordering
     * this array changes what the base palette item starts with. The array must not be empty, or
     * buildDescriptor throws ArrayIndexOutOfBoundsException.
     */
    private static final ChartVariant[] CHART_VARIANTS = new ChartVariant[]{
            new ChartVariant("LineChart", "Line", "A chart that displays information as a series of data points connected by straight line segments, typically for time-series data."),
            new ChartVariant("Multiline", "Multi-line", "A line chart that displays multiple series, allowing for the comparison of trends between different groups over the same period."),
            new ChartVariant("LabeledMultiline", "Labeled Multi-line", "A multi-line chart where series are identified by labels placed directly on the lines, rather than a separate legend."),
            new ChartVariant("Index", "Index", "A line chart that shows the percentage change of multiple series from a common starting point (the index)."),
            new ChartVariant("Area", "Area", "A chart based on the line chart, but with the area between the axis and line filled in with color, emphasizing volume or quantity over time."),
            new ChartVariant("AreaGradient", "Area Gradient", "An area chart where the fill color is a gradient, which can be used for aesthetic purposes or to encode another variable."),
            new ChartVariant("Difference", "Difference", "An area chart that visualizes the difference between two series, with the area shaded to show which series has a larger value."),
            new ChartVariant("Burndown", "Burndown", "A graphical representation of work left to do versus time, commonly used in agile project management."),
            new ChartVariant("ParallelCoordinates", "Parallel Coordinates", "A plot for visualizing high-dimensional data, where each variable is given a vertical axis and data points are represented as lines connecting values across these axes."),
            new ChartVariant("Slope", "Slope Chart", "A chart that shows the change in a variable between two distinct points (e.g., before and after) using connecting lines with varying slopes."),
            new ChartVariant("Radar", "Radar Chart", "A chart that displays multivariate data in the form of a two-dimensional chart of three or more quantitative variables represented on axes starting from the same point."),
            new ChartVariant("ConnectedScatterplot", "Connected Scatterplot", "A scatterplot where points are connected by a line in a specific order (e.g., chronologically) to show the evolution of two variables."),
            new ChartVariant("ContinuousHistogram", "Continuous Histogram", "A smoothed version of a histogram, also known as a density plot, that represents the distribution of a continuous variable."),
            new ChartVariant("OverlappingDensity", "Overlapping Density", "A visualization that overlays multiple density plots to compare the distributions of a variable across different groups."),
            new ChartVariant("ProportionPlot", "Proportion Plot", "A plot that shows the proportion or percentage of different categories within a larger group, often over time or another variable."),
            new ChartVariant("Ribbon", "Ribbon Chart", "A chart similar to a stacked area chart, but using ribbons to connect the values of a sub-category across time points, highlighting changes in rank."),
            new ChartVariant("Normalized", "Normalized", "A stacked area chart where the data is normalized to 100%, showing the changing proportions of components over time."),
            new ChartVariant("WiggleStreamgraph", "Wiggle Streamgraph", "A type of stacked area graph displaced around a central baseline, minimizing the 'wiggle' to improve readability."),
            new ChartVariant("PopulationPyramid", "Population Pyramid", "A back-to-back diverging bar chart that illustrates the distribution of a population by age and sex."),
            new ChartVariant("StackedAreas", "Stacked Areas", "An area chart that displays the evolution of a total value while also showing the contribution of its individual components over time."),
            new ChartVariant("Horizon", "Horizon", "A space-saving chart that visualizes multiple time-series by layering and coloring area charts, folding negative values upwards."),
            new ChartVariant("Ridgeline", "Ridgeline Plot", "A plot that uses a series of vertically offset density plots or histograms to visualize the distribution of a variable across different categories."),
            new ChartVariant("LineMissingData", "Line /w Missing Data", "A line chart that accurately represents gaps in the data by breaking the line, rather than connecting across missing points."),
            new ChartVariant("MovingAverage", "Moving Average", "A line chart that shows the average of a series over a defined period, used to smooth out short-term fluctuations and highlight longer-term trends."),
            new ChartVariant("BollingerBands", "Bollinger Bands", "A financial analysis tool that plots a moving average line with two bands representing standard deviations above and below it."),
            new ChartVariant("FacetedArea", "Faceted Area", "A series of small multiple area charts (facets), allowing for the comparison of trends across different categories.")
    };

    /**
     * This field must be declared before DESCRIPTOR. Java initializes static fields top to bottom,
     * and buildDescriptor passes this image to the base palette entry.
     */
    static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

    /**
     * DESCRIPTOR is evaluated after CLASS_EVENTS, CHART_VARIANTS and baseThumbnail, so all three
     * are populated when buildDescriptor runs.
     */
    public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

    private static ComponentDescriptor buildDescriptor() {
        // Reading the first variant's file here means the LineChart defaults appear twice: under
        // COMPONENT_ID and under com.zentevo.UltraCharts.LineAreaChart.LineChart.
        JsonObject baseProps = ComponentUtilities.getPropertiesFromFilePath(CHART_VARIANTS[0].variantPath);
        ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                .setId(COMPONENT_ID)
                .setModuleId(Constants.MODULE_ID)
                .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                .setName("UltraCharts LineArea Chart")
                .addPaletteEntry(
                        COMPONENT_ID,
                        COMPONENT_NAME,
                        COMPONENT_DESCRIPTION,
                        baseThumbnail,
                        baseProps
                );

        // Adds 26 entries after the base one, in array order. Each props file, including
        // LineChart's, is fetched with its own call.
        for (ChartVariant variant : CHART_VARIANTS) {
            JsonObject variantProps = ComponentUtilities.getPropertiesFromFilePath(variant.variantPath);
            builder.addPaletteEntry(
                    variant.id,
                    variant.name,
                    variant.description,
                    variant.thumbnail,
                    variantProps
            );
        }

        // The trailing comma after onBrush in CLASS_EVENTS adds no element, so exactly two event
        // descriptors are built, onSelect first.
        List eventList = new ArrayList<>();
        for (ClassEventDescriptor eventDescriptor: CLASS_EVENTS) {
            eventList.add(ComponentUtilities.getEventDescriptor(eventDescriptor.EventPath, eventDescriptor.id, eventDescriptor.description));
        }

        builder.setEvents(eventList);

        // The default meta name and browser resources are applied last. The object returned by
        // build() becomes the value of DESCRIPTOR.
        return builder.setDefaultMetaName(COMPONENT_DEFAULT_NAME)
                .setResources(UltraChartsComponents.BROWSER_RESOURCES)
                .build();
    }

}
