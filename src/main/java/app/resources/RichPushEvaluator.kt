/*
 * Decides whether a notification's rich-push templates can be shown. It reads the collapsed and
 * expanded template types out of a JSON string in the payload bundle and matches them against two
 * fixed sets. Both type readers catch every exception and return null, so isTemplateSupported only
 * ever sees a type string or null. One shared evaluator is handed out through the companion's
 * lazily created instance.
 */
package app.resources

import app.dispatch.AttributeParser
import app.dispatch.Logger
import org.json.JSONObject
import push.inbox.notification.NotificationPayload

internal class RichPushEvaluator {

    private val tag = "RichPush_1.0.00_RichNotificationController"

    /**
     * Example: collapsed "stylizedBasic" with no expanded view gives true. No collapsed view with
     * expanded "imageCarousel" gives true. Collapsed "imageCarousel" with no expanded view gives
     * false, because that name is only in the expanded set. A null type never matches either set.
     */
    fun isTemplateSupported(payload: NotificationPayload): Boolean {
        val collapsedType = getCollapsedType(payload)
        val expandedType = getExpandedType(payload)
        var isTemplateSupported = false

        // At least one of the views needs a template type
        if (!AttributeParser.isEmptyString(collapsedType)
            || !AttributeParser.isEmptyString(expandedType)
        ) {
            // only the collapsed view is present, it must be a basic template
            if (AttributeParser.isEmptyString(expandedType) && basicTemplates.contains(collapsedType)) isTemplateSupported = true

            // only the expanded view is present
            if (AttributeParser.isEmptyString(collapsedType) && supportedTemplates.contains(expandedType)) isTemplateSupported = true

            // either view has a supported template
            if (basicTemplates.contains(collapsedType)
                || supportedTemplates.contains(expandedType)
            ) isTemplateSupported = true
        }
        Logger.debug("$tag isTemplateSupported() : Template Supported? $isTemplateSupported")
        return isTemplateSupported
    }

    private fun getCollapsedType(payload: NotificationPayload): String? {
        var type: String? = null
        // Any failure while reading is logged and leaves the type null, such as a missing bundle
        // key, text that is not JSON or no richPush object.
        try {
            val bundle = payload.payload
            val campaignBundleString = bundle.getString("moeFeatures")
            val templateJson = JSONObject(campaignBundleString).getJSONObject("richPush")
            if (templateJson.has("collapsed")) {
                type = templateJson.getJSONObject("collapsed").getString("type")
            }
        } catch (e: Exception) {
            Logger.errorWithThrowable("RichPush_1.0.00_Evaluator getCollapsedType() : ", e)
        }
        return type
    }

    private fun getExpandedType(payload: NotificationPayload): String? {
        var type: String? = null
        try {
            val bundle = payload.payload
            val campaignBundleString = bundle.getString("moeFeatures")
            val templateJson = JSONObject(campaignBundleString).getJSONObject("richPush")
            if (templateJson.has("expanded")) type = templateJson.getJSONObject("expanded").getString("type")
        } catch (e: Exception) {
            Logger.errorWithThrowable("RichPush_1.0.00_Evaluator getExpandedType() : ", e)
        }
        return type
    }

    companion object {
        private var instance: RichPushEvaluator? = null
        /**
         * Collapsed types are checked only against this set, while expanded types may also be
         * imageCarousel.
         */
        private val basicTemplates: Set<String> = setOf(
            "stylizedBasic"
        )

        private val supportedTemplates: Set<String> = setOf(
            "stylizedBasic", "imageCarousel"
        )

        fun getInstance(): RichPushEvaluator {
            if (instance == null) {
                synchronized(RichPushEvaluator::class.java) {
                    if (instance == null) {
                        instance = RichPushEvaluator()
                    }
                }
            }
            return instance as RichPushEvaluator
        }
    }

}
