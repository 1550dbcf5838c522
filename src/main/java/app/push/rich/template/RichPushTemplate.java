/*
 * Holds the parts of a rich push template, all fixed at construction: its name, default texts,
 * header style, collapsed config and default actions. toString nests each part's own JSON-like
 * text.
 */
package app.push.rich.template;

import com.moengage.pushbase.model.action.Action;

/**
 * A rich push template: its name, texts, header style, collapsed view and default actions.
 */
public class RichPushTemplate {
    public final String templateName;
    public final DefaultText defaultText;
    public final HeaderStyle header;
    public final CollapsedConfig collapsedConfig;
    public final Action[] actions;

    public RichPushTemplate(String templateName, DefaultText defaultText, HeaderStyle header,
            CollapsedConfig collapsedConfig, Action[] actions) {
        this.templateName = templateName;
        this.defaultText = defaultText;
        this.header = header;
        this.collapsedConfig = collapsedConfig;
        this.actions = actions;
    }

    @Override
    public String toString() {
        // actions is left out of this text. A null part prints as null, without quotes.
        return "{\"templateName\": \"" + templateName + "\", \"defaultText\": " + defaultText + ", \"header\": "
                + header + ", \"collapsedConfig\": " + collapsedConfig + "}";
    }
}
