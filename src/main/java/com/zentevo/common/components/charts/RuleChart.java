/*
 * Builds the static ComponentDescriptor for a rules-and-ticks chart component during class
 * initialization. A base palette entry comes first, followed by one entry for each ChartVariant,
 * and the two events in CLASS_EVENTS are attached before the descriptor is built. The declaration
 * order of the static fields matters, because buildDescriptor reads them while DESCRIPTOR is being
 * initialized.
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

public class RuleChart {

        // Unique identifier for this component.
        public static final String COMPONENT_ID = "com.zentevo.UltraCharts.RuleChart";

        // Thumbnail file path, width, and height
        private static final String THUMBNAIL_PATH = "/thumbnails/Candlestick.png";
        private static final int THUMBNAIL_WIDTH = 100;
        private static final int THUMBNAIL_HEIGHT = 50;

        // Props schema file path
        private static final String PROPS_SCHEMA_PATH = "/props/RuleChart.props.json";

        // These values will be displayed in the design-time component palette
        private static final String COMPONENT_NAME = "Rules & Ticks";
        private static final String COMPONENT_DESCRIPTION = "A flexible Rules & Ticks chart.";

        // This is the component name used in the session if not specified by the user
        private static final String COMPONENT_DEFAULT_NAME = "UltraCharts-RuleChart";

        /**
         * Derives id, props path and image path from one variant name; for "Candlestick" these are
         * "com.zentevo.UltraCharts.RuleChart.Candlestick",
         * "/props/variants/RuleChart/Candlestick.props.json" and "/thumbnails/Candlestick.png".
         */
        private static class ChartVariant {
            final String id;
            final String name;
            final String description;
            final String variantPath;
            final BufferedImage thumbnail;

            ChartVariant(String variantName, String displayName, String description) {
                this.id = COMPONENT_ID + "." + variantName;
                this.name = displayName;
                this.description = description;
                this.variantPath = "/props/variants/RuleChart/" + variantName + ".props.json";
                // The thumbnail loads eagerly in the constructor, so renaming a variant also means
                // renaming its image file.
                this.thumbnail = ImageUtilities.loadThumbnailFromFilePath("/thumbnails/" + variantName + ".png", THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
            }
        }

        /**
         * Maps an event id to its schema file, for example "onBrush" to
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
         * Declared above DESCRIPTOR so that it is non-null when buildDescriptor loops over it.
         */
        private static final ClassEventDescriptor[] CLASS_EVENTS = {
                new ClassEventDescriptor("onSelect", "onSelect", "Triggered when a datum is selected (via hover pointer input or click). The payload contains the nearest datum that Plot assigned to the pointer."),
                new ClassEventDescriptor("onBrush", "onBrush", "Triggered when a brush selection completes. Includes the pixel rectangle and, when invertible, the x/y data-domain ranges.")
        };

        /**
         * Five variants, added to the palette in this order after the base entry; Candlestick
         * shares its props file and image with the base entry.
         */
        private static final ChartVariant[] CHART_VARIANTS = {
                new ChartVariant("Candlestick", "Candlestick",
                        "visual display of an assets open, high, low, and close prices for a specific time period."),
                new ChartVariant("Lollipop", "Lollipop",
                        "An alternative to a bar chart, using a dot at the end of a line segment to represent a value, reducing visual clutter."),
                new ChartVariant("BandChart", "Band",
                        "A chart that displays a range or band (e.g., confidence interval) with a central line or rule representing a key value like the mean."),
                new ChartVariant("Barcode", "Barcode",
                        "A chart that represents events or data points over a timeline as a series of vertical lines, resembling a barcode."),
                new ChartVariant("BarTick", "Bar and Tick",
                        "A combination chart that might show a range with a tick mark indicating a specific value, similar to a box plot's whisker.")
        };

    /**
     * Must stay above DESCRIPTOR; this field is not final and would still be null if
     * buildDescriptor ran first.
     */
    static BufferedImage baseThumbnail = ImageUtilities.loadThumbnailFromFilePath(THUMBNAIL_PATH, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);

        public static final ComponentDescriptor DESCRIPTOR = buildDescriptor();

        /**
         * Called once by the DESCRIPTOR initializer; each variant's props file is read here, one
         * per loop iteration, rather than when the variant is constructed.
         */
        private static ComponentDescriptor buildDescriptor() {
            // The base palette entry starts from the candlestick variant's defaults.
            JsonObject candlestickProps = ComponentUtilities.getPropertiesFromFilePath("/props/variants/RuleChart/Candlestick.props.json");
            ComponentDescriptorImpl.ComponentBuilder builder = ComponentDescriptorImpl.ComponentBuilder.newBuilder()
                    .setPaletteCategory(UltraChartsComponents.COMPONENT_CATEGORY)
                    .setId(COMPONENT_ID)
                    .setModuleId(Constants.MODULE_ID)
                    .setSchema(ComponentUtilities.getSchemaFromFilePath(PROPS_SCHEMA_PATH))
                    .setName("UltraCharts Rule Chart")
                    .addPaletteEntry(COMPONENT_ID, COMPONENT_NAME, COMPONENT_DESCRIPTION,
                            baseThumbnail, candlestickProps);

            for (ChartVariant variant : CHART_VARIANTS) {
                builder.addPaletteEntry(
                        variant.id,
                        variant.name,
                        variant.description,
                        variant.thumbnail,
                        ComponentUtilities.getPropertiesFromFilePath(variant.variantPath)
                );
            }
            // Event order follows CLASS_EVENTS; each entry passes its schema path, id and
            // description to the event factory.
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
