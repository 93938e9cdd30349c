/*
 * Builds the Perspective component descriptor for the dot chart once, during class initialization,
 * and exposes it as DESCRIPTOR. Each nested helper turns a short id into resource paths, and
 * ChartVariant also loads a thumbnail. buildDescriptor then reads the shared props schema, one
 * props file per variant and one event file per event, and feeds them all to a single
 * ComponentBuilder. The palette gets a base entry followed by the 18 variants, all under the same
 * schema, category, events and browser resources. Because all of this runs in the static
 * initializer, the declaration order of the static fields matters.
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

public class DotChart {
    // ============================ Constants ============================
    public static final String COMPONENT_ID = "com.zentevo.UltraCharts.DotChart";
    /**
     * This is the same path the Scatterplot variant uses, so the base palette entry and the first
     * variant show the same image, which is loaded twice.
     */
    private static final String THUMBNAIL_PATH = "/thumbnails/Scatterplot.png";
    /**
     * These sizes apply to the base thumbnail and to all 18 variant thumbnails. They are
     * compile-time constants, so ChartVariant can use them while CHART_VARIANTS is still being
     * initialized.
     */
    private static final int THUMBNAIL_WIDTH = 100;
    private static final int THUMBNAIL_HEIGHT = 50;
    /**
     * One schema is set for the whole component, so the base entry and every variant's props file
     * are described by this single file.
     */
    private static final String PROPS_SCHEMA_PATH = "/props/DotChart.props.json";
    private static final String COMPONENT_NAME = "Points & Text";
    private static final String COMPONENT_DESCRIPTION = "A flexible Dot, Image & Text chart.";
    private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-DotChart";

    /**
     * All three resource locations come from one suffix. For "Scatterplot" the id is
     * com.zentevo.UltraCharts.DotChart.Scatterplot, the props come from
     * /props/variants/DotChart/Scatterplot.props.json and the thumbnail from
     * /thumbnails/Scatterplot.png, so the suffix must match both file names exactly.
     */
    private static class ChartVariant {
        final String id, name, description, variantPath;
        final BufferedImage thumbnail;

        ChartVariant(String idSuffix, String name, String description) {
            this.id = COMPONENT_ID + "." + idSuffix;
            this.name = name;
            this.description = description;
            this.variantPath = "/props/variants/DotChart/" + idSuffix + ".props.json";
            // The thumbnail is read inside the constructor, so any exception here escapes the
            // static initializer and DotChart fails to initialize.
            this.thumbnail = ImageUtilities.loadThumbnailFromFilePath(
                    "/thumbnails/" + idSuffix + ".png",
                    THUMBNAIL_WIDTH,
                    THUMBNAIL_HEIGHT
            );
        }
    }

    /**
     * The event file path is derived from the id, for example onBrush gives
     * /events/PlotChart/onBrush.json, so the id must match that file name.
     */
    private static class ClassEventDescriptor {
        final String id;
        final String name;
        final String description;
        final String EventPath;

        ClassEventDescriptor(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.EventPath = "/events/PlotChart/" + id + ".json";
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
     * Order matters: the first entry's props file also supplies the base palette entry, so putting
     * another variant first changes the base defaults. An empty array would make buildDescriptor
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final ChartVariant[] CHART_VARIANTS = new ChartVariant[]{
            new ChartVariant("Scatterplot", "Scatterplot", "A classic chart that displays values for two variables for a set of data, represented as a collection of points."),
            new ChartVariant("ColorScatterplot", "Scatterplot with color", "A scatterplot where a third, categorical variable is encoded using the color of the points."),
            new ChartVariant("SymbolScatterplot", "Symbol Scatterplot", "A scatterplot where a categorical variable is encoded using different shapes or symbols for the points."),
            new ChartVariant("StackedDot", "Stacked Dot", "A plot that stacks dots vertically to show the distribution of a single variable, similar to a histogram."),
            new ChartVariant("DotPlot", "Dot Plot", "A simple plot that displays individual data points on a number line or a categorical axis."),
            new ChartVariant("QuantilePlot", "Quantile-Quantile", "A Q-Q plot used to compare two probability distributions by plotting their quantiles against each other."),
            new ChartVariant("DotHeatmap", "Dot Heatmap", "A heatmap where the magnitude of a value is represented by the size or color of a dot at a grid intersection."),
            new ChartVariant("DivergingScatterPlot", "Diverging Scatterplot", "A scatterplot that uses a diverging color scale to represent a continuous third variable, often to show positive and negative values."),
            new ChartVariant("OrdinalScatterplot", "Ordinal Scatterplot", "A scatterplot where both axes represent ordinal data, often showing relationships between ranked categories."),
            new ChartVariant("Beeswarm", "Beeswarm", "A one-dimensional scatter plot where points are shifted to avoid overlap, resembling a swarm of bees."),
            new ChartVariant("HexbinHeatmap", "Hexbin Heatmap", "A plot that bins scattered points into hexagonal cells, with the color of each hexagon representing the number of points it contains."),
            new ChartVariant("SizedHexbinHeatmap", "Sized Hexbin Heatmap", "A hexbin plot where the size of each hexagon encodes a variable (e.g., an average value within the bin)."),
            new ChartVariant("HexbinText", "Hexbin Text", "A hexbin plot where text labels (e.g., counts or averages) are displayed within each hexagonal cell."),
            new ChartVariant("VoronoiLabels", "Voronoi Labels", "A technique for placing labels on a scatterplot by associating each point with a Voronoi cell to prevent overlap."),
            new ChartVariant("StemLeaf", "Stem & Leaf Plot", "A textual plot for presenting quantitative data in a graphical format, similar to a histogram, to assist in visualizing the shape of a distribution."),
            new ChartVariant("DotHistogram", "Dot Histogram", "A histogram where frequency is represented by stacks of individual dots rather than bars."),
            new ChartVariant("ProportionalSymbScatterplot", "Proportional Symbol Scatterplot", "A scatterplot where the size of the symbol is proportional to a continuous third variable."),
            new ChartVariant("OrdinalDimScatterplot", "Ordinal Dimension Scatterplot", "A scatterplot where one of the axes represents an ordinal (ordered categorical) scale rather than a continuous one.")
    };

    /**
     * This field must stay above DESCRIPTOR. Static fields initialize in textual order, and
     * buildDescriptor reads this field, which would still be null if it were declared later.
     */
    static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

    public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

    private static ComponentDescriptor buildDescriptor() {
        // The base entry reuses the first variant's props, so the Scatterplot defaults appear
        // twice in the palette: under COMPONENT_ID and under the Scatterplot variant id.
        JsonObject baseProps = ComponentUtilities.getPropertiesFromFilePath(CHART_VARIANTS[0].variantPath);
        ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                .setId(COMPONENT_ID)
                .setModuleId(Constants.MODULE_ID)
                .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                .setName("UltraCharts Dot Chart")
                .addPaletteEntry(
                        COMPONENT_ID,
                        COMPONENT_NAME,
                        COMPONENT_DESCRIPTION,
                        baseThumbnail,
                        baseProps
                );

        // Variant entries are added after the base entry in array order. getPropertiesFromFilePath
        // is called again for each variant, including the first one.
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

        // The list follows the order of CLASS_EVENTS. The trailing comma in that array adds no
        // element, so exactly two events are registered, onSelect and onBrush.
        List eventList = new ArrayList<>();
        for (ClassEventDescriptor eventDescriptor: CLASS_EVENTS) {
            eventList.add(ComponentUtilities.getEventDescriptor(eventDescriptor.EventPath, eventDescriptor.id, eventDescriptor.description));
        }

        builder.setEvents(eventList);

        return builder.setDefaultMetaName(COMPONENT_DEFAULT_NAME)
                .setResources(UltraChartsComponents.BROWSER_RESOURCES)
                .build();
    }

}
