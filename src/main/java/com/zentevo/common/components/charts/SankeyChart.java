/*
 * Builds the static ComponentDescriptor for a Sankey chart component as one builder chain in a
 * field initializer. It has a single palette entry, with defaults from one variant props file, and
 * two click events whose payload schemas are loaded from JSON files. The thumbnail, base props and
 * event descriptors are static fields declared above DESCRIPTOR, because they must be initialized
 * before the chain runs.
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
import java.util.List;

public class SankeyChart {
        // Unique identifier for this component.
        public static final String COMPONENT_ID = "com.zentevo.UltraCharts.SankeyChart";

        // Thumbnail file path, width, and height
        private static final String THUMBNAIL_PATH = "/thumbnails/Sankey.png";
        private static final int THUMBNAIL_WIDTH = 100;
        private static final int THUMBNAIL_HEIGHT = 50;

        // Props schema file path
        private static final String PROPS_SCHEMA_PATH = "/props/SankeyChart.props.json";

        /**
         * Its schema is read from "/events/SankeyChart/onNodeClick.json" when the class
         * initializes.
         */
        private static final ComponentEventDescriptor NODECLICK_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
                "onNodeClick",
                "Triggered when click has been registered on a node.",
                ComponentUtilities.getSchemaFromFilePath("/events/SankeyChart/onNodeClick.json"));

        /**
         * Built the same way from "/events/SankeyChart/onLinkClick.json"; it must be declared
         * above DESCRIPTOR or the events list would receive null.
         */
        private static final ComponentEventDescriptor LINKCLICK_EVENT_DESCRIPTOR = new ComponentEventDescriptor(
                "onLinkClick",
                "Triggered when click has been registered on a node.",
                ComponentUtilities.getSchemaFromFilePath("/events/SankeyChart/onLinkClick.json"));

        // These values will be displayed in the design-time component palette
        private static final String COMPONENT_NAME = "Sankey chart";
        private static final String COMPONENT_DESCRIPTION = "A flexible Sankey chart.";

        // This is the component name used in the session if not specified by the user
        private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-SankeyChart";

        private static class ClassEventDescriptor {
            final String id;
            final String name;
            final String description;
            final String EventPath;
            ClassEventDescriptor(String id, String name, String description) {
                this.id = id;
                this.name = name;
                this.description = description;
                this.EventPath = "/events/SankeyChart/" + id + ".json";
            }
        }

        /**
         * Not final; declared after DESCRIPTOR, it would still be null when passed to the palette
         * entry.
         */
        static BufferedImage thumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
        /**
         * Read once at class initialization and supplies the default props for the only palette
         * entry.
         */
        private static final JsonObject baseProps = ComponentUtilities.getPropertiesFromFilePath("/props/variants/SankeyChart/Sankey.props.json");

        /**
         * Unlike the other chart classes, this has no variant loop: the descriptor holds only one
         * palette entry.
         */
        public static final ComponentDescriptor DESCRIPTOR =
            ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                    .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                    .setId(COMPONENT_ID)
                    .setModuleId(Constants.MODULE_ID)
                    .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                    .setName("Sankey chart")
                    .addPaletteEntry("", COMPONENT_NAME, COMPONENT_DESCRIPTION,
                    thumbnail, baseProps)
                    .setDefaultMetaName(COMPONENT_DEFAULT_NAME)
                    .setResources(UltraChartsComponents.BROWSER_RESOURCES)
                    .setEvents(List.of(
                            NODECLICK_EVENT_DESCRIPTOR,
                            LINKCLICK_EVENT_DESCRIPTOR
                    ))
                    .build();
}
