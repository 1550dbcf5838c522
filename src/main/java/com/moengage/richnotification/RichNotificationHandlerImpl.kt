/*
 * Turns the moeFeatures JSON of a push payload into a RichPushTemplate and builds the notification
 * from it: the default actions are merged into the action intent first, then the collapsed view,
 * the big-text style and the delete intent are set. Any parse or build exception is logged and
 * reported as false.
 */
package com.moengage.richnotification

import android.content.Context
import android.os.Bundle
import app.dispatch.Logger
import app.push.rich.collapsed.CollapsedTemplateBuilder
import app.push.rich.collapsed.TemplateBuilder
import app.push.rich.template.CollapsedConfig
import app.push.rich.template.DefaultText
import app.push.rich.template.HeaderStyle
import app.push.rich.template.LayoutStyle
import app.push.rich.template.RichPushTemplate
import app.resources.RichPushEvaluator
import com.moengage.pushbase.model.action.Action
import com.moengage.pushbase.model.action.CouponAction
import com.moengage.pushbase.model.action.NavigationAction
import org.json.JSONObject
import push.inbox.notification.ActionIntent
import push.inbox.notification.NotificationPayload
import rich.notification.handler.RichNotificationHandler

/**
 * The rich push module as RichNotificationManager loads it by name. The template comes from the
 * payload's moeFeatures: {"richPush": {"templateName", "defaultText": {title, message, summary},
 * "header": {"appNameColor"}, "collapsed": {"type", "bgColor"}, "expanded": {"type", "bgColor"},
 * "defaultAction": [{"actionType": "navigate", "navigationType", "value", "kvPairs"} or
 * {"actionType": "coupon", "value"}]}}.
 */
class RichNotificationHandlerImpl : RichNotificationHandler {

    override fun isTemplateSupported(payload: NotificationPayload): Boolean =
        RichPushEvaluator.getInstance().isTemplateSupported(payload)

    override fun buildTemplate(context: Context, actionIntent: ActionIntent): Boolean {
        return try {
            val template = parseTemplate(actionIntent.payload.payload.getString("moeFeatures"))
            // updateDefaultAction runs only when the template lists actions, and before any
            // builder reads the intent.
            if (template.actions.isNotEmpty()) TemplateBuilder().updateDefaultAction(template, actionIntent)
            // The method returns the collapsed builder's answer; the big-text style and delete
            // intent are applied afterwards but do not change that result.
            val built = CollapsedTemplateBuilder(context, template, actionIntent).build()
            TemplateBuilder().buildBigTextStyleNotification(context, template, actionIntent)
            TemplateBuilder().setDeleteIntent(context, template, actionIntent)
            built
        } catch (e: Exception) {
            Logger.errorWithThrowable("RichPush_1.0.00_RichNotificationHandlerImpl buildTemplate() : ", e)
            false
        }
    }

    private fun parseTemplate(moeFeatures: String?): RichPushTemplate {
        // A null moeFeatures parses as {}, and a missing richPush or defaultText object throws
        // JSONException, which buildTemplate catches.
        val json = JSONObject(moeFeatures ?: "{}").getJSONObject("richPush")
        val text = json.getJSONObject("defaultText")
        // collapsed and expanded are optional; expanded contributes only its background color, and
        // only when collapsed is present.
        val collapsed = json.optJSONObject("collapsed")
        val expanded = json.optJSONObject("expanded")
        val actions = ArrayList<Action>()
        val defaultActions = json.optJSONArray("defaultAction")
        if (defaultActions != null) {
            for (i in 0 until defaultActions.length()) {
                val action = defaultActions.getJSONObject(i)
                val type = action.getString("actionType")
                // Unknown action types keep just their type; navigate needs navigationType and
                // value and coupon needs value, or getString throws and the whole template fails.
                when (type) {
                    "navigate" -> {
                        val extras = Bundle()
                        val kvPairs = action.optJSONObject("kvPairs")
                        // Each kvPairs value is read as text, so a number 5 becomes "5" in the
                        // extras; without kvPairs the bundle stays empty, not null.
                        kvPairs?.keys()?.forEach { extras.putString(it, kvPairs.getString(it)) }
                        actions.add(NavigationAction(type, action.getString("navigationType"), action.getString("value"), extras))
                    }
                    "coupon" -> actions.add(CouponAction(type, action.getString("value")))
                    else -> actions.add(Action(type))
                }
            }
        }
        // templateName falls back to stylizedBasic and the text fields to null; with no collapsed
        // object the template has no collapsed config at all.
        return RichPushTemplate(
            json.optString("templateName", "stylizedBasic"),
            DefaultText(text.optString("title", null), text.optString("message", null), text.optString("summary", null)),
            HeaderStyle(json.optJSONObject("header")?.optString("appNameColor", null)),
            if (collapsed == null) null else CollapsedConfig(
                collapsed.getString("type"),
                LayoutStyle(collapsed.optString("bgColor", null)),
                LayoutStyle(expanded?.optString("bgColor", null))
            ),
            actions.toTypedArray()
        )
    }
}
