/*
 * Turns an XML receipt markup string into printable pieces. Text lines become strings laid out to
 * a character width, and graphic items become white bitmaps of the image width. render encodes the
 * data as UTF-8, and createParser requires a receipt root. readItems walks every start tag and
 * maps the recognised tag names to line builders or drawable items, using each tag's attributes.
 * renderItems then renders them in document order. Output order follows tag order, and unknown
 * tags add nothing.
 */
package com.telvarix.android.core.printer.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Xml;

import com.telvarix.android.core.exception.TelvarixIllegalArgumentException;
import com.telvarix.android.core.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ReceiptRenderer {

    /**
     * Render received RML data into renderable items and it's up to the caller what next to do with the rendered items.
     *
     * @param context     the context.
     * @param data        the RML-formatted data that represents the receipt.
     * @param imageWidth  the pixel width of an image.
     * @param lineLength  the character width of a line.
     * @return an array of renderable items.
     */
    public static Object[] render(final Context context, int imageWidth, int lineLength, final String data) {
        // Null or empty input yields an empty array without creating a parser.
        if (StringUtils.isNullOrEmpty(data)) {
            return new Object[0];
        }

        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            return renderItems(context, imageWidth, lineLength, stream);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalArgumentException("Data character encoding not recognised.", e);
        } catch (XmlPullParserException e) {
            // Parse errors come out as TelvarixIllegalArgumentException with the input data in the
            // message.
            throw new TelvarixIllegalArgumentException("Failed to render data to RML: " + data);
        } finally {
            // An IOException from close is swallowed, so it cannot replace the returned array or
            // an exception already being thrown.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static Object[] renderItems(final Context context, int imageWidth, int lineLength, final InputStream stream)
            throws XmlPullParserException {
        // A null from parse means an IOException while reading, and it is treated as an empty
        // receipt.
        Object[] items = parse(context, stream);
        if (items == null) return new Object[0];

        List<Object> renderedItems = new ArrayList<>(items.length);

        for (Object o : items) {
            if (o instanceof ReceiptLine) {
                ReceiptLine item = (ReceiptLine) o;
                // Lines are laid out with the default measurer, so lineLength is a column count,
                // not a pixel width.
                Object s = item.render(TextMeasurer.DEFAULT, lineLength);
                renderedItems.add(s);
            } else if (o instanceof ReceiptItem) {
                ReceiptItem item = (ReceiptItem) o;
                // Each graphic item gets its own bitmap, whose height is the item's own
                // measurement at the full image width.
                Bitmap bitmap = Bitmap.createBitmap(imageWidth, item.measureHeight(imageWidth),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Filled white first because a new ARGB_8888 bitmap starts transparent and the
                // items draw only black.
                canvas.drawColor(Color.WHITE);
                item.draw(canvas, 0);
                renderedItems.add(bitmap);
            } else {
                // readItems only creates ReceiptLine or ReceiptItem subclasses, so this branch is
                // for any other type.
                throw new IllegalArgumentException("Unrecognized item type.");
            }
        }

        return renderedItems.toArray(new Object[renderedItems.size()]);
    }

    /**
     * An IOException maps to null, while XML syntax errors propagate up to render.
     */
    private static Object[] parse(final Context context, final InputStream stream)
            throws XmlPullParserException {
        try {
            final XmlPullParser parser = createParser(stream);
            return readItems(context, parser);
        } catch (IOException e) {
            return null;
        }

    }

    private static XmlPullParser createParser(final InputStream stream)
            throws XmlPullParserException {
        // With namespace processing off, attributes can be looked up with a null namespace, as
        // readAttributes does.
        final XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, null);
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // nextTag skips whitespace and the prolog to reach the first element; require then
            // throws XmlPullParserException unless that element is receipt.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, "", "receipt");
        } catch (IOException e) {
        }
        return parser;
    }

    private static Map<String, Object> readAttributes(XmlPullParser parser) {

        Map<String, Object> attributes = new HashMap<>(parser.getAttributeCount());

        // Only these five attributes are read; any others on a tag are ignored.
        String align = parser.getAttributeValue(null, "align");
        if (align != null) {
            attributes.put("align", align);
        }

        String label = parser.getAttributeValue(null, "label");
        if (label != null) {
            attributes.put("label", label);
        }

        String font_name = parser.getAttributeValue(null, "font-name");
        if (font_name != null) {
            attributes.put("font-name", font_name);
        }

        String font_size = parser.getAttributeValue(null, "font-size");
        if (font_size != null) {
            // font-size and spacing are stored as Integer. A non-numeric value throws
            // NumberFormatException, which render does not catch.
            attributes.put("font-size", Integer.parseInt(font_size));
        }

        String spacing = parser.getAttributeValue(null, "spacing");
        if (spacing != null) {
            attributes.put("spacing", Integer.parseInt(spacing));
        }

        return attributes;
    }

    private static Object[] readItems(Context context,
                                      final XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<Object> items = new ArrayList<>(20);
        // Prices are formatted as yen with no fraction digits, so 1234.6 prints rounded to 1,235
        // with the yen sign.
        NumberFormat priceFormatter = DecimalFormat.getCurrencyInstance(new Locale("ja", "JP"));
        priceFormatter.setMinimumFractionDigits(0);
        priceFormatter.setMaximumFractionDigits(0);

        Object item;
        while (true) {
            // next advances one event at a time. The loop stops at END_DOCUMENT, and text and
            // end-tag events are skipped below.
            if (XmlPullParser.END_DOCUMENT == parser.next()) {
                break;
            }

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            final String name = parser.getName();
            // Attributes must be read before nextText, because nextText moves the parser off the
            // start tag, after which attributes are unavailable.
            Map<String, Object> attributes = readAttributes(parser);
            // Reset on each tag so an unrecognised tag adds nothing.
            item = null;

            TextAlignment alignment;
            switch (name) {
                case "title":
                    // A font-name or font-size attribute selects a bitmap-drawn TitleItem;
                    // otherwise the title becomes a centered text line.
                    if (attributes.containsKey("font-name") || attributes.containsKey("font-size")) {
                        TitleItem titleItem = new TitleItem(context);
                        // nextText reads the element's text and leaves the parser on its end tag;
                        // nested elements inside make it throw XmlPullParserException.
                        titleItem.setText(parser.nextText()).applyAttributes(attributes);

                        if (attributes.containsKey("spacing")) {
                            titleItem.setSpacing((int) attributes.get("spacing"));
                        }

                        item = titleItem;
                    } else {
                        item = new TitleLine.TitleLineBuilder()
                                .setText(parser.nextText())
                                .build();
                    }
                    break;
                case "text":
                    String align = (String) attributes.get("align");
                    alignment = null;
                    if (align != null) {
                        // align may be left, right or center in any letter case; any other value
                        // makes valueOf throw IllegalArgumentException. When align is missing,
                        // alignment stays null, and wrap treats null as LEFT.
                        alignment = TextAlignment.valueOf(align.toUpperCase(Locale.US));
                    }

                    item = new LabelLine.LabelLineBuilder()
                            .setLabel((String) attributes.get("label"))
                            .setText(parser.nextText())
                            .setAlignment(alignment)
                            .build();
                    break;
                case "total": {
                    // Parsed before the branch because both forms need the price. Text such as
                    // "1500" works; non-numeric text throws NumberFormatException.
                    double price = Double.parseDouble(parser.nextText());

                    if (attributes.containsKey("font-name") || attributes.containsKey("font-size")) {
                        TotalItem totalItem = new TotalItem(context);

                        //noinspection ConstantConditions
                        totalItem.setText((String) attributes.get("label"));
                        totalItem.setAmount(price).applyAttributes(attributes);

                        if (attributes.containsKey("spacing")) {
                            totalItem.setSpacing((int) attributes.get("spacing"));
                        }

                        item = totalItem;
                    } else {
                        // The text form lays out the label on the left and the formatted price on
                        // the right within lineLength.
                        item = new PriceLine.PriceLineBuilder()
                                .setLabel((String) attributes.get("label"))
                                .setPrice(price)
                                .setFormat(priceFormatter)
                                .build();
                    }

                }
                break;
                case "ruler":
                    // A ruler has no text, so nextText is not called, and the loop's event filter
                    // skips its end tag.
                    RulerItem rulerItem = new RulerItem(context);

                    if (attributes.containsKey("spacing")) {
                        rulerItem.setSpacing((int) attributes.get("spacing"));
                    }

                    item = rulerItem;
                    break;
                case "subtitle":
                    // Attributes on a subtitle are ignored.
                    item = new SubtitleLine.SubtitleLineBuilder()
                            .setText(parser.nextText()).build();
                    break;
            }

            if (item != null) {
                // only add items from recognized tags
                items.add(item);
            }
        }

        return items.toArray(new Object[items.size()]);
    }
}
