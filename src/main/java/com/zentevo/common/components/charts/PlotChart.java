/*
 * Builds the Perspective component descriptor for the plot chart once, when the class loads, and
 * exposes it as DESCRIPTOR. The descriptor combines a props schema, a base palette entry, one
 * palette entry per chart variant with preset properties read from that variant's JSON file, and
 * event descriptors read from per-event JSON files. Every palette entry uses the same thumbnail.
 * Static fields are initialized in textual order, so the arrays and the thumbnail must stay
 * declared above DESCRIPTOR.
 */
package com.zentevo.common.components.charts;

import com.inductiveautomation.perspective.common.api.ComponentDescriptor;
import com.inductiveautomation.perspective.common.api.ComponentDescriptorImpl;
import com.inductiveautomation.perspective.common.api.ComponentEventDescriptor;
import com.zentevo.common.UltraChartsComponents;
import com.zentevo.common.utilities.ComponentUtilities;
import com.zentevo.common.utilities.ImageUtilities;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class PlotChart {
    // Unique identifier for this component.
    public static final String COMPONENT_ID = "com.zentevo.UltraCharts.PlotChart";

    // Thumbnail file path, width, and height
    private static final String THUMBNAIL_PATH = "/images/PlotChart-thumbnail.png";
    private static final int THUMBNAIL_WIDTH = 70;
    private static final int THUMBNAIL_HEIGHT = 35;

    // Props schema file path
    private static final String PROPS_SCHEMA_PATH = "/props/PlotChart.props.json";

    // These values will be displayed in the design-time component palette
    private static final String COMPONENT_NAME = "Simple-mode";
    private static final String COMPONENT_DESCRIPTION = "A flexible PlotChart chart.";

    // This is the component name used in the session if not specified by the user
    private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-PlotChart";

    /**
     * Palette variant whose id and properties path both come from the variant name. For example,
     * "Heatmap" gives id "com.zentevo.UltraCharts.PlotChart.Heatmap" and path
     * "/props/variants/PlotChart.Heatmap.props.json", so the name must match the resource file
     * name.
     */
    private static class ChartVariant {
        final String id;
        final String name;
        final String description;
        final String variantPath;

        ChartVariant(String variantName, String displayName, String description) {
            this.id = COMPONENT_ID + "." + variantName;
            this.name = displayName;
            this.description = description;
            this.variantPath = "/props/variants/PlotChart." + variantName + ".props.json";
        }
    }

    /**
     * Event definition whose JSON path is built from the id, so "onBrush" resolves to
     * "/events/PlotChart/onBrush.json".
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
     * The order of this array sets the order of the events list passed to the builder.
     */
    private static final ClassEventDescriptor[] CLASS_EVENTS = {
            new ClassEventDescriptor("onSelect", "onSelect", "Triggered when a datum is selected (via hover pointer input or click). The payload contains the nearest datum that Plot assigned to the pointer."),
            new ClassEventDescriptor("onBrush", "onBrush", "Triggered when a brush selection completes. Includes the pixel rectangle and, when invertible, the x/y data-domain ranges.")
    };

    /**
     * Each element becomes one more palette entry after the base entry, in array order.
     */
    private static final ChartVariant[] CHART_VARIANTS = {
            new ChartVariant("VerticalBarChart", "Vertical Bar Chart",
                    "A vertical bar chart for displaying categorical data"),
            new ChartVariant("HorizontalBarChart", "Horizontal Bar Chart",
                    "A horizontal bar chart for displaying categorical data"),
            new ChartVariant("Scatterplot", "Scatter Plot",
                    "A scatter plot for displaying two-dimensional data"),
            new ChartVariant("Heatmap", "Heatmap",
                    "Heatmaps are used to visualize data as a grid of colored cells"),
            new ChartVariant("Contours", "Contours",
                    "A contour plot is a graphical technique for representing a 3-dimensional surface by plotting constant z slices, called contours, on a 2-dimensional form"),
            new ChartVariant("Raster", "Raster",
                    "A raster plot paints a value grid as pixels"),
            new ChartVariant("FunctionContour", "FunctionContour",
                    "test")
    };

    /**
     * Scaled to 70x35 once and shared by the base palette entry and every variant entry.
     */
    static BufferedImage thumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

    /**
     * Must stay below thumbnail, CHART_VARIANTS and CLASS_EVENTS, because buildDescriptor reads
     * them and they would still be null if this line ran first.
     */
    public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

    /**
     * Any exception thrown while loading the schema, variant or event files here surfaces as a
     * failure to initialize the class.
     */
    private static ComponentDescriptor buildDescriptor() {
        ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                .setPaletteCategory("Ultra Charts")
                .setId(COMPONENT_ID)
                .setModuleId("com.zentevo.UltraCharts")
                .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                .setName("UltraCharts Plot Chart")
                .addPaletteEntry(COMPONENT_ID, COMPONENT_NAME, COMPONENT_DESCRIPTION,
                        thumbnail, null);

        // Variant entries pass the properties loaded from their own file, while the base entry
        // above passes null in that position.
        for (ChartVariant variant : CHART_VARIANTS) {
            builder.addPaletteEntry(
                    variant.id,
                    variant.name,
                    variant.description,
                    thumbnail,
                    ComponentUtilities.getPropertiesFromFilePath(variant.variantPath)
            );
        }
        List<ComponentEventDescriptor> classEvents = new ArrayList<>();
        for (ClassEventDescriptor classEvent : CLASS_EVENTS) {
            // The event id is passed as the event's name, and the description is passed through
            // unchanged.
            classEvents.add(ComponentUtilities.getEventDescriptor(classEvent.EventPath, classEvent.id, classEvent.description));
        }
        builder.setEvents(classEvents);
        // The browser resources come from the module-wide list held by UltraChartsComponents, so
        // this component uses the same resource set.
        return builder
                .setDefaultMetaName(COMPONENT_DEFAULT_NAME)
                .setResources(UltraChartsComponents.BROWSER_RESOURCES)
                .build();
    }
}
