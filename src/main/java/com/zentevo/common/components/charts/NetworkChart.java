/*
 * Registers a chart component with the Perspective component API by building one static
 * ComponentDescriptor while the class initializes. The descriptor carries the props schema, a base
 * palette entry, one more palette entry for each ChartVariant, and the events listed in
 * CLASS_EVENTS. Variant thumbnails load when CHART_VARIANTS is built, and variant props are read
 * later, inside buildDescriptor. Static fields initialize in declaration order, so the arrays and
 * baseThumbnail must stay above DESCRIPTOR.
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

public class NetworkChart {

        // Unique identifier for this component.
        public static final String COMPONENT_ID = "com.zentevo.UltraCharts.NetworkChart";

        // Thumbnail file path, width, and height
        private static final String THUMBNAIL_PATH = "/thumbnails/TreeTidy.png";
        private static final int THUMBNAIL_WIDTH = 100;
        private static final int THUMBNAIL_HEIGHT = 50;

        // Props schema file path
        private static final String PROPS_SCHEMA_PATH = "/props/NetworkChart.props.json";

        // These values will be displayed in the design-time component palette
        private static final String COMPONENT_NAME = "Network & Flow Marks";
        private static final String COMPONENT_DESCRIPTION = "A flexible Network and Flow chart.";

        // This is the component name used in the session if not specified by the user
        private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-NetworkChart";

        /**
         * Holds what one extra palette entry needs, all derived from a single variant name so the
         * id, props file and image file stay in step.
         */
        private static class ChartVariant {
            final String id;
            final String name;
            final String description;
            final String variantPath;
            final BufferedImage thumbnail;

            ChartVariant(String variantName, String displayName, String description) {
                // For "ArcDiagram" this gives "com.zentevo.UltraCharts.NetworkChart.ArcDiagram";
                // COMPONENT_ID is a compile-time constant, so it is already set while these
                // objects are built during static initialization.
                this.id = COMPONENT_ID + "." + variantName;
                this.name = displayName;
                this.description = description;
                // Only the path is kept here, for example
                // "/props/variants/NetworkChart/ArcDiagram.props.json"; the file is read later in
                // buildDescriptor.
                this.variantPath = "/props/variants/NetworkChart/" + variantName + ".props.json";
                // The image loads eagerly, once per array element, at class initialization; the
                // file name must match variantName exactly, for example
                // "/thumbnails/ArcDiagram.png".
                this.thumbnail = ImageUtilities.loadThumbnailFromFilePath("/thumbnails/" + variantName + ".png", THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
            }
        }

        /**
         * Describes one component event; the schema path comes from the id, so "onSelect" gives
         * "/events/PlotChart/onSelect.json".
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
         * Must be declared above DESCRIPTOR: buildDescriptor iterates it during static
         * initialization, and declared below it would still be null and the loop would throw.
         */
        private static final ClassEventDescriptor[] CLASS_EVENTS = {
                new ClassEventDescriptor("onSelect", "onSelect", "Triggered when a datum is selected (via hover pointer input or click). The payload contains the nearest datum that Plot assigned to the pointer."),
                new ClassEventDescriptor("onBrush", "onBrush", "Triggered when a brush selection completes. Includes the pixel rectangle and, when invertible, the x/y data-domain ranges.")
        };

        /**
         * Each of the seven becomes a palette entry after the base entry, in array order; TreeTidy
         * uses the same props file and image as the base entry.
         */
        private static final ChartVariant[] CHART_VARIANTS = {
                new ChartVariant("ArcDiagram", "Arc Diagram",
                        "Visualizes connections between nodes arranged along a single linear axis using semi-circular arcs."),
                new ChartVariant("IndentedTree", "Indented Tree",
                        "A textual representation of a tree structure, similar to a file directory listing, where hierarchy is shown by indentation."),
                new ChartVariant("TreeTidy", "Tidy tree",
                        "A node-link diagram that visualizes hierarchical data in a clean, space-efficient, and layered layout."),
                new ChartVariant("ClusterDiagram", "Cluster Diagram",
                        "A node-link diagram for hierarchical data where all leaf nodes are placed at the same depth."),
                new ChartVariant("DifferenceArrows", "Difference Arrow",
                        "A visualization that uses arrows to explicitly show the magnitude and direction of change between two data points."),
                new ChartVariant("FiniteStateMachine", "Finite state machine",
                        "A visualization of a mathematical model of computation, showing states, transitions, and actions as a directed graph."),
                new ChartVariant("ArrowVariation", "Arrow Variation",
                        "A chart that uses arrows of varying size, color, or direction to represent vector data or changes between points.")
        };

    /**
     * Not final, so declared after DESCRIPTOR it would still be null when handed to the base
     * palette entry.
     */
    static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

        public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

        /**
         * Runs once, from the DESCRIPTOR initializer: identity and schema first, then the base
         * entry, variant entries and events, then default name and browser resources before build.
         */
        private static ComponentDescriptor buildDescriptor() {
            // The base palette entry reuses the tidy-tree variant's defaults instead of having its
            // own props file.
            JsonObject tidyTreeProps = ComponentUtilities.getPropertiesFromFilePath("/props/variants/NetworkChart/TreeTidy.props.json");
            ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                    .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                    .setId(COMPONENT_ID)
                    .setModuleId(Constants.MODULE_ID)
                    .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                    .setName("UltraCharts Network Chart")
                    .addPaletteEntry(COMPONENT_ID, COMPONENT_NAME, COMPONENT_DESCRIPTION,
                            baseThumbnail, tidyTreeProps);

            for (ChartVariant variant : CHART_VARIANTS) {
                builder.addPaletteEntry(
                        variant.id,
                        variant.name,
                        variant.description,
                        variant.thumbnail,
                        ComponentUtilities.getPropertiesFromFilePath(variant.variantPath)
                );
            }
            // Wraps each ClassEventDescriptor as an API event descriptor from its schema path, id
            // and description, keeping CLASS_EVENTS order.
            List<ComponentEventDescriptor> classEvents = new ArrayList<>();
            for (ClassEventDescriptor classEvent : CLASS_EVENTS) {
                classEvents.add(ComponentUtilities.getEventDescriptor(classEvent.EventPath, classEvent.id, classEvent.description));
            }
            builder.setEvents(classEvents);
            return builder
                    .setDefaultMetaName(COMPONENT_DEFAULT_NAME)
                    .setResources(UltraChartsComponents.BROWSER_RESOURCES)
                    .build();
        }
}
