/*
 * Builds the Perspective descriptor for the geometric chart once, during class initialization, and
 * publishes it as DESCRIPTOR. Three variants each derive their id, props path and thumbnail path
 * from a suffix, and they follow a base palette entry that borrows the first variant's props. Both
 * events read their definitions from /events/PlotChart/, the same folder the dot chart uses.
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

public class GeometricChart {
    // ============================ Constants ============================
    public static final String COMPONENT_ID = "com.zentevo.UltraCharts.GeometricChart";
    /**
     * This is the same image the DelaunayLinks variant loads for itself; it is loaded a second
     * time for the base entry.
     */
    private static final String THUMBNAIL_PATH = "/thumbnails/DelaunayLinks.png";
    private static final int THUMBNAIL_WIDTH = 100;
    private static final int THUMBNAIL_HEIGHT = 50;
    private static final String PROPS_SCHEMA_PATH = "/props/GeometricChart.props.json";
    private static final String COMPONENT_NAME = "Geometric Marks";
    private static final String COMPONENT_DESCRIPTION = "A flexible Geometric chart.";
    private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-GeometricChart";

    private static class ChartVariant {
        final String id, name, description, variantPath;
        final BufferedImage thumbnail;

        /**
         * For "VoronoiScatterplot" this yields id
         * com.zentevo.UltraCharts.GeometricChart.VoronoiScatterplot and props path
         * /props/variants/GeometricChart/VoronoiScatterplot.props.json. The thumbnail path has no
         * chart folder, so a suffix that another chart class also uses would load the same image.
         */
        ChartVariant(String idSuffix, String name, String description) {
            this.id = COMPONENT_ID + "." + idSuffix;
            this.name = name;
            this.description = description;
            this.variantPath = "/props/variants/GeometricChart/" + idSuffix + ".props.json";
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
            // For example, onSelect resolves to /events/PlotChart/onSelect.json, the same file the
            // dot chart loads for its onSelect event.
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
     * With three variants the palette gets four items. DelaunayLinks is first, so it also provides
     * the props for the base entry.
     */
    private static final ChartVariant[] CHART_VARIANTS = new ChartVariant[]{
            new ChartVariant("DelaunayLinks", "Delaunay Links", "A visualization that connects points in a Delaunay triangulation, where no point is inside the circumcircle of any triangle."),
            new ChartVariant("VoronoiScatterplot", "Voronoi Scatterplot", "A scatterplot overlaid with Voronoi cells, partitioning the plane into regions closest to each point."),
            new ChartVariant("DelaunayHull", "Delaunay & Hull", "A visualization showing both the Delaunay triangulation and the convex hull (the smallest convex polygon containing all points).")
    };

    /**
     * This field must stay declared above DESCRIPTOR, because buildDescriptor reads it during the
     * same static initialization and would otherwise see null.
     */
    static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

    public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

    private static ComponentDescriptor buildDescriptor() {
        // This throws ArrayIndexOutOfBoundsException if CHART_VARIANTS is ever empty, which would
        // abort class initialization.
        JsonObject baseProps = ComponentUtilities.getPropertiesFromFilePath(CHART_VARIANTS[0].variantPath);
        ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                .setId(COMPONENT_ID)
                .setModuleId(Constants.MODULE_ID)
                .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                .setName("UltraCharts Geometric Chart")
                .addPaletteEntry(
                        COMPONENT_ID,
                        COMPONENT_NAME,
                        COMPONENT_DESCRIPTION,
                        baseThumbnail,
                        baseProps
                );

        // Each variant's props are fetched separately, so DelaunayLinks is read once here and once
        // more for the base entry above.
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

        // Only the event's id, description and file path are passed to getEventDescriptor. The two
        // events are added in array order.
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
